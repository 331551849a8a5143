/*
 * Runs the sign-in screen. A tap on login sends a JCNVFFF220 request. On a zero error code the
 * screen reconnects on the port named in the reply, saves the credentials as the toggles say, and
 * sends a JSYS7FF8_SEND built from the reply's fields. When that second reply arrives it either
 * asks for a one-time code or opens MainActivity. A code the user enters is checked locally
 * against the stored security password, and the outcome is reported in a JCNV7FF213_SEND; an empty
 * process separator in the answer opens MainActivity. Most results reach the user as message codes
 * posted to mHandler, which builds the dialogs.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvidor.Protocol.CNV.JCNV7FF213_RECV;
import com.lorvidor.Protocol.CNV.JCNV7FF213_SEND;
import com.lorvidor.Protocol.CNV.JCNV7FF220;
import com.lorvidor.Protocol.CNV.JCNV7FF220_ACCOUNT;
import com.lorvidor.Protocol.CNV.JCNVFFF220;
import com.lorvidor.Protocol.CNV.JCNVFFF270;
import com.lorvidor.Protocol.Core.JNetwork;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.MessageListenerResend;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AppConfig;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Crypt;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LoginActivity extends LorviDorActivity implements View.OnClickListener {
	/**
	 * Message codes posted to mHandler; each one selects a single case in handleMessage, and each
	 * case shows one dialog.
	 */
	private static final int SHOW_DIALOG_OTP = 0;
	private static final int SHOW_LOGIN_ERROR_RESTART = 1;
	private static final int SHOW_OTP_ERROR = 2;
	private static final int SHOW_LOGIN_MSG_ERROR = 3;
	private static final int SHOW_LOGIN_ERROR_AND_RECON = 4;

	private EditText edtUserName;
	private EditText edtPassword;
	private Button btnLogin;
	private Button btnInstall;
	private Button btnSupport;
	private ToggleButton toggleSaveUser;
	private ToggleButton toggleSavePass;
	private Context mContext;
	private Intent intLogin;
	private boolean checkUser;
	private boolean checkPass;
	/**
	 * Only ever assigned here, so the OTP branch is the one taken after a JSYS7FF8 reply with
	 * data.
	 */
	private boolean needToShowOTP = true;
	public HashMap<String, HashMap<String, Object>> fileList; // 실행가능한 종목파일의 목록
	public ArrayList<HashMap<String, Object>> updateList; // 갱신해야할 종목무일의 목록
	public HashMap<String, Object> currentFile; // 현재 실행하고 있는 종목명
	/**
	 * Counts timeouts handled in countTimerOnFinished: with values 0, 1 and 2 the reconnect dialog
	 * is shown and the count goes up, so the fourth timeout finds 3 and shows the restart dialog
	 * instead.
	 */
	private int loginRetryTimes = 0;

	private Dialog mProgress;
	private String ip; // store IP address was login

	/**
	 * Trimmed text captured when login is tapped; processResonse220 and sendOTP later use the
	 * lowercased userName, so these must be set before either runs.
	 */
	private String userName;
	private String passWord;
	/**
	 * Written just before SHOW_OTP_ERROR or SHOW_LOGIN_MSG_ERROR is posted and read later by the
	 * handler when it builds the dialog.
	 */
	private String errorMessage;
	String msg;

	/**
	 * -1 means no language preference has been saved.
	 */
	private int lang = -1;

	private Configuration mConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;

		// initView runs before initLanguage; when a language is saved, initLanguage re-inflates
		// the layout and calls initView again, so views are bound twice and a second IP lookup
		// starts.
		initView();
		initLanguage();//지정언어에 해당하는 언어ID를 얻고, 그에 따라 콘피그레이션객체를 설정한후 update


	}




	/**
	 * Runs only after the socket on the new port reports connected. Copies identity fields from
	 * the 220 reply into a JSYS7FF8_SEND kept in AppConfig, and stores password and OTP data in
	 * JNetwork. Appends every account to JStatus, then sends the request and picks the next screen
	 * from its reply.
	 */
	private void processResonse220(final JCNV7FF220 response) {
		JSYS7FF8_SEND jsys7ff8Send = new JSYS7FF8_SEND();
		jsys7ff8Send.setID(userName.toLowerCase());
		jsys7ff8Send.setUK("8");
		jsys7ff8Send.setCK("0");
		jsys7ff8Send.setCT("");
		jsys7ff8Send.setJI(response.AttachingBranch);
		jsys7ff8Send.setJI2(response.Branch);
		jsys7ff8Send.setName(response.HTS_Name);
		jsys7ff8Send.setMK("");
		jsys7ff8Send.setRN(response.SocialSecurityNumber);
		jsys7ff8Send.setRE("");
		jsys7ff8Send.setOS("4");
		jsys7ff8Send.setMC(Constant.MediaType);
		jsys7ff8Send.setVN(Constant.CompanyCode);
		jsys7ff8Send.setLN(Constant.Language);
		jsys7ff8Send.setAN(response.AgencyNumber);
		jsys7ff8Send.setDept(response.DepartmentNumber);
		
		AppConfig.sharedInstance().setJsys7FF8_sendDSO(jsys7ff8Send);

		// securityPassword is what checksumSecurityPasswordWithPassword compares against later, so
		// it has to be set before the OTP dialog can be confirmed.
		JNetwork.shared().encryptPassword = response.HTS_Password.trim();
		JNetwork.shared().securityIndex = response.OTPIndex;
		JNetwork.shared().securityPassword = response.OTPPassword;
		JNetwork.shared().userType = response.UserType;

		// get account list
		for (JCNV7FF220_ACCOUNT account : response.accountList) {
			ArrayList<HashMap<String, Object>> bankList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> bank1 = new HashMap<String, Object>();
			bank1.put("CODE", new String(account.BankCode1));
			bank1.put("NAME", new String(account.BankName1));
			bank1.put("ACCOUNT", new String(account.BankAccount1));
			HashMap<String, Object> bank2 = new HashMap<String, Object>();
			bank2.put("CODE", new String(account.BankCode2));
			bank2.put("NAME", new String(account.BankName2));
			bank2.put("ACCOUNT", new String(account.BankAccount2));
			HashMap<String, Object> bank3 = new HashMap<String, Object>();
			bank3.put("CODE", new String(account.BankCode3));
			bank3.put("NAME", new String(account.BankName3));
			bank3.put("ACCOUNT", new String(account.BankAccount3));
			bankList.add(bank1);
			bankList.add(bank2);
			bankList.add(bank3);
			HashMap<String, Object> info = new HashMap<String, Object>();
			info.put("NUMBER", new String(account.AT_Number));
			info.put("PASSWORD", new String(account.AT_Pass));
			info.put("OWNER", new String(account.AT_Owner));
			info.put("NAME", new String(account.AT_Name));
			info.put("BANK", bankList);
			JStatus.shared().accounts.add(info);
		}
		Account.getInstance();
		byte[] messData = null;
		try {
			// If build throws UnsupportedEncodingException, messData stays null and no request is
			// sent.
			messData = jsys7ff8Send.build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (messData != null) {
			sendMessage(messData, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] data) {
					// A disconnected callback, or one with null data, does nothing here.
					if (isConnected) {
						if (data != null) {
							JSYS7FF8_RECV recv = new JSYS7FF8_RECV();
							recv.decoding(data);

							// The decoded reply goes to registerAutoPort before the next screen is
							// chosen.
							registerAutoPort(recv);

							// The OTP dialog is requested through mHandler rather than built
							// inside this network callback.
							if (needToShowOTP) {
								mHandler.sendEmptyMessage(SHOW_DIALOG_OTP);
							} else {
								dismissProgressDialog();
								Intent intent = new Intent(mContext, MainActivity.class);
								startActivity(intent);
								intent.putExtra("only", false);
								finish();
							}
						}
					}
				}
			});
		}
	}

	private void initView() {
		// Fills ip in the background; login reads whatever value ip holds when it runs.
		new getIPAddress().execute();

		Constant.checkTabHost = false;
		fileList = new HashMap<String, HashMap<String, Object>>();
		updateList = new ArrayList<HashMap<String, Object>>();
		// The null checks let repeated calls keep existing bindings; clearView nulls them so that
		// after a re-inflate findViewById runs against the new layout.
		if (btnLogin == null) {
			btnLogin = (Button) findViewById(R.id.btn_login);
		}
		if (btnInstall == null) {
			btnInstall = (Button) findViewById(R.id.btn_install);
		}
		if (btnSupport == null) {
			btnSupport = (Button) findViewById(R.id.btn_support);
		}
		if (toggleSaveUser == null) {
			toggleSaveUser = (ToggleButton) findViewById(R.id.toggle_save_user);
		}
		if (toggleSavePass == null) {
			toggleSavePass = (ToggleButton) findViewById(R.id.toggle_save_pass);
		}
		if (edtUserName == null) {
			edtUserName = (EditText) findViewById(R.id.edt_username);
		}
		if (edtPassword == null) {
			edtPassword = (EditText) findViewById(R.id.edt_password);
		}

		// Values kept in Constant from an earlier save prefill the fields and mark the matching
		// toggle as on.
		if (Constant.username != null) {
			edtUserName.setText(Constant.username);
			toggleSaveUser.setChecked(true);

		}
		if (Constant.password != null) {
			edtPassword.setText(Constant.password);
			toggleSavePass.setChecked(true);
		}

		listener();
	}

	/**
	 * set click listener
	 */
	private void listener() {
		btnLogin.setOnClickListener(LoginActivity.this);
		btnInstall.setOnClickListener(LoginActivity.this);
		btnSupport.setOnClickListener(LoginActivity.this);
		toggleSaveUser.setOnClickListener(LoginActivity.this);
		toggleSavePass.setOnClickListener(LoginActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_install:
			intLogin = new Intent(mContext, InstallActivity.class);
			startActivity(intLogin);
			break;
		case R.id.btn_support:
			intLogin = new Intent(mContext, SupportActivity.class);
			startActivity(intLogin);
			break;
		// Turning the toggle on persists Constant.password, which is null until savePreferences
		// has filled it. Turning it off clears both the in-memory copy and the stored preference.
		case R.id.toggle_save_pass:
			checkPass = toggleSavePass.isChecked();
			if (checkPass == true) {
				Utils.savePreferences("password", Constant.password, Constant.sharedPreferences);
			} else {
				Constant.password = null;
				Utils.savePreferences("password", null, Constant.sharedPreferences);
			}
			break;
		case R.id.toggle_save_user:
			checkUser = toggleSaveUser.isChecked();
			if (checkUser == true) {
				Utils.savePreferences("username", Constant.username, Constant.sharedPreferences);
			} else {
				Constant.username = null;
				Utils.savePreferences("username", null, Constant.sharedPreferences);
			}
			break;
		case R.id.btn_login:
			// just check id and password are not blank
			userName = edtUserName.getText().toString().trim();
			passWord = edtPassword.getText().toString().trim();
			// Because of the trim, input made only of spaces counts as empty and no request is
			// sent.
			if (userName.length() == 0) {
				Utils.showMessage(mContext, getResources().getString(R.string.enter_account_message));
				return;
			} else if (passWord.length() == 0) {
				Utils.showMessage(mContext, getResources().getString(R.string.enter_password_message));
				return;
			} else {
				login(userName, passWord);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a timed-out login and is also called directly from login when the callback reports
	 * no connection; always returns true.
	 */
	@Override
	protected boolean countTimerOnFinished() {
		dismissProgress();
		if (loginRetryTimes < 3) { // if retry 3 >, show alert and exit
			mHandler.sendEmptyMessage(SHOW_LOGIN_ERROR_AND_RECON);
			loginRetryTimes++;
		} else {
			mHandler.sendEmptyMessage(SHOW_LOGIN_ERROR_RESTART);
		}
		return true;
	}

	/**
	 * Builds a JCNVFFF220 from the lowercased ID, the current ip, the password as typed, and the
	 * media and company codes, then sends it with the progress view shown.
	 */
	private void login(String userid, String password) {
		final JCNVFFF220 sender = new JCNVFFF220();
		sender.setUserid(userid.toLowerCase());
		sender.setpCIP(ip); // IP address
		sender.setPassword(password);
		sender.setmAECHE(Constant.MediaType); // Media type
		sender.setBnSec(Constant.CompanyCode); // Company code
		byte[] messData = null;
		try {
			messData = sender.build();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (messData != null) {
			// Progress is shown only when a request was built, so a failed build leaves the screen
			// unchanged.
			showProgress(this);

			sendMessage(messData, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] dataReceive) {
					if (isConnected) {
						dismissProgress();

						// Replies shorter than 16 bytes are ignored, and the progress view has
						// already been dismissed.
						if (dataReceive != null && dataReceive.length >= 16) {
							JPacketHeader header = new JPacketHeader(dataReceive);

							if (!header.processID.getByteArray().equals(new byte[] {})) {
								final JCNV7FF220 response = new JCNV7FF220();
								// Decode exceptions are swallowed; decodeSuccess alone decides
								// between the normal path and the restart dialog below.
								try {
									response.decoding(dataReceive);
								} catch (Exception e) {
								}
								if (response.decodeSuccess) {
									// An error code of 0 is the success path; any other value
									// leads to one of the two error dialogs.
									if (((Byte) response.errorCode.getValue()).byteValue() == 0) {
										// A non-numeric NetPort makes Integer.valueOf throw
										// NumberFormatException inside this callback.
										Constant.SOCKET_NEW_PORT = Integer.valueOf(response.NetPort);
										// Preferences are saved and the 220 reply is processed
										// only when the socket on the new port reports connected;
										// otherwise nothing more happens on this path.
										setSocketAgain(1, new CheckSocketConnectListenner() {
											
											@Override
											public void done(boolean isConnected) {
												if(isConnected){
													savePreferences();
													processResonse220(response);
												}
											}
										});
										
										// Set in this callback right after setSocketAgain is
										// called, independent of what done later reports.
										Constant.SOCKET_AUTO_PORT = Integer.valueOf(response.AutoPort);
										
									} else {
										// A non-blank server message is shown as is. Otherwise the
										// reconnect dialog appears, and that case takes its text
										// from a string resource, not from errorMessage.
										if (response.errorMessage != null && response.errorMessage.trim().length() > 0) {
											errorMessage = response.errorMessage;
											mHandler.sendEmptyMessage(SHOW_LOGIN_MSG_ERROR);
											
										} else {
											errorMessage = getResources().getString(R.string.login_error_try_again);
											mHandler.sendEmptyMessage(SHOW_LOGIN_ERROR_AND_RECON);
										}
									}
								} else {
									// A reply that fails to decode gets a dialog built directly
									// here, and confirming it restarts the application.
									new AlertDialog.Builder(LoginActivity.this)
											.setTitle(getResources().getString(R.string.restart_title))
											.setMessage(getResources().getString(R.string.restart_on_login_error_msg))
											.setPositiveButton(getResources().getString(R.string.confirm),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															MTSApplication.doRestart(mContext);
														}
													}).show();
								}
							}
						}
					} else {
						// A lost connection is handled like a timeout, so it counts toward the
						// three retries.
						dismissProgress();
						countTimerOnFinished();
					}
				}
			});
		}
	}

	/**
	 * Shown only when a non-blank security index exists. The view-only button clears the stored
	 * accounts and opens MainActivity with only=true; confirm validates the code before sendOTP.
	 */
	private void dialogCheckOTP() {
		if (JNetwork.shared().securityIndex != null && JNetwork.shared().securityIndex.trim().length() > 0) {

			// TextView for dialog title
			TextView textView = new TextView(getApplicationContext());
			// Height is given in pixels.
			textView.setHeight(200);
			textView.setText(getResources().getString(R.string.otp_card_number_message) + JNetwork.shared().securityIndex);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(false);

			AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);

			// EditText for enter Security Password
			final EditText input = new EditText(LoginActivity.this);
			input.setSingleLine(true);
			// A numeric keyboard is used, but length is the only thing checked below.
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			// add TextView and EditText to dialog
			alert.setCustomTitle(textView);

			alert.setMessage(getResources().getString(R.string.pass_OTP_message));
			alert.setView(input);

			alert.setPositiveButton(getResources().getString(R.string.view_only), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					Account.clearAccount();
					JStatus.shared().accounts.clear();
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("only", true);
					startActivity(intent);
					finish();
				}
			});

			alert.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					final String value = input.getText().toString().trim();

					// Only codes of 1 to 4 characters reach sendOTP; for example "0123" is sent,
					// while "12345" (length 5) gets the overflow message and a fresh prompt.
					if (value.trim().length() == 0) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(LoginActivity.this);

						alertbox.setMessage(getResources().getString(R.string.otp_enter_message));
						alertbox.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Calling dialogCheckOTP again builds a new prompt, because the
								// previous dialog is closed by its button.
								dialogCheckOTP();
							}
						});
						try {
							alertbox.create().show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (value.trim().length() > 4) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(LoginActivity.this);
						alertbox.setMessage(getResources().getString(R.string.otp_overflow_message));
						alertbox.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

								dialogCheckOTP();
							}
						});
						try {
							alertbox.create().show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						sendOTP(value);
					}
				}
			});
			alert.show();

		} else {// KHONG CO SAN PHAM OTP
			// Without a security index the user only sees a notice and stays on the login screen.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(LoginActivity.this);
			alertbox.setMessage(getResources().getString(R.string.otp_error_notfound_message));
			alertbox.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {}
			});
			try {
				alertbox.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The local check only chooses the process separator, 'I' on a match and 'E' otherwise; the
	 * data is the lowercased userName in both cases.
	 */
	private void sendOTP(String strOTP) {
		JCNV7FF213_SEND send = new JCNV7FF213_SEND();
		if (checksumSecurityPasswordWithPassword(strOTP)) {
			send.setProcessSeparator('I');
			send.setDataSeparator('4');
			send.setData(userName.toLowerCase());
		} else {
			send.setProcessSeparator('E');
			send.setDataSeparator('4');
			send.setData(userName.toLowerCase());
		}
		byte[] messData = null;
		try {
			messData = send.build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (messData != null) {
			sendMessage(messData, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] data) {
					// The reply is judged from its data alone; isConnected is not consulted here.
					if (data != null && data.length >= 16) {
						JPacketHeader hr = new JPacketHeader(data);
						if (!hr.processID.getByteArray().equals(new byte[] {})) {
							JCNV7FF213_RECV recv = new JCNV7FF213_RECV();
							recv.decoding(data);
							// An empty process separator opens MainActivity. Any other value shows
							// errorCount after the OTP error text, and confirming that dialog
							// prompts again.
							if (recv.processSeparator.equals("")) {
								Intent intent = new Intent(mContext, MainActivity.class);
								startActivity(intent);
								intent.putExtra("only", false);
								finish();
							} else {
								errorMessage = recv.errorCount;
								mHandler.sendEmptyMessage(SHOW_OTP_ERROR);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Returns true when the input equals securityPassword exactly, or when Crypt.crypt with a salt
	 * taken from the stored value gives back the stored value. Input or stored values shorter than
	 * 2 bytes give false, and a null securityPassword throws NullPointerException, which is not
	 * caught here.
	 */
	private boolean checksumSecurityPasswordWithPassword(String inputString) {
		boolean ret = false;

		try {
			byte[] securityPasswordData = JNetwork.shared().securityPassword.getBytes("US-ASCII");
			byte[] inputData = inputString.getBytes("US-ASCII");

			if (securityPasswordData == null || inputData == null || securityPasswordData.length < 2 || inputData.length < 2) {

			} else {
				if (inputString.equals(JNetwork.shared().securityPassword)) {
					ret = true;
				} else {
					// the first two bytes of the stored password are the crypt salt
					byte[] salt = new byte[3];
					// For input "1234" the salt is the stored value's first two bytes plus a zero
					// byte, and the whole crypt result must match the stored string.
					salt[0] = securityPasswordData[0];
					salt[1] = securityPasswordData[1];
					salt[2] = 0x0;
					String saltString = new String(salt, "US-ASCII");
					String takeApass = Crypt.crypt(saltString, new String(inputData, "US-ASCII"));
					if (takeApass.equals(JNetwork.shared().securityPassword)) {
						ret = true;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Built during field initialisation, so it uses the looper of the thread that creates the
	 * activity, and network callbacks hand their results to that thread through it.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG_OTP:
				// Progress is hidden before the OTP prompt appears.
				dismissProgressDialog();
				dialogCheckOTP();
				break;
			// Confirming this dialog exits the application.
			case SHOW_LOGIN_ERROR_RESTART:
				new AlertDialog.Builder(LoginActivity.this).setTitle(getResources().getString(R.string.restart_title))
						.setMessage(getResources().getString(R.string.restart_on_login_error_msg))
						.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MTSApplication.instance.exitApp();
							}
						}).show();
				break;
			case SHOW_OTP_ERROR:
				AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
				alertbox.setMessage(getResources().getString(R.string.otp_error_message) + errorMessage);
				alertbox.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						dialogCheckOTP();
					}
				});
				// If the window is already gone, BadTokenException is swallowed and no dialog
				// appears.
				try {
					alertbox.create().show();
				} catch (WindowManager.BadTokenException e) {
				}
				break;
			case SHOW_LOGIN_MSG_ERROR:
				AlertDialog.Builder alertbox1 = new AlertDialog.Builder(mContext);
				alertbox1.setMessage(errorMessage);
				alertbox1.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {}
				});
				try {
					alertbox1.create().show();
				} catch (Exception e) {
				}
				break;
			// Confirming sends a JCNVFFF270 with media, company and language codes through
			// sendMessageWithDelay. If the resend listener reports connected, the same bytes go
			// out again; replies are only logged, and the user must tap login again.
			case SHOW_LOGIN_ERROR_AND_RECON:
				new AlertDialog.Builder(LoginActivity.this).setMessage(getResources().getString(R.string.login_error_try_again))
						.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								JCNVFFF270 sender = new JCNVFFF270();
								sender.setMaeche(Constant.MediaType); // Media type
								sender.setCompany(Constant.CompanyCode); // Company code
								sender.setLanguage(Constant.Language); // Language

								try {
									final byte[] messData = sender.build();
									if (messData != null) {
										sendMessageWithDelay(messData, new MessageListenerResend() {
											
											@Override
											public void onMessageWillResend(boolean isConnected, String strMessage, byte[] data) {
												if(isConnected){
													sendMessageWithDelay(messData, new MessageListener() {														
														@Override
														public void onMessage(boolean isConnected, String strMessage, byte[] data) {
															Log.i("SHOW_LOGIN_ERROR", "Resend JCNVFFF270 - isConnected :" + isConnected + "\n strMessage: " + strMessage);
														}
													});
												}
											}
											
											@Override
											public void onMessage(boolean isConnected, String strMessage, byte[] data) {
												Log.i("SHOW_LOGIN_ERROR", isConnected + "\n strMessage: " + strMessage);																						
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).show();

				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well after each case.
			return false;
		}
	});

	/**
	 * Lazily creates one non-cancelable translucent dialog and reuses it on later calls. Runs on
	 * the UI thread, so it may be called from any thread.
	 */
	void showProgressDialog() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgress == null) {
					mProgress = new Dialog(LoginActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else {
					mProgress.show();
				}
			}
		});

	}


	void dismissProgressDialog() {

		// isShowing is checked on the caller's thread before the dismissal is posted.
		if (mProgress != null && mProgress.isShowing()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.dismiss();
				}
			});
		}

	}

	/**
	 * Always copies the trimmed fields into Constant, but persists each value only while its
	 * toggle is on and stores null otherwise. Called only after the socket on the new port
	 * connects.
	 */
	private void savePreferences() {
		if (Constant.sharedPreferences == null) {
			Constant.sharedPreferences = Utils.getSharePreference(this, 0);
		}
		if (Constant.sharedPreferences != null) {
			Constant.username = edtUserName.getText().toString().trim();
			Constant.password = edtPassword.getText().toString().trim();
			checkUser = toggleSaveUser.isChecked();
			if (checkUser == true) {
				Utils.savePreferences("username", Constant.username, Constant.sharedPreferences);
			} else {
				Utils.savePreferences("username", null, Constant.sharedPreferences);
			}
			checkPass = toggleSavePass.isChecked();
			if (checkPass == true) {
				Utils.savePreferences("password", Constant.password, Constant.sharedPreferences);
			} else {
				Utils.savePreferences("password", null, Constant.sharedPreferences);
			}
		}
	}

	@Override
	protected void onResume() {


		//in case selected language changed, update
		initLanguage();
		super.onResume();
	}

	/**
	 * Looks up the device address off the main thread; a null or blank result becomes an empty
	 * string, and the returned 0 carries no information.
	 */
	public class getIPAddress extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			ip = Utils.getIpAddress();
			if(ip==null || ip.trim().length()==0){
				ip = "";
			}
			return 0;
		}



	}

	@Override
	protected Context getRealWindowContext() {
		// getParent returns null when this activity is not embedded in a parent activity.
		return this.getParent();
	}

	/**
	 * With no saved preference, lang takes the resolved ID but the configuration and views are
	 * left alone. English and Korean set their locales, while the VN ID and any other value use
	 * new Locale("").
	 */
	private void initLanguage() {
		lang = Utils.loadIntegerPreferences(Constant.sharedPreferences, "lang");
		if (lang == -1) {
			lang = AppConfig.sharedInstance().resolveLangId();
		}else{
			if (lang == Constant.kLang_EN) {
				final Locale locale = Locale.ENGLISH;
				mConfiguration = getBaseContext().getResources().getConfiguration();
				mConfiguration.locale = locale;
			} else if (lang == Constant.kLang_KR) {
				final Locale locale = Locale.KOREA;
				mConfiguration = getBaseContext().getResources().getConfiguration();
				mConfiguration.locale = locale;
			} else if (lang == Constant.kLang_VN) {
				mConfiguration = getBaseContext().getResources().getConfiguration();
				mConfiguration.locale = new Locale("");
			} else {
				mConfiguration = getBaseContext().getResources().getConfiguration();
				mConfiguration.locale = new Locale("");
			}

			getBaseContext().getResources().updateConfiguration(mConfiguration, getBaseContext().getResources().getDisplayMetrics());
			// The layout is re-inflated so strings reflect the new locale. The old view references
			// are then stale, hence clearView before initView, and text not held in Constant is
			// lost.
			this.setContentView(R.layout.login);
			this.setTitle(R.string.app_name);

			clearView();
			initView();
		}


	}


	/**
	 * Waits until ip is non-null, then runs login off the main thread.
	 */
	private class loginBackGround extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... arg0) {
			while(ip==null);
			login(userName, passWord);
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and exits the application, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MTSApplication.instance.exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Nulls every view field so the null checks in initView bind the views again from the current
	 * layout.
	 */
	private void clearView() {
		if (btnLogin != null) {
			btnLogin = null;
		}
		if (btnInstall != null) {
			btnInstall= null;
		}
		if (btnSupport != null) {
			btnSupport = null;
		}
		if (toggleSaveUser != null) {
			toggleSaveUser = null;
		}
		if (toggleSavePass != null) {
			toggleSavePass = null;
		}
		if (edtUserName != null) {
			edtUserName = null;
		}
		if (edtPassword != null) {
			edtPassword = null;
		}
	}


}
