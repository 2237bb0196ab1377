/*
 * Password reset screen. The user first requests a verification code for a phone number; after a
 * successful reply the code is saved in preferences and a 60-second countdown runs on the code
 * button. Submitting validates the form, compares the typed code with the saved one, then posts
 * the phone, new password and code. Network calls run on plain threads and report back through the
 * shared handler with message kinds 1 (code request), 2 (reset) and 3 (countdown tick). A
 * successful reset clears the saved code and returns to LoginActivity.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	private EditText username;
	private EditText password, password1;
	private EditText edyzm;
	private TextView yzm, geyzm, back;
	/**
	 * Timer and task are created afresh by each startCount call; onDestroy cancels the timer so
	 * ticks stop after the screen closes.
	 */
	private TimerTask timerTask;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		iniview();
	}

	private void iniview() {
		username = (EditText) findViewById(R.id.forget_input_phone);
		yzm = (TextView) findViewById(R.id.auth_code_btn);
		yzm.setOnClickListener(this);
		geyzm = (TextView) findViewById(R.id.forget_code_commint_bt);
		geyzm.setOnClickListener(this);
		password = (EditText) findViewById(R.id.forget_passworld);
		password1 = (EditText) findViewById(R.id.forget_password_agin);
		edyzm = (EditText) findViewById(R.id.ed_yzm);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.forget_pwd, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Reuses the incoming intent and changes only its target class, so any extras it
			// carried pass on to LoginActivity.
			Intent i = getIntent();
			i.setClass(ForgetPwdActivity.this, LoginActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
			break;
		case R.id.auth_code_btn:
			// Phone numbers shorter than 11 characters after trimming are rejected before any
			// request. The background switches to yzm_bk2 while the request runs.
			if (username.getText().toString().trim().length() < 11) {
				Toast.makeText(ForgetPwdActivity.this, "请输入手机号码", 50).show();
			} else {
				yzm.setBackgroundResource(R.drawable.yzm_bk2);
				new Thread(getyzm).start();
			}
			break;
		case R.id.forget_code_commint_bt:
			if (ckuserinfo()) {
				// getYzm returns null when no code was ever saved, and equals(null) is false, so
				// submission then shows the wrong-code toast.
				if (edyzm.getText().toString().equals(getYzm())) {
					Animations.ShowDia(ForgetPwdActivity.this, "重置密码中");
					new Thread(update).start();
				} else {
					Toast.makeText(ForgetPwdActivity.this, "验证码错误", 50).show();
				}
			}
			break;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code request reply. 1 saves the returned code and starts the countdown, and -1 means
			// the number is not registered. Any other value restores the button background so the
			// user can retry.
			if (msg.what == 1) {
				String code = Parses.UtilsParse("code", msg.obj.toString());
				switch (Integer.parseInt(code)) {
				case 1:
					startCount(60);
					saveYzm(Parses.UtilsParse("yzm", msg.obj.toString()));
					break;
				case -1:
					Toast.makeText(ForgetPwdActivity.this, "该手机号码尚未注册",
							50).show();
					yzm.setBackgroundResource(R.drawable.yzm_bk);
					break;
				default:
					Toast.makeText(ForgetPwdActivity.this, "网络拥堵，请耐心等待或重试!",
							50).show();
					yzm.setBackgroundResource(R.drawable.yzm_bk);
					break;
				}

			}
			// Countdown tick sent from the timer thread. Positive values are shown and keep the
			// button disabled; 0 re-enables it with the retry label.
			if (msg.what == 3) {
				if (Integer.parseInt(msg.obj.toString()) > 0) {
					yzm.setText(msg.obj.toString());
					yzm.setEnabled(false);
					Log.i("几率", msg.obj.toString());
				} else {
					yzm.setText("重新获取");
					yzm.setEnabled(true);
					yzm.setBackgroundResource(R.drawable.yzm_bk);
					Log.i("几率", msg.obj.toString());
				}
			}
			if (msg.what == 2) {

				// The progress dialog opened on submit is closed first. Code 4 then clears the
				// saved code so it cannot be reused before returning to login.
				Animations.closeDialog();
				String code = Parses.UtilsParse("code", msg.obj.toString());
				Log.i("返回的code", code);
				switch (Integer.parseInt(code)) {
				case -2:
					Toast.makeText(ForgetPwdActivity.this, "该手机号码尚未注册,无法重置密码",
							50).show();
					break;
				case 4:
					saveYzm("");
					Intent i = getIntent();
					i.setClass(ForgetPwdActivity.this, LoginActivity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					break;
				default:
					Toast.makeText(ForgetPwdActivity.this, "网络拥堵，请耐心等待或重试!",
							50).show();
					break;
				}

			}
		}

	};
	/**
	 * Runs on a background thread. On JSONException it still sends a what=1 message carrying
	 * HttpClientUtils.error(500), so the handler gets a reply either way.
	 */
	Runnable getyzm = new Runnable() {

		@Override
		public void run() {
			Map<String, String> pairList = new HashMap<String, String>();
			pairList.put("usertel", username.getText().toString());
			try {
				String json = HttpClientUtils.HttpPosts(pairList, Paths.usergetyzm);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(1, HttpClientUtils.error(500)).sendToTarget();
			}
		}
	};

	/**
	 * Same pattern as getyzm, but it sends the phone, new password and typed code and replies with
	 * what=2.
	 */
	Runnable update = new Runnable() {

		@Override
		public void run() {
			Map<String, String> pairList = new HashMap<String, String>();
			pairList.put("usertel", username.getText().toString());
			pairList.put("password", password.getText().toString());
			pairList.put("yzm", edyzm.getText().toString());
			try {
				String json = HttpClientUtils.HttpPosts(pairList, Paths.usergetyzm);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = json;
				handler.sendMessage(msg);
				Log.i("修改信息", json);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(2, HttpClientUtils.error(500)).sendToTarget();
			}
		}
	};

	// 存取验证码
	public void saveYzm(String userinfo){
		// Codes are kept under key yzm in the private data preferences, which getYzm reads back.
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("yzm", userinfo);
		editor.commit();
	}
	public String getYzm() {
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		return sp.getString("yzm", null);
	}

	int count = 60;

	/**
	 * Schedules a tick every 1000 ms, starting immediately. With i = 60 the ticks send 60, 59, …,
	 * 1. At 0 the timer is cancelled, but that last 0 is still sent, and the handler treats it as
	 * the end of the countdown.
	 */
	public void startCount(int i) {
		count = i;
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (count <= 0) {
					timer.cancel();
				}
				Log.i("线程的", count + "");
				Message msg = new Message();
				msg.what = 3;
				msg.obj = count + "";
				handler.sendMessage(msg);
				count--;
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	// 判断用户输入条件
	public boolean ckuserinfo() {
		// Checks run in order, and only the first failing one shows a toast. The phone needs at
		// least 11 characters and both passwords at least 6 after trimming. The passwords must
		// match and the code must be exactly 6 characters; the result is true only if every check
		// passes.
		boolean ck = false;
		String sname = username.getText().toString();
		String spwd = password.getText().toString();
		String spwd2 = password1.getText().toString();
		String sedy = edyzm.getText().toString();
		if (sname.trim().length() < 11) {
			Toast.makeText(ForgetPwdActivity.this, "手机号码不能为空", 50).show();
		} else if (spwd.trim().length() < 6) {
			Toast.makeText(ForgetPwdActivity.this, "登陆密码不能为空", 50).show();
		} else if (spwd2.trim().length() < 6) {
			Toast.makeText(ForgetPwdActivity.this, "确认密码不能为空", 50).show();
		} else if (!spwd.equals(spwd2)) {
			Toast.makeText(ForgetPwdActivity.this, "输入的两次密码不一致", 50).show();
		} else if (sedy.trim().length() != 6) {
			Toast.makeText(ForgetPwdActivity.this, "验证码填写有误", 50).show();
		} else {
			ck = true;
		}

		return ck;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null if no code was ever requested, hence the check before cancelling.
		if (timer != null) {
			timer.cancel();
		}
	}
}
