/*
 * Logs a user in. The form's username and password are posted on a worker thread, and handler acts
 * on the server's code on the main thread. On code 0 it opens TestActivity, saves the returned
 * userId under userid in the data preferences (where the order screen reads it) and registers it
 * as the JPush alias, whose outcome arrives in gotResult. The login button is enabled only once
 * the password has more than five characters. The register and forgotten-password links replace
 * this screen, and back goes to the home screen.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quasavo.llcz.utils.Animations;
import com.quasavo.llcz.utils.HttpClientUtils;
import com.quasavo.llcz.utils.Parses;
import com.quasavo.llcz.utils.Paths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class LoginActivity extends Activity implements TagAliasCallback {
	private final String TAG = "LoginActivity";
	private EditText username, pwd;
	private Button login, reg;
	/**
	 * Closes the progress dialog for every message first, then branches on the code field of the
	 * JSON reply; codes other than 0, -2, 404 and 500 show nothing.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Animations.closeDialog();
			if (msg.what == 1) {

				String code = Parses.UtilsParse("code", msg.obj.toString());
				if (code.equals("0")) {
					String userid = Parses.UtilsParse("userId",
							msg.obj.toString());
					// Reuses the launching intent, so its extras are passed on to TestActivity.
					Intent intent = getIntent();
					intent.setClass(LoginActivity.this, TestActivity.class);
					startActivity(intent);
					SharedPreferences sharedPreferences = getSharedPreferences(
							"data", Context.MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					editor.putString("userid", userid);
					editor.commit();
					// Runs after the id is saved; an empty or invalid id only shows a toast and
					// skips alias registration.
					setAlias(userid);
					// 销毁当前activity
					LoginActivity.this.finish();
					overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);

				} else if (code.equals("-2")) {
					Animations.MessageBox(LoginActivity.this,
							"输入账号或者密码错误!");
					// After a wrong password the button stays disabled until the password is
					// edited again and has six or more characters.
					login.setEnabled(false);
					login.setBackgroundResource(R.drawable.reg_tj);
				} else if (code.equals("404")) {
					Animations.MessageBox(LoginActivity.this,
							"网络拥堵，请耐心等待或重试!");
				} else if (code.equals("500")) {
					Animations.MessageBox(LoginActivity.this,
							"网络拥堵，请耐心等待或重试!");
				}

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks the network first, then that both fields are non-empty, before showing
				// the dialog and starting userlogin.
				if (getHttpNetstat()) {
					if (checkUser()) {
						Animations.ShowDia(LoginActivity.this, "正在登陆中");
						new Thread(userlogin).start();
					} else {
						Animations.MessageBox(LoginActivity.this,
								"请输入您的账号已经密码");
					}

				} else {
					Animations.MessageBox(LoginActivity.this,
							"当前没有可用网络,请设置");
				}
			}
		});
		reg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the launching intent on to RegUserActivity and finishes this screen, so
				// it is not left on the back stack.
				Intent intent = getIntent();
				intent.setClass(LoginActivity.this, RegUserActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
				overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
			}
		});
		forget.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = getIntent();
				intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
				overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
			}
		});
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: a five-character password keeps the button disabled; typing a sixth
				// character enables it.
				int len = pwd.getText().toString().length();
				if (len > 5) {
					login.setEnabled(true);
					login.setBackgroundResource(R.drawable.tj);
				} else {
					login.setEnabled(false);
					login.setBackgroundResource(R.drawable.reg_tj);
				}
			}
		});
		pwd.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Matches both the press and the release of Enter, hiding the keyboard and
				// consuming the key event.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Service.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					handled = true;
				}

				return handled;
			}

		});
	}

	private TextView forget;

	private void initView() {
		username = (EditText) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		reg = (Button) findViewById(R.id.reg);
		// Disabled at start; only the password watcher or checkUser enables it.
		login.setEnabled(false);
		login.setBackgroundResource(R.drawable.reg_tj);
		forget = (TextView) findViewById(R.id.tzfj);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	/**
	 * Runs on a worker thread and reads the EditText values there. On JSONException code 500 is
	 * sent, so the progress dialog closes on the network message.
	 */
	Runnable userlogin = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<>();
			map.put("userName", username.getText().toString());
			map.put("userPassword", pwd.getText().toString());
			map.put("keyName", "YOUR_KEY_NAME");
			map.put("keyWd", "YOUR_KEY_PASSWORD");
			try {
				String json = HttpClientUtils.HttpPosts(map, Paths.UserloginUrl);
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

	public boolean getHttpNetstat() {

		// 获得网络连接服务
		ConnectivityManager connManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {

			return true;

		} else {
			return false;
		}

	}

	/**
	 * Needs only non-empty fields, unlike the watcher's six-character rule, and updates the button
	 * state to match the result.
	 */
	public boolean checkUser() {
		boolean flag = true;
		String Suser = username.getText().toString();
		String Spwd = pwd.getText().toString();
		if (Suser.length() > 0 && Spwd.length() > 0) {

			login.setEnabled(true);
			login.setBackgroundResource(R.drawable.tj);
		} else {
			login.setEnabled(false);
			login.setBackgroundResource(R.drawable.reg_tj);
			flag = false;
		}
		return flag;

	}

	// 按返回键时关闭页面并回到桌面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first key-down of a press is handled; repeats from holding back fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			LoginActivity.this.finish();
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Callback passed to setAliasAndTags. Code 0 is logged as info and any other code as an error,
	 * and the same text is passed to ExampleUtil.showToast.
	 */
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			logs = "Set tag and alias success, alias = " + alias
					+ "; tags = " + tags;
			Log.i(TAG, logs);
			break;
		default:
			logs = "Failed with errorCode = " + code + " alias = " + alias
					+ "; tags = " + tags;
			Log.e(TAG, logs);
		}

		ExampleUtil.showToast(logs, getApplicationContext());
	}

	/**
	 * Rejects an empty alias, and one that ExampleUtil.isValidTagAndAlias rejects, each with its
	 * own toast, before calling JPush with null tags and this activity as the callback.
	 */
	private void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this, R.string.error_tag_gs_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 调用JPush API设置Alias
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, null,
				this);

	}
}
