/*
 * Settings screen that shows the app version, keeps the keep-screen-on and 3G toggles in step with
 * boolean preferences, and offers language change and exit. A language pick is saved under "lang"
 * as the list position plus one, and the whole app is then restarted. When Constant.checkTabHost
 * is set, the screen runs inside a tab host; this decides whether the exit row is visible and
 * which activity hosts the dialogs.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Arrays;

public class InstallActivity extends Activity implements View.OnClickListener {
    private Button btnExitApp;
    private TextView txtAppVersipn;
    private Button btnChangeLanguage;
    private ToggleButton tgbtnAutoLock;
    private ToggleButton tgbtnUsed3G;
    private LinearLayout linearExit;
    /**
     * Language names in the order the dialog shows them: Vietnamese, English, Korean. A position
     * here becomes the stored lang value minus one.
     */
    private String[] itemsLanguage;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install);
        mContext = this;
        initView();
    }

    /**
     * Looks up each view only if it is not yet bound, then loads the toggle states from
     * preferences and attaches the click handlers. The exit row is shown only inside a tab host.
     */
    private void initView() {
        if (Constant.sharedPreferences == null) {
            Constant.sharedPreferences = Utils.getSharePreference(this,
                    Context.MODE_PRIVATE);
        }
        itemsLanguage = new String[]{getResources().getString(R.string.vietnamese), getResources().getString(R.string.english), getResources().getString(R.string.korean)};
        if (linearExit == null) {
            linearExit = (LinearLayout) findViewById(R.id.linear_install_exit);
        }

        if (btnExitApp == null) {
            btnExitApp = (Button) findViewById(R.id.btn_exit_app);
        }

        if (txtAppVersipn == null) {
            txtAppVersipn = (TextView) findViewById(R.id.txt_app_version);
        }

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = "Version " + pInfo.versionName;
        txtAppVersipn.setText(version);

        if (btnChangeLanguage == null) {
            btnChangeLanguage = (Button) findViewById(R.id.btn_change_language);
        }

        if (tgbtnAutoLock == null) {
            tgbtnAutoLock = (ToggleButton) findViewById(R.id.toggle_wake_lock);
        }
        // The key is spelled keeponsrceen both here and in onClick; the two must match.
        tgbtnAutoLock.setChecked(Utils.loadBooleanPreferences( Constant.sharedPreferences, "keeponsrceen"));
        if (tgbtnUsed3G == null) {
            tgbtnUsed3G = (ToggleButton) findViewById(R.id.toggle_used_3g);
        }
        tgbtnUsed3G.setChecked(Utils.loadBooleanPreferences(Utils.sharedPreferences, "used3g"));
        if (Constant.checkTabHost == false) {
            linearExit.setVisibility(View.GONE);
        } else {
            linearExit.setVisibility(View.VISIBLE);
        }
        listener();
    }

    private void listener() {
        btnExitApp.setOnClickListener(this);
        btnChangeLanguage.setOnClickListener(this);
        tgbtnAutoLock.setOnClickListener(this);
        tgbtnUsed3G.setOnClickListener(this);

    }

    /**
     * Toggle clicks see the already-changed checked state, which is saved and applied at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_app:
                showDialogComfirmExit();
                break;

            case R.id.btn_change_language:
                showDialogLanguage();
                break;

            case R.id.toggle_wake_lock:
                try {
                    // The keep-screen-on flag is set on MainActivity's window, not this one. Any
                    // failure, such as there being no MainActivity instance, is printed and
                    // ignored.
                    if (tgbtnAutoLock.isChecked()) {
                        Utils.saveBooleanPreferences("keeponsrceen",
                                true, Constant.sharedPreferences);
                        MainActivity.getInstance().getWindow()
                                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        Utils.saveBooleanPreferences("keeponsrceen",
                                false, Constant.sharedPreferences);
                        MainActivity.getInstance().getWindow()
                                .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.toggle_used_3g:
                try {
                    // Turning 3G on also calls Utils.isConnectMobile with this context; turning it
                    // off only saves the preference.
                    if (tgbtnUsed3G.isChecked()) {
                        Utils.saveBooleanPreferences("used3g", true,
                                Utils.sharedPreferences);
                        Utils.isConnectMobile(mContext);
                    } else {
                        Utils.saveBooleanPreferences("used3g", false,
                                Utils.sharedPreferences);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Restarts the app: it builds the launch intent with FLAG_ACTIVITY_CLEAR_TASK, has
     * AlarmManager fire it 100 ms from now, then ends the process with System.exit. It does
     * nothing for a null context, a missing PackageManager or no launch intent, and any exception
     * is silently dropped.
     */
    public static void doRestart(Context c) {
        if (c != null) {
            try {
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    Intent mStartActivity = pm
                            .getLaunchIntentForPackage(c.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(
                                c, mPendingIntentId, mStartActivity,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) c
                                .getSystemService(Context.ALARM_SERVICE);
                        // relaunch shortly after the process exits
                        mgr.set(AlarmManager.RTC,
                                System.currentTimeMillis() + 100,
                                mPendingIntent);
                        System.exit(0);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Inside a tab host, dialogs use the parent activity as their context; otherwise this activity
     * is used.
     */
    private Context getContext() {
        if (Constant.checkTabHost)
            return this.getParent();
        return this;
    }

    /**
     * Asks before exiting: confirming ends the process with System.exit(0), and cancel just closes
     * the dialog. The builder uses getParent() directly, and any failure while building or showing
     * the dialog is swallowed.
     */
    private void showDialogComfirmExit() {
        try {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this.getParent());
            alertDialog.setTitle(getResources().getString(
                    R.string.exit_confirm_title));
            // Setting Dialog Message
            alertDialog.setMessage(getResources().getString(
                    R.string.exit_confirm_message));

            alertDialog.setPositiveButton(getResources().getString(
                            R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });

            alertDialog.setNegativeButton(getResources().getString(
                    R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the language list in a title-less popup; picking an item closes the popup and opens
     * the confirmation for that position.
     */
    private void showDialogLanguage() {
        try {
            ArrayList<String> txtName = new ArrayList<String>(Arrays.asList(itemsLanguage));
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);
            ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);
            listView.setAdapter(new PopupAdapter(getApplicationContext(), txtName));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showDialogComfirmChangeLanguage(position);
                    dialog.dismiss();
                }

            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Here the positive button carries the cancel label and the negative button carries the yes
     * label. Yes stores pos + 1 under lang, so choosing English at position 1 stores 2, and then
     * restarts the app through doRestart.
     */
    private void showDialogComfirmChangeLanguage(final int pos) {
        try {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this.getContext());
            alertDialog.setTitle(getResources().getString(
                    R.string.exit_confirm_title));
            // Setting Dialog Message
            alertDialog.setMessage(
                    getResources().getString(R.string.exit_confirm_message))
                    .setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.savePreferences("lang", pos + 1, Constant.sharedPreferences);
                            doRestart(getApplicationContext());
                        }
                    });
            alertDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
