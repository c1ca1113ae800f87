/*
 * Changes the login password that a camera keeps for the fixed user "admin". The screen checks the
 * two entries, sends the change through the shared Command object and shows a loading dialog. The
 * answer comes back through onCmdRequestStatus, which this activity registers for, while a Timer
 * reports a timeout after 20 seconds. On success the stored camera entry gets the new credentials
 * through CidOperationHandler, or the screen ends. Failures and the success message go through
 * handler, which also closes the dialog.
 */
package com.torralia.viewer.setting.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.taltavik.rvs.viewer.Command;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.callback.CommandCallback;
import com.torralia.viewer.MyViewerHelper;
import com.torralia.viewer.R;
import com.torralia.viewer.db.CameraInfo;
import com.torralia.viewer.db.CameraInfoManager;
import com.torralia.viewer.sdkhelp.CidOperationHandler;
import com.torralia.viewer.utils.CommonUtil;
import com.torralia.viewer.video.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class IPCameraChangePassword extends BaseActivity implements CommandCallback {
	EditText new_pass;
	EditText new_pass_again;
	Button change_pass_btn;
	InputMethodManager imm;
	/**
	 * The single viewer Command, whose callback is pointed at this activity in onCreate.
	 */
	private Command cmd;
	/**
	 * Id of the last change request; callbacks carrying any other id count as failures.
	 */
	long requestid;
	String cidStr;
	String username;
	String msgindict;
	CidOperationHandler cidOperationHandler;
	/**
	 * Stored entry for this camera, or the access-point entry when the app is in AP mode; may be
	 * null.
	 */
	private CameraInfo mInfo;
	/**
	 * Read from the intent; decides whether success shows a message or closes the screen.
	 */
	boolean liveVideo = false;
	private CameraInfoManager mCameraInfoManager;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		isShowConnect = false;
		super.onCreate(savedInstanceState);
		// Built also when the screen is recreated with saved state, e.g. after a rotation; the
		// fields then get their text back from that state.
		setContentView(R.layout.ipcamera_changepassword);
		customTitleBar(R.layout.athome_camera_title_bar_with_button, R.string.menu_change_password_label, R.string.back_nav_item, R.string.save_btn,2);
		cidStr = getIntent().getStringExtra("cid");
		setCid(cidStr);
		// Long.valueOf throws NumberFormatException if the "cid" extra is missing or not a number.
		mInfo = MyViewerHelper.getInstance(this).getCameraInfo(Long.valueOf(cidStr));
		if(MyViewerHelper.getInstance(this).isIsApNow()){
			mInfo = MyViewerHelper.getInstance(this).getApInfo(cidStr);
		}
		mCameraInfoManager = new CameraInfoManager(this);
		liveVideo = getIntent().getBooleanExtra("liveVideo",false);
		cmd = Viewer.getViewer().getCommand();
		cmd.setCmdCallback(this);
		initView();
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// handler is given to CidOperationHandler here, and the callback is removed again in
		// onDestroy.
		cidOperationHandler = new CidOperationHandler(handler,this,"IPCameraChangePassword");
	}
	
	private void initView(){
		username = "admin";
		new_pass = (EditText) findViewById(R.id.new_pass);
		new_pass_again = (EditText) findViewById(R.id.new_pass_again);
		change_pass_btn = (Button) findViewById(R.id.change_pass_btn);
		change_pass_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String passWord = new_pass.getText().toString();
				String confirmPass = new_pass_again.getText().toString();
				// The checks run in order: empty first field, empty second field, strength rule,
				// then mismatch, and only the first failing one acts. Empty fields get focus and
				// the keyboard instead of a message.
				if(CommonUtil.isEmpty(new_pass.getText().toString())){
					new_pass.setFocusableInTouchMode(true);
					new_pass.requestFocus();
					imm.showSoftInput(new_pass, 0);
				}else if(CommonUtil.isEmpty(new_pass_again.getText().toString())){
					new_pass_again.setFocusableInTouchMode(true);
					new_pass_again.requestFocus();
					imm.showSoftInput(new_pass_again, 0);
				}else if(passWord.length()<6||CommonUtil.isNumeric(passWord)||CommonUtil.isWord(passWord))
				{
					showToast(R.string.change_pwd_instruction_content);
				}	
				else if(!passWord.equals(confirmPass)){
					Toast.makeText(IPCameraChangePassword.this, R.string.warnning_member_password_different, Toast.LENGTH_SHORT).show();
				}else{
					progressDialog(R.string.loading_label);
					// The user cannot dismiss the dialog, so only the callback, handler or timeout
					// closes it.
					dialog.setCancelable(false);
					imm.hideSoftInputFromWindow(new_pass.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					msgindict="setnewlogininfo";
					// A result of 0 or below means no request went out: the error is shown at once,
					// and no answer is waited for.
					requestid = cmd.changeStreamerLoginUserPwd(Long.valueOf(cidStr), username, new_pass.getText().toString());
					if(requestid <= 0){
						if(dialog!=null){
							dialog.dismiss();
						}
						Toast.makeText(IPCameraChangePassword.this, R.string.warnning_request_time_out, Toast.LENGTH_SHORT).show();
						return;
					}
					// Report a timeout if no answer arrives within 20 seconds
					timer=new Timer();
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							// Cancelling the timer makes it run once. UI work is moved to the main
							// thread because a TimerTask runs on the Timer's own thread.
							timer.cancel();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(dialog!=null){
										dialog.dismiss();
									}
									Toast.makeText(IPCameraChangePassword.this, R.string.warnning_request_time_out, Toast.LENGTH_SHORT).show();
								}
							});
						}
					};
					// 20*1000 ms is 20 seconds.
					timer.schedule(timerTask, 20*1000);
				}
			}
		});
		// Save in the title bar is the same action as the button.
		findViewById(R.id.title_btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change_pass_btn.performClick();
			}
		});
	}
	
	@Override
    public void onCmdRequestStatus(long requestID, final int statusCode) {
		if(requestID == requestid){
			// The answer came, so the 20-second timeout must not report.
			timer.cancel();
			if(statusCode == 0){
				// In AP mode the screen closes without touching stored camera data.
				if(MyViewerHelper.getInstance(null).isIsApNow()){
					finish();
				}else{
					if(mInfo !=null){
						CameraInfo info = new CameraInfo();
						info.setCid(mInfo.getCid());
						info.setCameraPwd(new_pass.getText().toString());
						info.setCameraUser(username);
						// The stored entry is updated with user "admin" and the new password as
						// typed.
						cidOperationHandler.updateCidInfo(String.valueOf(mInfo.getCid()), info.getCameraUser(), info.getCameraPwd());
					}else{
						// The camera's password changed, though the app keeps nothing for it.
						handler.sendEmptyMessage(3000);
					}
				}
			}else {
				handler.sendEmptyMessage(1);
			}
		}else {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Dismisses the loading dialog for every message. 3000 means success, and any other value
	 * shows the failure toast.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog!=null){
				dialog.dismiss();
			}
			if(msg.what==3000){
				// Coming from live video, the user sees a success message; otherwise the screen
				// closes.
				if(liveVideo){
					openDialogMessage(R.string.alert_title, R.string.change_psw_success_hud_text, false, true);
				}else{
					finish();
				}
			}else if(msg.what==3001){
				showToast(R.string.warnning_request_failed);
			}else{
				showToast(R.string.warnning_request_failed);
			}
			
		}
	};

	@Override
	protected void setCid(String cid) {
		// Keeps the cid in the BaseActivity field mBaseCid.
		mBaseCid = cid;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cidOperationHandler is null if onCreate stopped before creating it.
		if(cidOperationHandler!=null){
			cidOperationHandler.removeCallBack();
		}
	}
}
