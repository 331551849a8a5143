/*
 * Builds the 601005 request. The constructor fills the header's process, service, window and
 * control fields, and each setter turns one input into JNSNumber pieces handed to
 * addParameterWithName. The string setters share one layout: a 2-byte size word equal to the text
 * length plus 2, the fixed text, then a 2-byte word holding 32. setAcntno differs in putting its
 * size into warningFlags instead of a size word. Paging input goes through setNextDate and
 * setListCnt, and setRequestKey and setWindowID overwrite header fields after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

// 601005 잔고조회

public class DSO601005_SEND extends DSO {
  public String acntno;    // 계좌번호
  public String subno;     // 계좌서브번호
  public String password;  // 계좌비밀번호
  public String date;

  public int ireadcount;   // 현재 리스트 COUNT
  private String nextDate; // NEXT KEY
  private String listCnt;  // LIST COUNT

  public JNSNumber _acntno;
  public JNSNumber _subno;
  public JNSNumber _password;
  public JNSNumber _date;

  public JNSNumber _ireadcount;
  private JNSNumber _nextDate;
  private JNSNumber _listCnt;

  private static final int PROCESS_ID = 601;
  private static final int SERVICE_ID = 5;
  private static final int WINDOW_ID_SIZE = 5189;
  private static final int CONTROL_INDEX_SIZE = 0;
  private static final int REQUEST_KEY = 56;

  private static final int LIST_COUNT_SIZE = 4;
  private static final int NEXT_DATE_SIZE = 11;

  /**
   * windowID starts at 5189 here; setWindowID replaces it if called later.
   */
  public DSO601005_SEND() {
    header.processID.setJNSNumberWith(PROCESS_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    header.serviceID.setJNSNumberWith(SERVICE_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
  }

  public String getAcntno() {
    return acntno;
  }

  /**
   * acntno must not be null, since its length is read first. Its size (length plus 2, as one
   * unsigned byte) goes into warningFlags rather than a parameter, so a 10-character number gives
   * 12. _acntno is passed to addParameterWithName before the text is written into it.
   */
  public void setAcntno(final String acntno) {

    warningFlags.setJNSNumberWith(acntno.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    _acntno = new JNSNumber(new byte[acntno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
    addParameterWithName("acntno", _acntno, JNSNumber.FORMAT.FM_FIXED_STRING, acntno.length());

    this.acntno = acntno;
    _acntno.setJNSNumberWith(this.acntno, JNSNumber.FORMAT.FM_FIXED_STRING);

    JNSNumber _acntnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    // Every string value ends with this 2-byte FM_WORD holding 32, registered after the text.
    _acntnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
    addParameterWithName("acntnoSuffix", _acntnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
  }

  public String getSubno() {
    return subno;
  }

  public void setSubno(final String subno) {
    JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    // The size word counts the text plus 2 bytes, the width of the trailing suffix word, so subno
    // "01" gives 4. A null subno throws NullPointerException here, before anything is registered.
    _subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
    addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);

    _subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
    addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());

    this.subno = subno;
    _subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);

    JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    _subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
    addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
  }

  public String getPassword() {
    return password;
  }

  /**
   * Same three-piece order as setSubno: size word, fixed text, then the suffix word of 32.
   */
  public void setPassword(final String password) {
    JNSNumber _passwordSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    _passwordSize.setJNSNumberWith(password.length() + 2, JNSNumber.FORMAT.FM_WORD);
    addParameterWithName("passwordSize", _passwordSize, JNSNumber.FORMAT.FM_WORD, 2);

    _password = new JNSNumber(new byte[password.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
    addParameterWithName("password", _password, JNSNumber.FORMAT.FM_FIXED_STRING, password.length());

    this.password = password;
    _password.setJNSNumberWith(this.password, JNSNumber.FORMAT.FM_FIXED_STRING);

    JNSNumber _passwordSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    _passwordSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
    addParameterWithName("passwordSuffix", _passwordSuffix, JNSNumber.FORMAT.FM_WORD, 2);
  }

  public String getDate() {
    return date;
  }

  public void setDate(final String date) {
    JNSNumber _dateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    _dateSize.setJNSNumberWith(date.length() + 2, JNSNumber.FORMAT.FM_WORD);
    addParameterWithName("dateSize", _dateSize, JNSNumber.FORMAT.FM_WORD, 2);

    _date = new JNSNumber(new byte[date.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
    addParameterWithName("date", _date, JNSNumber.FORMAT.FM_FIXED_STRING, date.length());

    this.date = date;
    _date.setJNSNumberWith(this.date, JNSNumber.FORMAT.FM_FIXED_STRING);

    JNSNumber _dateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    _dateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
    addParameterWithName("dateSuffix", _dateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
  }

  public int getIreadcount() {
    return ireadcount;
  }

  public void setIreadcount(final int ireadcount) {
    this.ireadcount = ireadcount;

    // The count goes out as a bare 4-byte FM_LONG, with no size or suffix word around it.
    JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
    _ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
    addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
  }

  /**
   * Delegates to the inherited setString under the name "nextkey"; the wire layout is decided
   * there.
   */
  public void setNextDate(String nextDate) {
    setString(nextDate, "nextkey");
  }

  @Override
  public void setListCnt(int listCnt) {
    setInt(listCnt, "listCnt");
  }

  /**
   * Writes the header's requestKey as an unsigned word; the constructor leaves it untouched.
   */
  public void setRequestKey(int requestKey) {
    header.requestKey.setJNSNumberWith(requestKey,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
  }

  public void setWindowID(int windowID) {
    header.windowID.setJNSNumberWith(windowID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
  }
}
