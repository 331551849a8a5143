/*
 * Builds a menu of the user's trading accounts from JStatus.shared().accounts and tracks which one
 * is selected, all in static state. getListAdapterAccount fills two parallel lists: display
 * strings in listAcountMenu and seven-field rows in listAccountAdapter. setDefauld then picks the
 * current row, and the getters read fields of that row by position. Each getter returns null while
 * there are no rows.
 */
package com.lorvidor.Util;

import com.lorvidor.Protocol.Core.JStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class Account {
	/**
	 * Each row holds, in order: the first 10 characters of NUMBER, characters 10 to 12 of NUMBER,
	 * bank CODE, bank NAME, account NAME, PASSWORD and bank ACCOUNT; the getters below read
	 * indices 0 to 6.
	 */
	private static ArrayList<ArrayList<String>> listAccountAdapter;
	/**
	 * Entry i describes row i of listAccountAdapter; the two lists are always added to and removed
	 * from together.
	 */
	private static ArrayList<String> listAcountMenu;
	private static int indexAccount;
	private static ArrayList<String> account;

	private static Account INSTANCE;

	public static Account getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Account();
		}
		return INSTANCE;
	}

	/**
	 * Each construction wipes the shared static lists and rebuilds them, so new Account() also
	 * resets the selection.
	 */
	public Account() {
		listAccountAdapter = new ArrayList<ArrayList<String>>();
		listAcountMenu = new ArrayList<String>();
		indexAccount = -1;

		account = new ArrayList<String>();
		resetAccount();
	}

	public static void clearAccount() {
		listAccountAdapter.clear();
		listAcountMenu.clear();
		indexAccount = -1;
		account.clear();
	}

	public static void resetAccountBank() {
		getListAdapterAccount(true);
		setDefauld();
	}

	public static void resetAccount() {
		getListAdapterAccount(false);
		setDefauld();
	}

	/**
	 * Keeps a valid index; otherwise it picks the first row whose sub number is not "00", or row 0
	 * if every row has "00". For example, sub numbers "00", "01", "02" with index -1 give index 1.
	 */
	public static void setDefauld() {
		boolean isAccountValid = false;
		if (!isEmtyAccount()) {
			if (indexAccount < 0 || indexAccount >= listAccountAdapter.size()) {
				indexAccount = 0;
				while (indexAccount < listAccountAdapter.size()) {
					account = listAccountAdapter.get(indexAccount);
					if (!account.get(1).equalsIgnoreCase("00")) {
						isAccountValid = true;
						break;
					}
					indexAccount++;
				}

				if (!isAccountValid) {
					indexAccount = 0;
					account = listAccountAdapter.get(indexAccount);
				}
			} else {
				account = listAccountAdapter.get(indexAccount);
			}
		}
	}

	public static Boolean isEmtyAccount() {
		if (listAccountAdapter.size() > 0) {
			return false;
		}
		return true;

	}

	public static void setIndexAccount(int index) {
		if (index >= 0 && listAccountAdapter.size() > index) {
			indexAccount = index;
			account = listAccountAdapter.get(indexAccount);
		} else {
			// An out-of-range index rebuilds the lists from JStatus and reselects the default row.
			resetAccount();
		}
	}

	public static int getIndexAccountMenu() {
		return indexAccount;
	}

	public static void removeIndexAccount(int index) {
		if (!isEmtyAccount() && index < listAccountAdapter.size()) {
			listAccountAdapter.remove(index);
			listAcountMenu.remove(index);
			// Removing a row before the current one shifts that row down one place, so the index
			// moves with it.
			if (index < indexAccount) {
				indexAccount--;
			}
		}
		// When the current row was removed, the index now names the next row, or points past the
		// end, in which case setDefauld picks a new default.
		if (index == indexAccount) {
			setDefauld();
		}
	}

	public static int getSizeAccount() {
		if (isEmtyAccount()) {
			return 0;
		}
		return listAccountAdapter.size();
	}

	public static ArrayList<String> getListAccountMenu() {
		if (isEmtyAccount()) {
			return null;
		}
		return listAcountMenu;
	}

	public static ArrayList<String> getCurrentAccountList() {
		if (isEmtyAccount()) {
			return null;
		}
		// A one-element list holding the current row's menu text.
		ArrayList<String> list = new ArrayList<String>();
		list.add(listAcountMenu.get(indexAccount));
		return list;
	}

	public static String getTextAccountMenu() {
		if (isEmtyAccount()) {
			return null;
		}
		return listAcountMenu.size() > 0 ? listAcountMenu.get(indexAccount) : "";
	}

	public static String getAccountNo() {
		if (isEmtyAccount()) {
			return null;
		}
		return account.get(0);
	}

	public static String getSubNo() {
		if (isEmtyAccount()) {
			return null;
		}
		return account.get(1);
	}

	public static String getBankcd() {
		if (isEmtyAccount()) {
			return null;
		}
		return account.get(2);
	}

	public static String getBankName() {
		if (isEmtyAccount()) {
			return null;
		}
		return account.get(3);
	}

	public static String getAccountName() {
		if (isEmtyAccount()) {
			return null;
		}
		return account.get(4);
	}

	public static String getPass() {
		if (isEmtyAccount()) {
			return null;
		}
		return account.get(5);
	}

	public static String getBankacntNo() {
		if (isEmtyAccount()) {
			return null;
		}
		return account.get(6);
	}

	private static void getListAdapterAccount(boolean isBank) {
		// With no accounts in JStatus, the previous lists are left as they were.
		if (JStatus.shared().accounts.size() > 0) {
			ArrayList<String> list;
			listAccountAdapter.clear();
			listAcountMenu.clear();
			for (HashMap<String, Object> accMap : JStatus.shared().accounts) {
				// check holds the last bank code taken for this account, so a code that repeats
				// the one just before it (ignoring case) is skipped.
				String check = "";
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> array = (ArrayList<HashMap<String, Object>>) accMap.get("BANK");
				for (HashMap<String, Object> bankMap : array) {
					if (bankMap.get("CODE").toString().length() > 0 && !check.equalsIgnoreCase(bankMap.get("CODE").toString())) {
						check = bankMap.get("CODE").toString();
						// NUMBER must have at least 12 characters or substring throws; for
						// example, "012345678901" with bank code "001", bank name "B" and account
						// name "A" gives "0123456789-01/001:B/A".
						String accountMenu = accMap.get("NUMBER").toString().substring(0, 10) + "-"
								+ accMap.get("NUMBER").toString().substring(10, 12) + "/" + bankMap.get("CODE").toString()
								+ ":" + bankMap.get("NAME").toString() + "/" + accMap.get("NAME").toString();
						// An identical menu string is added only once; bank mode keeps only bank code 9999.
						if (listAcountMenu.indexOf(accountMenu) == -1 && (!isBank || check.equals("9999"))) {
							listAcountMenu.add(accountMenu);
							list = new ArrayList<String>();
							list.add(accMap.get("NUMBER").toString().substring(0, 10));
							list.add(accMap.get("NUMBER").toString().substring(10, 12));
							list.add(bankMap.get("CODE").toString());
							list.add(bankMap.get("NAME").toString());
							list.add(accMap.get("NAME").toString());
							list.add(accMap.get("PASSWORD").toString());
							list.add(bankMap.get("ACCOUNT").toString());
							listAccountAdapter.add(list);
						}
					}
				}
			}

		}
	}

}
