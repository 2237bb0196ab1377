/*
 * Runs a prize draw for the stored user. The start button shows a non-cancelable progress dialog
 * and posts the user id on a worker thread. The reply comes back through the handler, which closes
 * the dialog and shows either the prize or a retry message. Back finishes the screen with a fade.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.quasavo.llcz.utils.Animations;
import com.quasavo.llcz.utils.HttpClientUtils;
import com.quasavo.llcz.utils.Parses;
import com.quasavo.llcz.utils.Paths;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LotteryActivity extends Activity implements OnClickListener {
	private TextView begin_btn, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lottery);
		begin_btn = (TextView) findViewById(R.id.begin_btn);
		back = (TextView) findViewById(R.id.back);
		begin_btn.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_btn:
			Animations.ShowDia(LotteryActivity.this, "正在抽奖中");
			// The POST runs off the main thread; only the handler touches views.
			new Thread(lottery).start();
			break;
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
	}

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there.
	 * It closes the dialog before checking what, so any reply removes the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Animations.closeDialog();
			if (msg.what == 1) {
				// The server draws the prize; code 1 carries it.
				if (Parses.getCode(msg.obj.toString()) == 1) {
					Animations.MessageBox(LotteryActivity.this, "恭喜您抽中："
							+ Parses.UtilsParse("prize", msg.obj.toString()));
				} else {
					Animations.MessageBox(LotteryActivity.this, "网络拥堵，请耐心等待或重试!");
				}
			}
		}
	};

	Runnable lottery = new Runnable() {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", getUserId_2());
			try {
				String json = HttpClientUtils.HttpPosts(map, Paths.lotteryUrl);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSONException still sends a reply shaped like the server's, {"code":500}. The
				// handler then closes the dialog and shows the retry message.
				handler.obtainMessage(1, HttpClientUtils.error(500)).sendToTarget();
			}
		}
	};

	/**
	 * Reads the "userid" string from the "data" preferences, or null if it was never written.
	 */
	public String getUserId_2() {
		SharedPreferences UserDatas = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		return UserDatas.getString("userid", null);
	}
}
