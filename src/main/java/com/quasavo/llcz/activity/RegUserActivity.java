/*
 * Registers a new account. ckuserinfo validates the three fields on the main thread, then the
 * phone number and password are posted on a worker thread. The handler turns the reply's code into
 * a toast. Code 1 means success and returns to login through toLogin, -1 means the number is
 * taken, and any other code, including the 500 or 404 error replies, shows the retry message.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class RegUserActivity extends Activity implements OnClickListener {
	private EditText username, password, password1;
	private TextView reg, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg_user);
		username = (EditText) findViewById(R.id.chusername);
		password = (EditText) findViewById(R.id.pwd);
		password1 = (EditText) findViewById(R.id.pwd1);
		reg = (TextView) findViewById(R.id.reg);
		reg.setOnClickListener(this);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			toLogin();
			break;
		case R.id.reg:
			if (ckuserinfo()) {
				Animations.ShowDia(RegUserActivity.this, "正在注册中");
				new Thread(reguser).start();
			}
			break;
		}
	}

	// Hands the current intent on to LoginActivity, as ForgetPwdActivity's back does.
	private void toLogin() {
		Intent i = getIntent();
		// Reusing the starting intent keeps every extra it carries. finish then removes this
		// screen, so back from login does not return here.
		i.setClass(RegUserActivity.this, LoginActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Animations.closeDialog();
			if (msg.what == 1) {
				// The code is read as text and then parsed, so an error reply gives 500 or 404 and
				// falls to the default branch.
				String code = Parses.UtilsParse("code", msg.obj.toString());
				switch (Integer.parseInt(code)) {
				case 1:
					Toast.makeText(RegUserActivity.this, "注册成功", 50).show();
					toLogin();
					break;
				case -1:
					Toast.makeText(RegUserActivity.this, "该手机号码已注册", 50).show();
					break;
				default:
					Toast.makeText(RegUserActivity.this, "网络拥堵，请耐心等待或重试!",
							50).show();
					break;
				}
			}
		}
	};

	Runnable reguser = new Runnable() {
		@Override
		public void run() {
			Map<String, String> pairList = new HashMap<String, String>();
			pairList.put("usertel", username.getText().toString());
			// Only the first password is sent; password1 is used only for the match check in
			// ckuserinfo.
			pairList.put("password", password.getText().toString());
			try {
				String json = HttpClientUtils.HttpPosts(pairList, Paths.regUserUrl);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				// Sending an error-shaped reply on failure lets the handler close the progress
				// dialog and show the retry toast.
				handler.obtainMessage(1, HttpClientUtils.error(500)).sendToTarget();
			}
		}
	};

	// 判断用户输入条件
	public boolean ckuserinfo() {
		// Checks run in order and stop at the first failure, showing a single toast. The order is:
		// phone under 11 characters after trim, password under 6, confirmation under 6, then
		// mismatch. Lengths are measured after trimming, but the match compares the raw strings,
		// so "123456" and "123456 " pass the length checks yet count as different.
		boolean ck = false;
		String sname = username.getText().toString();
		String spwd = password.getText().toString();
		String spwd2 = password1.getText().toString();
		if (sname.trim().length() < 11) {
			Toast.makeText(RegUserActivity.this, "手机号码不能为空", 50).show();
		} else if (spwd.trim().length() < 6) {
			Toast.makeText(RegUserActivity.this, "登陆密码不能为空", 50).show();
		} else if (spwd2.trim().length() < 6) {
			Toast.makeText(RegUserActivity.this, "确认密码不能为空", 50).show();
		} else if (!spwd.equals(spwd2)) {
			Toast.makeText(RegUserActivity.this, "输入的两次密码不一致", 50).show();
		} else {
			ck = true;
		}
		return ck;
	}
}
