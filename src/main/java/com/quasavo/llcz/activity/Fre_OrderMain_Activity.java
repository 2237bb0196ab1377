/*
 * Shows a user's orders in one fragment container under three tabs, loading the list from the
 * server on a worker thread. The tab index is kept in the string field xz ("0", "1" or "2").
 * onCreate or a tab click sets it and starts getre, and getre sends the server reply to handler.
 * Handler stores the reply in json and calls setTabSelection again, so a new list fragment is
 * built from it. Because setTabSelection copies json into the fragment arguments, json must be set
 * before the call. Index 3 shows an empty-result fragment and index 4 an offline or error
 * fragment.
 */
package com.quasavo.llcz.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavo.llcz.utils.Animations;
import com.quasavo.llcz.utils.HttpClientUtils;
import com.quasavo.llcz.utils.Parses;
import com.quasavo.llcz.utils.Paths;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Fre_OrderMain_Activity extends Activity implements
		OnClickListener {
	/**
	 * List fragment for every tab; a new instance replaces it each time index 0, 1 or 2 is
	 * selected.
	 */
	private All_Order_Activity aOrder_Activity;
	/**
	 * Shown for index 4 (no network, or server code 404 or 500); created once, then only shown or
	 * hidden.
	 */
	private Sr_Order_Activity srOrder_Activity;
	/**
	 * Shown for index 3, when the server returns code 0; created once, then reused.
	 */
	private Zc_Order_Activity zOrder_Activity;
	private TextView btn_left;
	private View zcView, srView, allView;
	private ImageView zcimage, srimage, allimage;
	private TextView zcorder, srorder, allorder;
	private FragmentManager fragmentManager;
	/**
	 * Selected tab as a numeric string; it is sent to the server as the xz parameter and parsed
	 * back into the tab index.
	 */
	private String xz;
	/**
	 * Last server reply, passed to the list fragment under the key json; reset to empty whenever a
	 * reply is not shown as a list.
	 */
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fre__order_main_);
		xz = this.getIntent().getStringExtra("xz");
		initview();
		fragmentManager = getFragmentManager();
		// Cleared before the first selection, so the first list fragment is built with an empty
		// json until the reply arrives.
		this.json = "";
		// The launching intent must carry xz as "0", "1" or "2"; a missing or non-numeric value
		// makes Integer.parseInt throw here.
		setTabSelection(Integer.parseInt(this.xz));
		// With a connection the tab is shown now and redrawn by handler when the reply arrives;
		// without one, index 4 adds the offline fragment under the highlighted tab.
		if (getHttpNetstat()) {
			Animations.ShowDia(Fre_OrderMain_Activity.this, "正在加载中");
			new Thread(getre).start();
		} else {
			this.json = "";
			setTabSelection(4);
		}
	}

	@SuppressLint("CommitTransaction")
	private void initview() {
		zcView = findViewById(R.id.zc_layout);
		srView = findViewById(R.id.xf_layout);
		allView = findViewById(R.id.all_layout);
		zcimage = (ImageView) findViewById(R.id.zcimage);
		srimage = (ImageView) findViewById(R.id.xfimage);
		allimage = (ImageView) findViewById(R.id.allimage);
		zcorder = (TextView) findViewById(R.id.zcorder);
		srorder = (TextView) findViewById(R.id.xforder);
		allorder = (TextView) findViewById(R.id.allorder);
		zcView.setOnClickListener(this);
		srView.setOnClickListener(this);
		allView.setOnClickListener(this);
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}

		});
	}

	/**
	 * Each tab sets xz before starting getre, because the runnable reads the field when it builds
	 * the request. Example: tapping xf_layout sets xz to "2", shows tab 2 with the previous json,
	 * and the reply later rebuilds tab 2.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.all_layout:
			if (getHttpNetstat()) {
				Animations.ShowDia(Fre_OrderMain_Activity.this, "正在加载中");
				this.xz = "0";
				new Thread(getre).start();
				setTabSelection(0);
			} else {
				this.json = "";
				this.xz = "0";
				setTabSelection(4);
			}
			break;
		case R.id.zc_layout:
			if (getHttpNetstat()) {
				Animations.ShowDia(Fre_OrderMain_Activity.this, "正在加载中");
				this.xz = "1";
				new Thread(getre).start();
				setTabSelection(1);
			} else {
				this.json = "";
				this.xz = "1";
				setTabSelection(4);
			}
			break;
		case R.id.xf_layout:
			if (getHttpNetstat()) {
				Animations.ShowDia(Fre_OrderMain_Activity.this, "正在加载中");
				this.xz = "2";
				new Thread(getre).start();
				setTabSelection(2);
			} else {
				this.json = "";
				this.xz = "2";
				setTabSelection(4);
			}
			break;
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Arguments are copied from json at this point, so later changes to the field only reach a
		// fragment built by a later call.
		Bundle bd = new Bundle();
		bd.putString("json", this.json);
		Log.i("选择题目", index + "");
		switch (index) {

		case 0:
			allimage.setBackgroundResource(R.drawable.cc1);
			allorder.setTextColor(Color.RED);
			Log.i("设置了北京", "0");
			// Nulling the field means the else branch never runs: every call removes the earlier
			// fragment and adds a new one built from the current json.
			if (aOrder_Activity != null)
				transaction.remove(aOrder_Activity);
			aOrder_Activity = null;
			if (aOrder_Activity == null) {
				Log.i("我在执行", "1");
				aOrder_Activity = new All_Order_Activity();
				aOrder_Activity.setArguments(bd);
				transaction.add(R.id.content,
						aOrder_Activity);
			} else {
				Log.i("我在执行", "2");
				transaction.show(aOrder_Activity);
			}
			break;
		case 1:
			zcimage.setBackgroundResource(R.drawable.cc1);
			zcorder.setTextColor(Color.RED);
			Log.i("设置了北京", "0");
			if (aOrder_Activity != null)
				transaction.remove(aOrder_Activity);
			aOrder_Activity = null;
			if (aOrder_Activity == null) {
				Log.i("我在执行", "1");
				aOrder_Activity = new All_Order_Activity();
				aOrder_Activity.setArguments(bd);
				transaction.add(R.id.content,
						aOrder_Activity);
			} else {
				Log.i("我在执行", "2");
				transaction.show(aOrder_Activity);
			}
			break;
		case 2:
			srimage.setBackgroundResource(R.drawable.cc1);
			srorder.setTextColor(Color.RED);
			Log.i("执行0", "0");
			Log.i("设置了北京", "0");
			if (aOrder_Activity != null)
				transaction.remove(aOrder_Activity);
			aOrder_Activity = null;
			if (aOrder_Activity == null) {
				Log.i("我在执行", "1");
				aOrder_Activity = new All_Order_Activity();
				aOrder_Activity.setArguments(bd);
				transaction.add(R.id.content,
						aOrder_Activity);
			} else {
				Log.i("我在执行", "2");
				transaction.show(aOrder_Activity);
			}
			break;
		case 3:

			// First re-selects the current tab, which highlights it and commits its own
			// transaction with a new list fragment. The empty-result fragment is then added in
			// this outer transaction.
			setTabSelection(Integer.parseInt(this.xz));
			if (zOrder_Activity == null) {
				zOrder_Activity = new Zc_Order_Activity();
				transaction.add(R.id.content,
						zOrder_Activity);
			} else {
				transaction.show(zOrder_Activity);
			}
			break;
		case 4:
			// Same pattern as index 3: xz decides which tab stays highlighted. For example, xz "1"
			// lights zcimage while the offline fragment is added.
			setTabSelection(Integer.parseInt(this.xz));
			Log.i("无网络的时候选择的", this.xz);
			if (srOrder_Activity == null) {
				srOrder_Activity = new Sr_Order_Activity();
				transaction.add(R.id.content,
						srOrder_Activity);
			} else {
				transaction.show(srOrder_Activity);
			}
			break;
		}
		transaction.commit();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideFragments(FragmentTransaction transaction) {

		// The null checks skip fragments that have not been created yet, such as the offline
		// fragment before the first index 4.
		if (aOrder_Activity != null) {
			transaction.hide(aOrder_Activity);
		}
		if (srOrder_Activity != null) {
			transaction.hide(srOrder_Activity);
		}
		if (zOrder_Activity != null) {
			transaction.hide(zOrder_Activity);
		}
	}

	/**
	 * Resets all three tabs to the unselected drawable and grey text before one is highlighted
	 * again.
	 */
	private void clearSelection() {

		allimage.setBackgroundResource(R.drawable.cc2);
		allorder.setTextColor(Color.parseColor("#82858b"));
		zcimage.setBackgroundResource(R.drawable.cc2);
		zcorder.setTextColor(Color.parseColor("#82858b"));
		srimage.setBackgroundResource(R.drawable.cc2);
		srorder.setTextColor(Color.parseColor("#82858b"));

	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null
	 * NetworkInfo counts as no network.
	 */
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
	 * Runs on the main thread, so the fragment transactions triggered by the reply happen there.
	 * Only what 1 is handled. Code 1 keeps the reply as json and redraws the current tab, 0 shows
	 * the empty-result fragment, and 404 and 500 show the offline fragment. Any other code only
	 * closes the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Animations.closeDialog();
				int code = Parses.getCode(msg.obj.toString());//获取code 判断服务器返回的数据
				Log.i("这个是返回的数据", msg.obj.toString());
				switch (code) {
				case 1:
					Fre_OrderMain_Activity.this.json = msg.obj.toString();
					setTabSelection(Integer.parseInt(Fre_OrderMain_Activity.this.xz));
					break;
				case 0:
					Fre_OrderMain_Activity.this.json = "";
					setTabSelection(3);
					Log.i("这个是没有查询到的","真的没有查询到");
					break;
				case 404:
					Log.i("404","404");
					Fre_OrderMain_Activity.this.json = "";
					setTabSelection(4);
					break;
				case 500:
					Log.i("500","500");
					Fre_OrderMain_Activity.this.json = "";
					setTabSelection(4);
					break;			
				}

			}

		}

	};
	/**
	 * Runs off the main thread. It reads the userid that LoginActivity saved in the data
	 * preferences and posts it with xz. On JSONException it substitutes
	 * HttpClientUtils.error(500), so handler still gets message 1 and closes the loading dialog.
	 */
	Runnable getre = new Runnable() {

		@Override
		public void run() {

			Map<String, String> map = new HashMap<String, String>();
			SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
			String userid = sp.getString("userid", null);
			map.put("userid", userid);
			map.put("xz", Fre_OrderMain_Activity.this.xz);
			String result;
			try {

				result = HttpClientUtils.HttpPosts(map, Paths.usergetOrder);
			} catch (JSONException e) {
				e.printStackTrace();
				result = HttpClientUtils.error(500);
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			// handler was created on the main thread, so sendMessage moves the reply there; the
			// log call after it still runs on the worker.
			handler.sendMessage(msg);
			Log.i("主菜单服务器返回的数据", result);

		}

	};

}
