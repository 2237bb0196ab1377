/*
 * Changes the user's password. ckUserInfo checks the three inputs on the UI thread and stores
 * trimmed copies, then update shows a progress dialog and starts updatepwd on a new thread. That
 * thread posts the old and new passwords and the stored user ID to Paths.useruppwd and sends the
 * reply to handler as message 1. On the main thread, handler closes the dialog and reads "code": 1
 * clears the stored user ID and opens LoginActivity, -1 reports a wrong old password, and any
 * other value shows a busy-network toast.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavo.llcz.utils.Animations;
import com.quasavo.llcz.utils.HttpClientUtils;
import com.quasavo.llcz.utils.Parses;
import com.quasavo.llcz.utils.Paths;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UpUserPwdActivity extends Activity implements OnClickListener {
	private EditText oldpwd,newpwd,aginpwd;
	/**
	 * Trimmed input copies written by ckUserInfo and read by the worker thread, so ckUserInfo must
	 * run before update.
	 */
	private String oldpwd1,newpwd1,aginpwd1;
	private TextView xgmm,back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_up_user_pwd);
		initview();
	}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * show toasts and start activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for every message, before the reply is inspected.
			Animations.closeDialog();
			if (msg.what == 1) {
				// The reply must carry an integer "code" field; Integer.parseInt throws
				// NumberFormatException otherwise.
				int code = Integer.parseInt(Parses.UtilsParse("code",
						msg.obj.toString()));

				switch (code) {
				case 1:
					// 清空用户ID
					SharedPreferences userData = getSharedPreferences("data",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = userData.edit();
					// Writes an empty ID instead of removing the key, so readers that check for
					// null or "" both treat the user as logged out.
					editor.putString("userid", "");
					editor.commit();
					// Reuses this activity's Intent, so its extras reach LoginActivity.
					Intent intent = getIntent();
					intent.setClass(UpUserPwdActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					break;
				case -1:
					// 修改失败
					Toast.makeText(UpUserPwdActivity.this, "输入的旧密码不正确", 50).show();
					break;

				default:
					// 网络拥堵
					Toast.makeText(UpUserPwdActivity.this, "网络拥堵，请耐心等待或重试!",
							50).show();
					break;
				}
			}
		}
	};
	// 修改密码
	Runnable updatepwd = new Runnable() {
		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			// 添加参数
			params.put("oldpwd", oldpwd1);
			params.put("newpwd", newpwd1);
			// null if no user ID is stored.
			params.put("userid", getUserId_2());
			try {
				// Blocking network call, which is why it runs on the thread started by update.
				String json = HttpClientUtils.HttpPosts(params, Paths.useruppwd);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;

				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				// The failure path also sends message 1, so handler still closes the dialog and
				// shows a toast.
				handler.obtainMessage(1, HttpClientUtils.error(500)).sendToTarget();
			}
		}
	};
	private void update() {
		// Dialog is shown before the thread starts; handler closes it when the reply arrives.
		Animations.ShowDia(UpUserPwdActivity.this, "正在修改密码");
		new Thread(updatepwd).start();
	}

	private void initview(){
		oldpwd=(EditText)findViewById(R.id.oldpwd);
		newpwd=(EditText)findViewById(R.id.newpwd);
		aginpwd=(EditText)findViewById(R.id.aginnewpwd);
		xgmm=(TextView)findViewById(R.id.uppwd);
		xgmm.setOnClickListener(this);
		back=(TextView)findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.up_user_pwd, menu);
		return true;
	}
	// 判断输入信息合法性
			public boolean ckUserInfo() {
				boolean canGo = false;
				oldpwd1=oldpwd.getText().toString().trim();
				newpwd1 = newpwd.getText().toString().trim();
				aginpwd1 = aginpwd.getText().toString().trim();
				if (oldpwd1.length()<6) {
					Toast.makeText(UpUserPwdActivity.this, "输入的旧密码长度不合法", 50)
							.show();
				}else if (newpwd1.length()<6) {
					Toast.makeText(UpUserPwdActivity.this, "输入的新密码长度不合法", 50)
							.show();
				}else if (aginpwd1.length()<6) {
					Toast.makeText(UpUserPwdActivity.this, "输入的确认密码长度不合法", 50)
							.show();
				} else if (!newpwd1.equals(aginpwd1)) {
					Toast.makeText(UpUserPwdActivity.this, "两次输入的密码不一致", 50).show();
				} else {
					canGo = true;
				}
				return canGo;
			}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			// Goes to UserInfoActivity with this activity's Intent and finishes this one, so it is
			// not left on the back stack.
			Intent intent = getIntent();
			intent.setClass(UpUserPwdActivity.this, UserInfoActivity.class);
			startActivity(intent);
			finish();
			UpUserPwdActivity.this.overridePendingTransition(
					R.anim.fade_in, R.anim.fade_out);
			break;
			case R.id.uppwd:
				if (ckUserInfo()) {
					update();
				}
			break;

		default:
			break;
		}
	}
	/**
	 * Reads "userid" from the private "data" preferences; null if never written.
	 */
	public String getUserId_2() {
		// 读出id
		SharedPreferences UserDatas = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String stringUrID = UserDatas.getString("userid", null);
		return stringUrID;
	}
}
