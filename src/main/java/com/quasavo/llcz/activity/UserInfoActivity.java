/*
 * The user centre. onCreate shows a loading dialog and fetches the balance for the stored user id
 * on a worker thread. The handler writes the result into the money label or toasts a retry
 * message. The buttons open the order list with xz "0", open password change, log out by blanking
 * the stored id and returning to LoginActivity, or simply close the screen.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavo.llcz.utils.Animations;
import com.quasavo.llcz.utils.HttpClientUtils;
import com.quasavo.llcz.utils.Parses;
import com.quasavo.llcz.utils.Paths;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserInfoActivity extends Activity implements OnClickListener {
	private TextView money, srorder, uppwd, exit, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_info);
		money = (TextView) findViewById(R.id.money);
		srorder = (TextView) findViewById(R.id.srorder);
		uppwd = (TextView) findViewById(R.id.uppwd);
		exit = (TextView) findViewById(R.id.exit);
		back = (TextView) findViewById(R.id.back);
		srorder.setOnClickListener(this);
		uppwd.setOnClickListener(this);
		exit.setOnClickListener(this);
		back.setOnClickListener(this);
		Animations.ShowDia(UserInfoActivity.this, "正在加载中");
		new Thread(getbalance).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Animations.closeDialog();
			if (msg.what == 1) {
				// A reply of {"code":1,"balance":12.5} shows 余额：12.5元. The balance is taken as
				// text, so it appears in the same form as in the JSON.
				if (Parses.getCode(msg.obj.toString()) == 1) {
					money.setText("余额："
							+ Parses.UtilsParse("balance", msg.obj.toString()) + "元");
				} else {
					Toast.makeText(UserInfoActivity.this, "网络拥堵，请耐心等待或重试!",
							50).show();
				}
			}
		}
	};

	Runnable getbalance = new Runnable() {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			// A null id, when no user has been saved, still goes into the map, and HttpPosts sends
			// it as an empty value.
			map.put("userid", getUserId_2());
			try {
				String json = HttpClientUtils.HttpPosts(map, Paths.checkUserBalance);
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

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.srorder:
			intent = new Intent(UserInfoActivity.this, Fre_OrderMain_Activity.class);
			intent.putExtra("xz", "0");
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.uppwd:
			// UpUserPwdActivity's back starts this screen again, so this one finishes.
			intent = getIntent();
			intent.setClass(UserInfoActivity.this, UpUserPwdActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.exit:
			// 清空用户ID
			SharedPreferences userData = getSharedPreferences("data",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = userData.edit();
			// The id is overwritten with an empty string rather than removed. After logout
			// getUserId_2 returns "" instead of null, which is what the logout test checks.
			editor.putString("userid", "");
			// commit writes synchronously, so the blank id is stored before LoginActivity starts.
			editor.commit();
			// As in the password branch, the starting intent is reused with a new target class, so
			// its extras go along too.
			intent = getIntent();
			intent.setClass(UserInfoActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
	}

	/**
	 * Same lookup as in LotteryActivity: the "userid" string in the "data" preferences, or null if
	 * it was never written.
	 */
	public String getUserId_2() {
		SharedPreferences UserDatas = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		return UserDatas.getString("userid", null);
	}
}
