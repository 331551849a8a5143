/*
 * Base activity for the app's screens. It keeps a main socket and a second auto socket connected,
 * records requests for timeout tracking, shows a blocking progress dialog guarded by a countdown,
 * and asks for a restart after long inactivity. On create or resume a screen reconnects the main
 * socket, and every connect callback runs onInitSocketSuccessful. That method sends the stored
 * registration request and hands the decoded reply to registerAutoPort, which opens the auto
 * socket and registers on it with the reply's index and port. The socket managers obtained by
 * getInstance hold the shared state, along with MTSApplication's last-active time, which is
 * written on pause and read on create and restart.
 */
package com.lorvidor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.FrameLayout;

import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND_AUTO;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.MessageTimeOutBase;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.AppConfig;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.stockchart.StockChartActivity;

public abstract class LorviDorActivity extends StockChartActivity {

	public static int TIME_TURN_OFF = 14000;
	/**
	 * Set only by setHandleMessages.
	 */
	public int screen_id = 0;
	
	private Context mContext;
	static final int PROGRESS_DIALOG = 0;
	private Dialog mProgress;
	protected FrameLayout mTitleBar;
	private MessageListener messListener;
	/** The screen's listener of the auto socket's pushes, handed over again on every resume. */
	protected MessageListener autoListener;
	private CountDownTimer counttimerwaitanswer;
	private ProgressDialog progressDialog;
	private File rootDataDir ;
	private int [] cmdList = null;
	private Handler handel = null;
	/**
	 * Milliseconds read once, when onCreate builds the countdown, so changing it after onCreate
	 * leaves that timer's length unchanged.
	 */
	protected int countDownTime = 10000;
	private int sendingSocketTimeout = 30;
	private Activity mProgressActivity = null;
	private Timer myTimer;
	
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	public interface OnReceiveAutoPackage{
		void OnReceiveAuto(boolean success, String message, byte[] objResults);
	}
	
    /** Called when the activity is first created. */
    @SuppressWarnings("static-access")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
        // Runs before any socket work and builds its alert from getRealWindowContext, so a
        // subclass must return a usable context while super.onCreate is still running.
        checkSessionTimeout();
        // Only a class whose simple name is exactly GateViewActivity takes this first-connect
        // path; every other screen, including a renamed one, takes the reconnect branch.
        if (mContext.getClass().getSimpleName().equals("GateViewActivity")) {
	        try {
				Utils.checkNetwork (mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	        // Check permission
	        int permission = ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        // When permission is missing, the connect is deferred to onRequestPermissionsResult,
	        // which repeats the online and connected checks after a grant.
	        if (permission != PackageManager.PERMISSION_GRANTED) {
	        	ActivityCompat.requestPermissions(
						this,
						PERMISSIONS_STORAGE,
						REQUEST_EXTERNAL_STORAGE
				);
			} else if (MTSApplication.isOnline()) {
		        if (!SocketManager.getInstance(this).isSockerConnect()) {
					// Screen id 0 marks this first connection from the gate screen.
					SocketManager.getInstance(this).doConnect(Constant.SOCKET_IP,Constant.SOCKET_PORT,0,new CheckSocketConnectListenner() { 
						@Override
						public void done(boolean isSuccess) {
							onInitSocketSuccessful(isSuccess);
						}
	
					});
		        }
	        }
        }else {
        	// Only connects when the shared main socket is down, so moving between screens does
        	// not open a second connection.
        	if (!SocketManager.getInstance(this).isSockerConnect()) {
		        SocketManager.getInstance(this).doReConnect(new CheckSocketConnectListenner() {

					@Override
					public void done(boolean isSuccess) {
						onInitSocketSuccessful(isSuccess);
					}
				});
        	}
        }
        
        // On expiry the countdown calls countTimerOnFinished, which closes the progress dialog and
        // shows the connection error; dismissProgress cancels it first when a reply arrives in
        // time.
        counttimerwaitanswer = new CountDownTimer(countDownTime, 1000) {
           @Override
           public void onTick(long millisUntilFinished) {
        	    Log.i("CountDownTimer", "millisUntilFinished: "+millisUntilFinished);
           }

           @Override
           public void onFinish() {
        	   countTimerOnFinished();
           }
        };
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes are ignored.
		switch (requestCode) {
			case REQUEST_EXTERNAL_STORAGE:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (MTSApplication.isOnline()) {
						if (!SocketManager.getInstance(this).isSockerConnect()) {
							SocketManager.getInstance(this).doConnect(Constant.SOCKET_IP,Constant.SOCKET_PORT,0,new CheckSocketConnectListenner() {
								@Override
								public void done(boolean isSuccess) {
									onInitSocketSuccessful(isSuccess);
								}

							});
						}
					}
				} else {
					// Permission denied: close the application
					moveTaskToBack(true);
					// Denial ends the whole process, not just this screen.
					Process.killProcess(Process.myPid());
					System.exit(1);
				}
				return;
		}
	}
    
	/**
	 * The flag is not read, so the stored request is sent after any of the connect callbacks above
	 * whenever AppConfig holds one. The auto-socket chain only continues when the reply comes back
	 * successful.
	 */
	public void onInitSocketSuccessful(boolean isSuccess){
		// Resets the main manager's last-receive time at each (re)connect, before any reply has
		// arrived.
		SocketManager.getInstance(this).theLastReceiveTime = new Date();
		
		// Send lenh dang ky
		JSYS7FF8_SEND jsys7FF8_sendDSO = AppConfig.sharedInstance().getJsys7FF8_sendDSO(); 
		if(jsys7FF8_sendDSO != null){
			jsys7FF8_sendDSO.setRE("r");
			byte[] objData = null;
			try{
				objData = jsys7FF8_sendDSO.build();
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendMessage(objData, new MessageListener(){
				@Override
				public void onMessage(boolean isSuccess, String msg,byte[] objResult) { 
					if(isSuccess){
						JSYS7FF8_RECV jsys7FF8RECV_DSO = new JSYS7FF8_RECV();
						jsys7FF8RECV_DSO.decoding(objResult);
						registerAutoPort(jsys7FF8RECV_DSO);
					}
				}
				
			});
		}
	}
	
	/**
	 * Only the latest list is kept in cmdList, so onDestroy removes just that one from the shared
	 * manager.
	 */
	public void registerCommandIdList(int[] commandIdList) {
		if (SocketManager.getInstance(this) != null) {
			SocketManager.getInstance(this).addCommandIdList(commandIdList);
			cmdList = commandIdList;
		}
	}
	
	// socket.closeConnection
	public void closeConnect() {
		if (SocketManager.getInstance(this) != null) {
			SocketManager.getInstance(this).closeConnection();
		}
	}
	
	// socket.Handel
	protected void setHandleMessages(Handler handel, int screen_id){
		// The handler is kept in this.handel so onDestroy can detach it from the shared manager.
		if (SocketManager.getInstance(this) != null) {
			SocketManager.getInstance(this).addHandelMessage(handel);
			this.screen_id = screen_id; 
			this.handel = handel;
		}
	}

	// doConnect again
	protected void setSocketAgain(final int screen_id, final CheckSocketConnectListenner listener){
		// Unlike the automatic paths, the caller picks the screen id and receives the connect
		// result directly.
		SocketManager.getInstance(this).doConnect(Constant.SOCKET_IP,Constant.SOCKET_PORT,screen_id,listener);
	}
	
	// Dang xu ly
	public void showProgressDialog(String message){
		// Each call replaces the reference, so hideProcessDialog only closes the most recent
		// dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
	
	// Dang xu ly
	public void showProgressDialog(String message, Activity mActivity){
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
	// Tat bo qua qua trinh xu ly
	public void hideProcessDialog(){
		if(progressDialog!=null){
			progressDialog.hide();
			progressDialog.cancel();
			// Clearing the field makes later hide calls no-ops until a new dialog is shown.
			progressDialog=null;
		}
	}
	
	public void showProgress(final Activity _activitymtstrading){
		if (_activitymtstrading == null) {
			return;
		}
		// Remembered so a later dismissProgress(message) can show its alert on the same activity.
		mProgressActivity = _activitymtstrading;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is built once, on the first activity passed, and reshown on later
				// calls.
				if (mProgress == null) {
					mProgress = new Dialog(_activitymtstrading, android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				}else{
					mProgress.show();
				}
				
				
				// Each show starts the answer countdown; only the dismiss methods or onDestroy
				// cancel it.
				counttimerwaitanswer.start();
				
			}
		});
	}
	
	/**
	 * isShowing is checked on the UI thread. The timer is cancelled on the UI thread together
	 * with the dismiss, so it cannot fire afterwards.
	 */
	public void dismissProgress (){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				counttimerwaitanswer.cancel();
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
			}
		});
	}
	
	/**
	 * The dismiss is posted to the UI thread while the alert is shown right away. The alert has a
	 * single positive button, and nothing is shown when mProgressActivity is null or the message
	 * is blank.
	 */
	public void dismissProgress (String message){
		if (mProgress != null && mProgress.isShowing()) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					counttimerwaitanswer.cancel();
					mProgress.dismiss();
				}
			});
		}
		
		showConfirmBox(mProgressActivity, message, null, false);
	}
	
	public void showConfirmBox (Activity _context,String message, android.content.DialogInterface.OnClickListener okListener){
		// A null activity or a blank message such as "  " shows nothing; the no button just closes
		// the dialog.
		if (_context == null || message == null || message.trim().length()<=0) {
			return;
		}else{
			new AlertDialog.Builder(_context)
			.setMessage(message)
			.setPositiveButton(getResources().getString(R.string.yes), okListener)
			.setNegativeButton(getResources().getString(R.string.no), null)
			.show();
		}
	}
	
	/**
	 * Passing false for isNoButton leaves only the positive button.
	 */
	public void showConfirmBox (Activity _context,String message, android.content.DialogInterface.OnClickListener okListener, boolean isNoButton){
		if (_context == null || message == null || message.trim().length()<=0) {
			return;
		}else{
			AlertDialog.Builder tmpADBuilder = new AlertDialog.Builder(_context);
			tmpADBuilder.setMessage(message);
			
			if (isNoButton) {
				tmpADBuilder.setPositiveButton(getResources().getString(R.string.yes), okListener)
				.setNegativeButton(getResources().getString(R.string.no), null)
				.show();
			}else{
				tmpADBuilder.setPositiveButton(getResources().getString(R.string.yes), okListener).show();
			}
		}
	}
	
	/**
	 * Goes straight to the main socket without the timeout record that sendMessage(byte[],
	 * MessageListener) adds.
	 */
	public void sendMessageWithDelay(byte[] commandData, MessageListener listener)
	{
		SocketManager.getInstance(this).sendMessage(commandData, listener);
	}
	
	public void sendMessage(byte[] commandData, MessageListener listener){
		/**
		 * Dinh nghia: Khi gui thong tin di thi them vao List de kiem tra timeout
		 * */
		if (listener != null) {
			// A fresh record per request, stamped with its send time and an empty receive time,
			// that carries the caller's listener.
			MessageTimeOutBase mb = new MessageTimeOutBase() {
				@Override
				public void onMessageTimeOut(boolean isSuccess, String _message) {
				}
			} ;
			
			mb.setSendingTime(new Date());
			mb.setReceivingTime( null);
			mb.setMessageListener(listener);
			
			int countTimeOut = SocketManager.getInstance(this).addMessageTimeouts(mb);
			
			Log.i("sendMessage", "start request: "+ mb.getSendingTime() +", count: " + countTimeOut + ", lister: " + listener.hashCode());
			// Only sends when the count returned by addMessageTimeouts is above zero; otherwise
			// nothing goes out from here.
			if (countTimeOut > 0) {
				SocketManager.getInstance(this).sendMessage(commandData, listener);
			}
		}else{
			// Requests without a listener skip timeout tracking entirely.
			SocketManager.getInstance(this).sendMessage(commandData, listener);
		}
	}
	
	/**
	 * The caller supplies the record, including its timeout callback and times; the send follows
	 * the same count rule as the other overload.
	 */
	public void sendMessage(byte[] commandData, MessageListener listener, MessageTimeOutBase mb){

		mb.setMessageListener(listener);
		int countTimeOut = SocketManager.getInstance(this).addMessageTimeouts(mb);
				
		if ( countTimeOut > 0) {
			SocketManager.getInstance(this).sendMessage(commandData, listener);
		}else{
			Log.i("sendMessage", "waiting request ");
		}
	}
	
	
	public void sendAutoMessage(byte[] commandData, MessageListener listener){
		// Goes to the auto socket, which keeps one listener, so a non-null listener here replaces
		// the one another screen set.
		SocketManagerAuto.getInstance(this).sendMessage(commandData, listener);
	}
	
	/**
	 * Supplies the context for the session-timeout alert and for the restart it triggers.
	 */
	protected abstract Context getRealWindowContext();
	
	@Override
	protected void onRestart(){
		super.onRestart();
		
		// Re-checks inactivity when a stopped screen comes back, using the time onPause stored.
		checkSessionTimeout();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (counttimerwaitanswer != null) {
			counttimerwaitanswer.cancel();
		}
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		// Removes from the shared manager only what this screen registered, so other screens keep
		// their handlers and command ids.
		if (SocketManager.getInstance(this) != null) {
			if (cmdList != null) {
				SocketManager.getInstance(this).removeCommandIdList(cmdList );
			}
			if (handel != null) {
				SocketManager.getInstance(this).removeHandelMessage(handel);
			}
		}
	}
	
	@Override
	protected void onPause()
	{ 
		super.onPause();
		// Check : Trang thai hoat dong cuoi cung cua ung dung, xac nhan thoi diem dong ung dung
		MTSApplication.theLastActiveTime = new Date();
	}
	
	@Override
	protected void onResume()
	{ 
		super.onResume();
		// The gate screen connects in onCreate, so only other screens reconnect here if the main
		// socket dropped while they were hidden.
		if (!mContext.getClass().getSimpleName().equals("GateViewActivity")) {
			if (!SocketManager.getInstance(this).isSockerConnect())
			{
				SocketManager.getInstance(this).doReConnect(new CheckSocketConnectListenner() {

					@Override
					public void done(boolean isSuccess) {
						onInitSocketSuccessful(isSuccess);
					}
				});
			}
		}
		// The auto socket keeps one listener: a screen shown meanwhile took it.
		if (autoListener != null) {
			SocketManagerAuto.getInstance(this).sendMessage(null, autoListener);
		}
	}
	
	/**
	 * Subclasses may override this to react to the countdown expiring; the return value is not
	 * read by the countdown.
	 */
	protected boolean countTimerOnFinished() {
		dismissProgress(getResources().getString(R.string.connection_error_message));
		return true;
	}
	 
	public void registerAutoPort(final JSYS7FF8_RECV jsys7FF8RECV_DSO){
		// Request fields are fixed values; a build failure is swallowed and then nothing is sent.
		SYS7FF3_SEND sys7ff3_sendDSO = new SYS7FF3_SEND();
		sys7ff3_sendDSO.setCommand((byte)1);
		sys7ff3_sendDSO.setType((byte)0);
		sys7ff3_sendDSO.setRequestKey(10);
		byte[] objData = null;
		try {
			objData = sys7ff3_sendDSO.build();
		} catch (Exception e1) {
		}
		if(objData!=null) {
			// An empty listener still puts the request through sendMessage's timeout tracking.
			sendMessage(objData, new MessageListener(){ 
				@Override
				public void onMessage(boolean isSuccess, String msg, byte[] objResult) {
				}
			});
		}
		
		// Screen id 2 marks the auto connection. When the auto socket is already up, no
		// registration is repeated.
		if (!SocketManagerAuto.getInstance(this).isSockerConnect()) {
			SocketManagerAuto.getInstance(this).
			doConnect(Constant.SOCKET_IP,Constant.SOCKET_AUTO_PORT,2,new CheckSocketConnectListenner() { 
				@Override
				public void done(boolean isSuccess) {
					if (isSuccess) {
						// Registration happens only after a successful auto connect, with the
						// reply captured when registerAutoPort was called.
						registerFirstAuto(jsys7FF8RECV_DSO);
					}
				}

			});
		}
	}
	
	private void registerFirstAuto(final JSYS7FF8_RECV jsys7FF8RECV_DSO){
		// Index and port come from the decoded main-socket reply and are narrowed to int before
		// building.
		JSYS7FF8_SEND_AUTO jsys7FF8_sendDSO_auto = new JSYS7FF8_SEND_AUTO();
		jsys7FF8_sendDSO_auto.setCT("TCP");
		jsys7FF8_sendDSO_auto.setconnectIndex((int)jsys7FF8RECV_DSO.index);
		jsys7FF8_sendDSO_auto.setPort((int)jsys7FF8RECV_DSO.Port );
		
		byte[] objData = null;
		try{
			objData = jsys7FF8_sendDSO_auto.build();
		}catch (Exception e) {
		}
		if(objData!=null){
			// No listener: the registration has no answer, and one here would take the pushes from
			// a screen that set its listener before the auto socket connected.
			SocketManagerAuto.getInstance(this).sendMessage(objData, null);
		}
	}

	private void TimerMethod()
	{
		this.runOnUiThread(Timer_Tick);
	}
	
	private Runnable Timer_Tick = new Runnable() {
		@Override
		public void run() {
			messListener.onMessage(true, "", null);
		}
	};
	
	@Override
	protected void initChart(){
		// Do nothing
	}
	
	@Override
	protected void restoreChart(){
		// Do nothing
	}
	
	/**
	 * Compares now with the last pause time in whole hours, rounded down: a gap of 9,000,000 ms
	 * converts to 2 hours and shows the alert when sessionTimeout is 2 or less. A negative gap
	 * counts as 0.
	 */
	private void checkSessionTimeout(){
		// Kiem tra Timeout.
		Date currentDate = new Date();
		if (MTSApplication.theLastActiveTime != null ){
			long diff = currentDate.getTime() - MTSApplication.theLastActiveTime.getTime();
			long totalHour = diff > 0 ? TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS) : 0;
			if (totalHour >= MTSApplication.sessionTimeout){
				
				// The alert has only a positive button, so the user's one choice is the restart.
				new AlertDialog.Builder(getRealWindowContext())
				.setTitle("Cảnh báo.")
				.setMessage("Bạn đã không dùng trong thời gian quá lâu. Ứng dụng cần được mở lại.")
				.setPositiveButton(getResources().getString(R.string.yes_dialog), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MTSApplication.doRestart(getRealWindowContext());
					}
				})
				.show();
			}
		}
	}
	
	protected void makeReconnectWithRegister(MessageListener listener) {  
		// Delegates wholly to the main manager, which owns the reconnect and re-registration.
		SocketManager.getInstance(this).doReconnectWithRegister(listener);
	}
	
}
