/*
 * Static helpers for an Android trading client. They turn raw numbers, prices, volumes and date
 * strings into display text, read and write SharedPreferences, show alert and progress dialogs,
 * check connectivity, round prices to market tick sizes and map price states to colour and
 * drawable resources. getStepPrice supplies the tick that QuantumizePrice rounds down to.
 * checkConnect records the result in MTSApplication's online flag, and checkNetwork uses the
 * static uuDialog to avoid stacking network dialogs. bytesToHex and getNamePacket inspect protocol
 * byte arrays.
 */
package com.lorvidor.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO401010_LIST;
import com.lorvidor.activity.MTSApplication;
import com.shs.mts.R;

import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import org.apache.commons.math3.fraction.BigFraction;

/**
 * Every member is static, so the dialog, preference and list fields are shared by the whole
 * process.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Holds the dialog most recently created by showMessage. It is assigned before show(), so it
     * keeps the dialog even when showing fails.
     */
    public static Dialog uDialog = null;
    /**
     * The network-error dialog from showDialogNetwork. checkNetwork reads it to avoid opening a
     * second copy, and both of its buttons dismiss it.
     */
    private static Dialog uuDialog = null;

    private static boolean checkNetWork = false;

    public static SharedPreferences sharedPreferences = null;


    /**
     * Process-wide mutable lists: any code that changes them affects every other reader, because
     * they live as long as the class is loaded.
     */
    public static ArrayList<String> nameBusiness = new ArrayList<String>();
    public static ArrayList<DSO401010_LIST> mDataGroupStock = new ArrayList<DSO401010_LIST>();

    /**
     * Walks every interface and each of its addresses in enumeration order and returns the first
     * IPv4 address that is not loopback. It returns null when none exists or when the interface
     * list cannot be read.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();

        }
        return null;
    }

    /**
     * Wraps getLocalIpAddress and also turns any other exception into a null result, so callers
     * must always handle null.
     */
    public static String getIpAddress() {
        String myIPAddress = null;
        try {
            myIPAddress = getLocalIpAddress();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return myIPAddress;
    }

    /**
     * Indexed by a 4-bit nibble (0 to 15) to get its uppercase hex digit.
     */
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Builds a multi-line hex dump: a column header, then rows of ten bytes, each row prefixed
     * with its row number. Each full row is followed by the result of Lib.UTF8Decode over that
     * row's bytes.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        StringBuffer sb = new StringBuffer();
        int v;
        int ctr = -1;
        int dem = 0;
        sb.append("        [ 0] [ 1] [ 2] [ 3] [ 4] [ 5] [ 6] [ 7] [ 8] [ 9]\n");
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF makes negative bytes 0 to 255, so the shift and mask below each
            // yield a nibble in range. For example, -1 becomes 255, giving 'F' and 'F'.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            // Every tenth byte starts a new row and resets dem, the count of bytes in the current
            // row.
            if (j % 10 == 0) {
                ctr++;
                sb.append(">>> [  " + ctr + "] : ");
                dem = 0;
            }
            sb.append("0x" + hexChars[j * 2]);
            sb.append(hexChars[j * 2 + 1]);
            dem++;
            // The divisor 10*ctr + 9 is the index of the last byte in the current row, and j only
            // reaches it at that byte. Trace: row 0 ends at j=9, row 1 at j=19 and row 2 at j=29.
            // A trailing row with fewer than ten bytes gets no text and no newline.
            if (j % (10 + ctr * 10 - 1) == 0 && j != 0) {
                sb.append("     ");
                // j - dem + 1 is the index of the row's first byte. For j=19 with dem=10, that is
                // 10.
                sb.append(Lib.UTF8Decode(bytes, j - dem + 1, dem));
                sb.append("\n");
            } else
                sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * show dialog Waiting
     */
    public static void showWaitingStatus(ProgressDialog mDialog) {
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A ProgressDialog installs its own layout when first shown, so the custom layout is set
        // only after show(). A dialog that could not be shown, null included, is left as is.
        mDialog.setContentView(R.layout.progress_dialog);
        mDialog.dismiss();
        mDialog.show();
    }

    /**
     * hide dialog Waiting
     */
    public static void hideWaitingStatus(ProgressDialog mDialog) {
        // Safe to call with null or with a dialog already closed.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }


    public static void showMessage(Context mContext, String Msg) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext);
        builder.setMessage(Msg);
        // The click listener is empty. AlertDialog buttons dismiss the dialog on their own, so the
        // button only closes the message.
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // BadTokenException occurs when the context's window is no longer valid, for example when
        // the activity is finishing. It is swallowed, so the message is silently not shown.
        try {
            uDialog = builder.create();
            uDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

    }

    public static void savePreferences(String keys, String str,
                                       SharedPreferences mShares) throws NullPointerException {

        SharedPreferences.Editor editor = mShares.edit();
        editor.putString(keys, str);
        // commit() writes synchronously before returning. Its success flag is ignored, as in the
        // other save methods.
        editor.commit();
    }

    public static void saveBooleanPreferences(String keys, Boolean str,
                                              SharedPreferences mShares) throws NullPointerException {

        SharedPreferences.Editor editor = mShares.edit();
        editor.putBoolean(keys, str);
        editor.commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String loadPreferences(SharedPreferences mShares, String key) {
        return mShares.getString(key, null);
    }

    public static void savePreferences(String keys, int str,
                                       SharedPreferences mShares) throws NullPointerException {

        SharedPreferences.Editor editor = mShares.edit();
        editor.putInt(keys, str);
        editor.commit();
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing key.
     */
    public static int loadIntegerPreferences(SharedPreferences mShares, String key) {
        return mShares.getInt(key, -1);
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean loadBooleanPreferences(SharedPreferences mShares, String key) {
        return mShares.getBoolean(key, false);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The preferences
     * returned are the ones private to that activity, and Type is passed as the access mode.
     */
    public static SharedPreferences getSharePreference(Context mContext,
                                                       int Type) {

        SharedPreferences mShare = null;

        mShare = ((Activity) mContext).getPreferences(Type);

        return mShare;

    }

    /**
     * Null or blank input gives "". The pattern is greedy, so it removes everything from the first
     * "{{" to the last "}}" on a line. For example, "{{red}}ABC" becomes "ABC" and "A{{x}}B{{y}}C"
     * becomes "AC".
     */
    public static String cutColorCode(String in) {
        String res = "";
        try {
            if (in == null || in.trim().equals(""))
                return res;
            res = in.replaceFirst("\\{\\{.*\\}\\}", "");
        } catch (Exception ex) {
        }


        return res;
    }

    /**
     * Reorders a yyyyMMdd string into dd/MM/yyyy: "20120615" becomes "15/06/2012". Input shorter
     * than eight characters, or null, makes substring throw, and the result stays "-". Characters
     * after the eighth are ignored.
     */
    public static String formatIntDate(String in) {
        String temp = in;
        String date = "-";
        try {
            date = temp.substring(6, 8) + "/" + temp.substring(4, 6) + "/"
                    + temp.substring(0, 4);
        } catch (Exception e) {
        }

        return date;
    }

    public static String formatBidOffer1(String bidOfferType, int price) {
        String priceTemp = null;
        if ("P".equals(bidOfferType)) {// ATO type
            priceTemp = "ATO";
        } else if ("A".equals(bidOfferType)) {// ATC type
            priceTemp = "ATC";
        }
        // Only a zero price with a recognised type shows the label. A zero price with any other
        // type is formatted as "0", and a non-zero price is always shown as a number.
        if (price == 0 && priceTemp != null) {
            return priceTemp;
        }
        return formatInteger(price);
    }


    public static String formatInteger(long in) {
        // Groups digits in threes using the default locale's grouping symbol and shows no
        // fraction. For example, 1234567 becomes "1,234,567" in an English locale.
        return new DecimalFormat("###,###,###").format(in);
    }

    /**
     * Null or non-numeric text, or a value outside the long range, is logged and gives "".
     */
    public static String formatInteger(String in) {
        try {
            return formatInteger(Long.parseLong(in));
        } catch (Exception e) {
            Log.w(TAG, "fail to convert to integer value from string:" + in);
        }
        return "";
    }

    /**
     * This method is used to format value which has float type
     *
     * @param value
     * @return string
     */
    public static String formatFloat(double value) {
        return String.format("%.2f", value);
    }


    /**
     * BigFraction approximates the value with a denominator of at most 100, and the result is
     * printed denominator first. For example, 0.5 becomes 1/2 and gives "2:1", and 2.5 becomes 5/2
     * and gives "2:5". Zero is answered directly as "0:0". Unparseable input gives "".
     */
    public static String formatRational(String value) {
        try {
            double in = Double.parseDouble(value);
            if (in == 0) {
                return "0:0";
            }
            BigFraction f = new BigFraction(in, 100);
            return f.getDenominator() + ":" + f.getNumerator();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * This method is used to format percentage like 1.5 --> 150% (1.5 * 100 = 150)
     *
     * @param value
     * @return String
     */
    public static String formatPercentage(String value) {
        try {
            double in = Double.parseDouble(value);
            // The int cast truncates toward zero. For example, 0.1234 becomes 12.34 and then
            // "12%", and -0.015 becomes -1.5 and then "-1%".
            return (int) (in * 100) + "%";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String formatStockVolume(long in) {
        return new DecimalFormat("###,###,###").format(in);
    }

    /**
     * Converts from String volume to integer value
     *
     * @param in
     * @return
     */
    public static int convertToOriginalVolume(String in) {
        // Null or empty input gives 0. Commas are removed if any are present; otherwise dots are.
        // For example, "1,234,567" gives 1234567 and "1.234" gives 1234. Text containing both
        // separators keeps its dots, so parseInt throws, as it does for values beyond the int
        // range.
        int res = 0;
        if (in != null && in.length() > 0) {
            if (in.contains(",")) {
                res = Integer.parseInt(in.replace(",", ""));
            } else if (in.contains(".")) {
                res = Integer.parseInt(in.replace(".", ""));
            } else
                res = Integer.parseInt(in);
        }
        return res;
    }

    public static String formatPrice(double in) {
        // Always shows two decimals using the default locale's decimal symbol. For example, 1.5
        // gives "1.50" and 3 gives "3.00".
        return new DecimalFormat("0.00").format(in);
    }

    /**
     * This method is used to format price rate like 1.5 --> 1.50%
     *
     * @param in
     * @return
     */
    public static String formatPriceRate(double in) {
        return new DecimalFormat("0.00").format(in) + "%";
    }


    /**
     * Formats the given date as yyyyMMdd. A null date gives null.
     */
    public static String getDateCurrent(Date date) {
        String currentDate = null;
        try {
            if (date != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                currentDate = sdf.format(date);
            }
        } catch (Exception e) {
            currentDate = null;
            e.getMessage();
        }
        return currentDate;

    }


    /**
     * @return the current Date (include HH:mm::ss)
     */
    public static Date getCurrentDate() {
        try {
            Calendar cal = Calendar.getInstance();
            return cal.getTime();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * add some days to Date
     *
     * @param date
     * @param numOfDays
     * @return
     */
    public static Date getAddDate(Date date, int numOfDays) {

        // Calendar.add carries into later months and years, and a negative count moves back. For
        // example, 31 January plus 1 gives 1 February. A null date throws inside the try block and
        // gives null.
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, numOfDays);
            return cal.getTime();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStrCurrentDate_ddMMyyyy() {

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStrCurrentDate_yyyyMMdd() {

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStrCurrentDate_dd_MM_yyyy() {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStrDate_ddMMyyyy(Date date) {

        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                return sdf.format(date.getTime());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String getStrDate_dd_MM_yyyy(Date date) {

        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                return sdf.format(date.getTime());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String getStrDate_yyyyMMdd(Date date) {

        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                return sdf.format(date.getTime());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * convert from Date yyyyMMdd to Date yyyy/MM/dd
     *
     * @param date
     * @return
     */
    public static String formatyyyyMMddToyyyy_MM_dd(String date) {
        // Only an eight-character string is split: "20120615" gives "2012/06/15". Any other length
        // is returned unchanged, and null throws.
        if (date.length() == 8) {
            return date.substring(0, 4) + "/" + date.substring(4, 6) + "/"
                    + date.substring(6);
        }
        return date;
    }

    /**
     * Despite the method name, the pattern produces day/month/year with slashes, for example
     * "15/06/2012". A null date gives null.
     */
    public static String toYYYMMDD(Date inputDate) {
        String newDate = null;
        if (inputDate != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                newDate = sdf.format(inputDate);
                return newDate;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Parses dd/MM/yyyy and re-emits yyyyMMdd: "15/06/2012" gives "20120615". Text that cannot be
     * parsed, or empty text, gives null.
     */
    public static String dd_MM_yyyyToyyyyMMdd(String strDate) {
        Date date = yyyy_MM_DDToDate(strDate);
        return getDateCurrent(date);
    }

    /**
     * Expects dd/MM/yyyy. SimpleDateFormat is lenient by default, so an overflowing day such as
     * "32/01/2012" rolls over to 1 February instead of failing. Empty input or a parse failure
     * gives null, and the failure is logged.
     */
    public static Date yyyy_MM_DDToDate(String strDate) {
        Date date = null;
        if (!TextUtils.isEmpty(strDate)) {
            date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            try {
                date = formatter.parse(strDate);
            } catch (ParseException e) {
                LogUtils.logInfo(Utils.class.getSimpleName(), "yyyy_MM_DDToDate : ParseException." + e.toString());
                date = null;
            }
        }
        return date;
    }

    //Convert 15/06/2012 ---> 20120615
    public static String converToOriginalDateStr(String argDate) {
        // Same conversion as dd_MM_yyyyToyyyyMMdd, but text that cannot be parsed gives "" instead
        // of null.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat newFormatter = new SimpleDateFormat("yyyyMMdd");
        Date date;
        String newDateStr = "";
        try {
            date = formatter.parse(argDate);
            newDateStr = newFormatter.format(date);
        } catch (ParseException e) {

        }
        return newDateStr;
    }

    // return time interval in seconds
    public static long getIntervalTime(Date startDate, Date endDate) {
        // The absolute difference makes argument order irrelevant. Converting to seconds
        // truncates, so a gap of 1999 ms gives 1.
        long diff = Math.abs(endDate.getTime() - startDate.getTime());
        return TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Picks the number of fraction digits from the digits after the last dot. With no dot, the
     * whole input counts as that part. Branches are tried in order, and the first match wins. Text
     * that is not a number throws NumberFormatException. The formatter uses the default locale, so
     * integer parts are grouped.
     */
    public static String roundNumber(String input) {
        if (TextUtils.isEmpty(input))
            return "";

        double value = 0;
        String tmp = "";
        int dotPos = input.lastIndexOf('.');
        value = Double.parseDouble(input);
        tmp = input.substring(dotPos + 1);

        NumberFormat formatter = DecimalFormat.getInstance();

        // A single zero fraction digit: "12.0" gives "12" and a plain "0" gives "0". Lowering the
        // maximum below the minimum also lowers the minimum, so both end at 0.
        if (tmp.length() == 1 && Double.parseDouble(tmp) == 0) {
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(0);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return (formatter.format(value));
        } else if (value == 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            return decimalFormat.format(value);
        } else if (tmp.length() == 2 && (Double.parseDouble(tmp) % 10) == 0) {
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(1);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return (formatter.format(value));
        } else if (tmp.length() == 1 && Double.parseDouble(tmp) != 0) {
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(1);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return (formatter.format(value));
        } else if (tmp.length() > 2 && Double.parseDouble(tmp) != 0) {
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(2);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return (formatter.format(value));
        } else {
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return (formatter.format(value));
        }
    }


    /**
     * Builds a label for logging a packet. Null data, or data of exactly 21 bytes, gives " ". A
     * process ID outside both handled cases also keeps " ".
     */
    public static String getNamePacket(byte[] data, Socket s, String mTag) {
        String namePacket = " ";
        if (data != null) {
            if (data.length != 21) {
                JPacketHeader dHead = new JPacketHeader(data);

                int proID = Integer.parseInt(dHead.processID.getValue()
                        .toString());
                // A three-digit process ID is combined with the service ID as
                // proID*1000+serviceID. For example, process 401 with service 10 gives
                // "DSO401010".
                if (100 <= proID && proID <= 999) {
                    namePacket = "DSO" + (proID * 1000
                            + Integer.parseInt(dHead.serviceID.getValue().toString()));
                } else if (proID == 32755) {
                    Byte b1 = data[21];
                    Byte b2 = data[17];
                    namePacket = "Auto"
                            + (b1.toString().equals("17")
                            || b2.toString().equals("17") ? "11"
                            : b1.toString().equals("25")
                            || b2.toString().equals("25") ? "19"
                            : b1.toString().equals("18")
                            || b2.toString().equals("18") ? "12"
                            : b1.toString().equals("120")
                            || b2.toString().equals("120") ? "78"
                            : b1.toString().equals("112")
                            || b2.toString().equals("112") ? "70"
                            : b1.toString().equals("121")
                            || b2.toString().equals("121") ? "79"
                            : "");
                }
            }
        }

        return namePacket;
    }


    // strips the thousands separator ('.' or ',') from a number string
    public static String ConverstoString(String str) {
        String string_res = "";
        if (str == null || str == "")
            return string_res;
        string_res = str;
        int check = 0;
        // If any dot is present, only dots are removed and commas are kept: "1.234,5" gives
        // "1234,5". Commas are removed only when there is no dot.
        if (string_res.indexOf('.') >= 0) {
            check = 1;
            string_res = string_res.replace(".", "");
        }
        if (check == 0 && string_res.indexOf(',') >= 0) {
            string_res = string_res.replace(",", "");

        }
        return string_res;
    }

    /**
     * Copies byteCount bytes starting at index. For example, {1,2,3,4} with index 1 and count 2
     * gives {2,3}. A non-positive count gives null. A range past either end of the array throws
     * inside the try block and also gives null.
     */
    public static byte[] getSubByteArray(byte[] byteArrar, int index, int byteCount) {
        try {
            if (byteCount > 0) {
                byte[] retVal = new byte[byteCount];
                int k = 0;
                for (int i = index; i < index + byteCount; i++) {
                    retVal[k] = byteArrar[i];
                    k++;
                }
                return retVal;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Convert Dp to Px
     *
     * @param context
     */
    public static float convertFromDbToFloat(Context context,
                                             int valueOfDp) {
        // Scales by the display density. For example, 10 dp on a screen with density 2.0 gives
        // 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                valueOfDp, context.getResources()
                        .getDisplayMetrics());
    }

    /*******
     * Get internet state
     */
    public static boolean isConnectWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Connecting counts as connected here and in isConnectMobile. A device without this
        // network type gives null network info and therefore false.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static boolean isConnectMobile(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Besides returning the result, each call updates the application-wide online flag. Any
     * caller, including checkNetwork, therefore refreshes that state as a side effect.
     */
    public static boolean checkConnect(Context context) {
        // kiem tra viec ket noi
        if (isConnectWifi(context) || isConnectMobile(context)) {
            MTSApplication.setOnline(true);
            return true;
        }
        MTSApplication.setOnline(false);
        return false;
    }

    public static void checkNetwork(Context context) {
        // kiem tra viec ket noi

        if (!checkConnect(context)) {
            // While the network dialog is still on screen, a repeated offline check only shows a
            // toast and does not open a second dialog.
            if (uuDialog != null && uuDialog.isShowing()) {
                Toast.makeText(context, "uDialog is null", Toast.LENGTH_LONG)
                        .show();
            } else {
                showDialogNetwork(context,
                        android.R.drawable.ic_dialog_alert);
            }

        }
    }


    public static void showDialogNetwork(Context mContext, int idIconId) {
        // The message comes from the inflated textdialog layout rather than setMessage. The dialog
        // cannot be cancelled with the back button, so the user must choose one of the two
        // buttons.
        View view = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.textdialog, null);

        TextView txtDialog = (TextView) view.findViewById(R.id.txtDialog);
        txtDialog.setText(mContext.getResources().getText(
                R.string.connection_error_message));

        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext);
        builder.setTitle("Internet Connection");
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the system Wi-Fi settings before the app exits. The settings
                        // activity is started first, so it can appear even as the app shuts down.
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_WIFI_SETTINGS);
                        mContext.startActivity(intent);

                        // Both buttons read uuDialog when clicked, which is the dialog assigned
                        // below. Either choice ends with exitApp.
                        uuDialog.dismiss();
                        MTSApplication.instance.exitApp();
                    }
                });

        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uuDialog.dismiss();
                        MTSApplication.instance.exitApp();

                    }
                });
        builder.setIcon(idIconId);
        try {
            // uuDialog is set before show(), so after a BadTokenException it still holds a dialog
            // that is not showing. checkNetwork then treats it as closed.
            uuDialog = builder.create();
            uuDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

    }

    /**
     * Rounds the price down to a multiple of the market's tick. For example, a Ho Chi Minh stock
     * at 12345 has a tick of 50 and gives 12300. getStepPrice never returns 0, so the modulo
     * cannot divide by zero.
     */
    public static int QuantumizePrice(int marketID, int price) {
        int bickSize = getStepPrice(marketID, price);
        return price - price % bickSize;
    }

    /**
     * get color with Change value in Stock Data
     *
     * @param change
     * @return
     */
    public static int colorWithChange(double change) {
        // Zero maps to the reference colour, a negative change to the down colour, and anything
        // else, including NaN, to the up colour.
        if (change == 0)
            return R.color.kPriceRefColor;
        else if (change < 0)
            return R.color.kPriceDowncColor;
        return R.color.kPriceUpColor;
    }

    public static int colorWithMeasure(double donvi1, double donvi2) {
        // A first value greater than the second maps to the down colour, and a smaller one to the
        // up colour. Black is reached only when a NaN makes every comparison false.
        if (donvi1 == donvi2)
            return R.color.kPriceRefColor;
        else if (donvi1 > donvi2)
            return R.color.kPriceDowncColor;
        else if (donvi1 < donvi2)
            return R.color.kPriceUpColor;
        else
            return R.color.black;
    }


    public static int getBidOfferColor(int bidOfferType) {
        // Steady, none and any unrecognised type all share the steady colour.
        if (bidOfferType == Constant.FLUCTUATION_STEADY) {
            return R.color.bid_offer_steady_color;
        } else if (bidOfferType == Constant.FLUCTUATION_NONE) {
            return R.color.bid_offer_steady_color;
        } else if (bidOfferType == Constant.FLUCTUATION_RISE) {
            return R.color.bid_offer_rise_color;
        } else if (bidOfferType == Constant.FLUCTUATION_FALL) {
            return R.color.bid_offer_fall_color;
        } else if (bidOfferType == Constant.FLUCTUATION_CEILING) {
            return R.color.bid_offer_ceilling_color;
        } else if (bidOfferType == Constant.FLUCTUATION_FLOOR) {
            return R.color.bid_offer_floor_color;
        }
        return R.color.bid_offer_steady_color;
    }

    /**
     * NaN fails both comparisons and is reported as the reference trend.
     */
    public static int getPriceTrend(double change) {
        if (change > 0)
            return Constant.PRICE_UP;
        else if (change < 0)
            return Constant.PRICE_DOWN;
        return Constant.PRICE_REF;
    }


    public static int getStepPrice(int marketID, int price) {
        int step = 1;
        switch (marketID) {
            case Constant.HochiminhStock:
                // Tiered tick for this market: prices below 10000 step by 10, below 50000 by 50,
                // and otherwise by 100. So 9990 gives 10, 10000 gives 50 and 50000 gives 100.
                if (price < 10000)
                    step = 10;
                else if (price < 50000)
                    step = 50;
                else
                    step = 100;
                break;
            case Constant.HochiminhEtf:
                step = 10;
                break;
            case Constant.HanoiStock:
                step = 100;
                break;
            case Constant.HanoiEtf:
                step = 100;
                break;
            case Constant.UpComStock:
                step = 100;
                break;
        }
        // Any market not listed keeps a step of 1, so QuantumizePrice leaves its prices unchanged.
        return step;
    }

    /**
     * get color with Status of Stock
     *
     * @param status
     * @return
     */
    public static int getStockColor(int status) {

        // Any status not matched falls through to the unknown colour.
        if (status == Constant.PRICE_REF)
            return R.color.kPriceRefColor;
        else if (status == Constant.PRICE_NOC)
            return R.color.kPriceNocColor;
        else if (status == Constant.PRICE_CEIL)
            return R.color.kPriceCeilColor;
        else if (status == Constant.PRICE_FLOOR)
            return R.color.kPriceFloorColor;
        else if (status == Constant.PRICE_UP)
            return R.color.kPriceUpColor;
        else if (status == Constant.PRICE_DOWN)
            return R.color.kPriceDowncColor;
        else
            return R.color.kPriceUnknownColor;

    }

    public static int getStockIndicatorImage(int status) {

        // Statuses without an arrow return -1 rather than a drawable ID, so callers must check for
        // -1 before using the value as a resource.
        if (status == Constant.FLUCTUATION_RISE)
            return R.drawable.green_arrow;
        else if (status == Constant.FLUCTUATION_FALL)
            return R.drawable.red_arrow;
        else if (status == Constant.FLUCTUATION_CEILING)
            return R.drawable.common_img_indicator_upper_pink;
        else if (status == Constant.FLUCTUATION_FLOOR)
            return R.drawable.common_img_indicator_lower_blue;
        else
            return -1;

    }
}
