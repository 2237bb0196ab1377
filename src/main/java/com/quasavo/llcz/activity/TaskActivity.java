/*
 * Shows four task tiles: three open offer walls through the DevInit, Npbk/Npaf and AppConnect
 * libraries, and one opens LotteryActivity. Each offer tile reads the "userid" stored in the
 * private "data" preferences and hands it to its library before showing that library's screen.
 * onStart logs that stored ID and notes when it is missing or empty. getData builds a fixed list
 * of image and title maps.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.gzyzllcza.DevInit;

import i.o.p.Npaf;
import i.o.p.os.Npbk;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskActivity extends Activity {

	/**
	 * The four clickable tiles, bound in initview before onCreate attaches their listeners.
	 */
	private ImageView task1, task2, task3, task4;
	/**
	 * Set to this activity inside the first tile's click, just before it is passed to showOffers.
	 */
	private TaskActivity me;
	private final String mDianleDSK = "Dianle SDK";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task);
		initview();
		task1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Runs on every tap: DevInit is initialised with the app key, then given the user
				// ID, then asked to show offers, in that order.
				DevInit.initGoogleContext(TaskActivity.this,
						"YOUR_DEVINIT_APP_KEY");
				SharedPreferences userData = getSharedPreferences("data",
						Context.MODE_PRIVATE);
				// null when no user ID has been stored; passed through unchanged.
				String userid = userData.getString("userid", null);
				DevInit.setCurrentUserID(TaskActivity.this, userid);
				me = TaskActivity.this;
				DevInit.showOffers(me);
			}
		});
		task2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 获取userid
				SharedPreferences userData = getSharedPreferences("data",
						Context.MODE_PRIVATE);
				String userid = userData.getString("userid", null);

				// 设置用户ID
				Npbk k = Npbk.getInstance(TaskActivity.this);
				// The user ID is handed to Npbk first; after that Npaf.init runs with the app ID
				// and secret, then the mfu, mft, meq and mfv calls follow in that order.
				k.mfl(userid);

				// 初始化appid和appkey
				Npaf af = Npaf.getInstance(TaskActivity.this);
				af.init("YOUR_NPAF_APP_ID", "YOUR_NPAF_APP_SECRET", false);

				Npbk.getInstance(TaskActivity.this).mfu(true);
				Npaf.getInstance(TaskActivity.this).mft(true);
				Npbk.getInstance(TaskActivity.this).meq();

				Npbk.getInstance(TaskActivity.this).mfv();
			}
		});
		task3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = getIntent();
				// Reuses this activity's own Intent, so any extras it arrived with are carried to
				// LotteryActivity.
				intent.setClass(TaskActivity.this, LotteryActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		task4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 获取userid
				SharedPreferences userData = getSharedPreferences("data",
						Context.MODE_PRIVATE);
				String userid = userData.getString("userid", null);
				// The three-argument getInstance is called first; the calls that follow use the
				// single-argument form.
				AppConnect.getInstance("YOUR_WAPS_APP_ID", "waps", TaskActivity.this);
			    AppConnect.getInstance(TaskActivity.this).getConfig(userid, "defaultValue");
			    AppConnect.getInstance(TaskActivity.this).getSignatureMd5(TaskActivity.this);
			    // 展示推荐墙
				AppConnect.getInstance(TaskActivity.this).showOffers(TaskActivity.this,userid);
			}
		});
	}

	private void initview() {
		task1 = (ImageView) findViewById(R.id.task1);
		task2 = (ImageView) findViewById(R.id.task2);
		task3 = (ImageView) findViewById(R.id.task3);
		task4 = (ImageView) findViewById(R.id.task4);
		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TaskActivity.this.finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}

	/**
	 * The loop runs i from 0 to 4, but only 0 to 3 add an entry, so the list always holds four
	 * maps, each with a drawable ID under "ItemImage" and a title under "ItemTitle".
	 */
	public ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {

			if (i == 0) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.task_jfq1);// 图像资源的ID
				map.put("ItemTitle", "已经参加人数2000人");
				listItem.add(map);
			} else if (i == 1) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.task_jfq2);// 图像资源的ID
				map.put("ItemTitle", "已经参加人数12000人");
				listItem.add(map);
			} else if (i == 2) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.task_jfq3);// 图像资源的ID
				map.put("ItemTitle", "已经参加人数20200人");
				listItem.add(map);
			} else if (i == 3) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.task_cj);// 图像资源的ID
				map.put("ItemTitle", "已经参加人数20002人");
				listItem.add(map);
			}

		}
		return listItem;
	}
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences userData2 = this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String s = userData2.getString("userid", null);
		Log.i("userid", String.valueOf(s));
		// A missing or empty ID is only logged; the activity stays open.
		if (s == null || s.equals("")) {
			Log.i("围殴", "真心不能进去");
		}

	}
	/**
	 * Always returns "isclaose" without reading se; that string is not blank, so the check never
	 * turns it into null.
	 */
	public String readEditTextViewString(EditText se) {
		String stringUser = "isclaose";
		if (stringUser == null || stringUser.trim().equals("")) {
			stringUser = null;
		}
		return stringUser;
	}

}
