/*
 * Lets a user enter a phone number, look up which data packages it can buy, and then buy one, with
 * an auto-scrolling two-image banner on top. Network calls run on plain threads through the
 * runnables checkUserTel, checkMoney and userbuyflow. Each posts its reply to the shared handler
 * hanle with what 1, 2 or 3, and the handler updates the widgets on the main thread. The required
 * order is number lookup, then a balance check from the exchange button, then the confirm screen
 * QrBuyActivity, whose result in onActivityResult starts the purchase. The fields flag, packtype
 * and regionCode carry the lookup result into the purchase request.
 */
package com.quasavo.llcz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavo.llcz.adapter.GridViewAdapter;
import com.quasavo.llcz.pop.GridPop;
import com.quasavo.llcz.utils.Animations;
import com.quasavo.llcz.utils.ArrayListHelp;
import com.quasavo.llcz.utils.HttpClientUtils;
import com.quasavo.llcz.utils.Parses;
import com.quasavo.llcz.utils.Paths;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class TestActivity extends Activity {

	private Button exchangeButton;
	private ImageView bdTypeView, qgTypeView;
	private LinearLayout btn1, btn2;
	private TextView liuliang,  price;
	private EditText usertel;
	private static String sessionKey;
	private LinearLayout qgContainer, userCenterLayout;
	private GridView flowGrid;
	private GridPop gridpop;
	private String flag;// 选中的流量类型："1" 或 "2"
	/**
	 * Set from the packtype field of each number-lookup reply and sent unchanged to both the
	 * confirm screen and the purchase request.
	 */
	private String packtype;
	/**
	 * Taken from the gui field of the lookup reply; userbuyflow may rewrite it in place before
	 * sending.
	 */
	private String regionCode;
	private TextView usageTermsView;

	// 滚动的图片
	private List<ImageView> imageViews; // 滑动的图片集合

	private int[] imageResId; // 图片ID

	private String[] titles; // 图片标题

	private List<View> dots; // 图片标题正文的那些点

	private TextView tv_title;
	private ViewPager viewPager;
	/**
	 * Written by the page listener on the main thread and by ScrollTask on the executor thread,
	 * and read by the handler.
	 */
	private int currentItem = 0; // 当前图片的索引号

	/**
	 * Recreated in every onStart and shut down in onStop, so the banner only advances while the
	 * activity is visible.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	// 切换当前显示的图片
	@SuppressLint("HandlerLeak")
	Handler hanle = new Handler() {
		// Created without a Looper argument, the handler is bound to the thread that builds the
		// activity, the main thread, so every reply is applied to widgets there. Any message,
		// including the empty what 0 that ScrollTask sends, first moves the pager to currentItem,
		// so a network reply also snaps the banner to the current index.
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
			if (msg.what == 1) {
				// The package row is shown for every lookup reply; codeSerivce hides it again when
				// the flag 1 list is empty.
				qgContainer.setVisibility(LinearLayout.VISIBLE);
				Animations.closeDialog();
				int code = Parses.getCode(msg.obj.toString());
				packtype = Parses.UtilsParse("packtype", msg.obj.toString());
				// Log.i rejects a null message, so a reply with no packtype field, such as the
				// network-trouble codes, is logged as "null".
				Log.i("这个是电话号码得瑟类型", packtype + "");
				regionCode = Parses.UtilsParse("gui", msg.obj.toString());
				// Codes 500 and 404 mean no usable reply arrived; every other code, including 0 to
				// 3, goes to codeSerivce.
				if (code == 500) {
					Animations.MessageBox(TestActivity.this, "网络拥堵，请耐心等待或重试!");

				} else if (code == 404) {
					Animations.MessageBox(TestActivity.this, "网络拥堵，请耐心等待或重试!");
				} else {
					codeSerivce(code, msg.obj.toString());
				}
			}
			if (msg.what == 2) {
				Animations.closeDialog();

				int code = Parses.getCode(msg.obj.toString());

				if (code == 500) {
					Animations.MessageBox(TestActivity.this, "网络拥堵，请耐心等待或重试!");
				} else if (code == 404) {
					Animations.MessageBox(TestActivity.this, "网络拥堵，请耐心等待或重试!");

				} else {
					// The balance field is parsed as a float, so "12.50" becomes 12.5, and passed
					// to isPay, which opens the confirm screen.
					float banlance = Float.parseFloat(Parses.UtilsParse(
							"balance", msg.obj.toString()));
					isPay(banlance);

				}
			}

			if (msg.what == 3) {
				Animations.closeDialog();

				int code = Parses.getCode(msg.obj.toString());
				// Purchase reply codes: 1 means accepted, 500 failed, 404 network trouble, -1
				// opens QrCustomdialogActivity, and any other value is reported as a failed
				// purchase.
				if (code == 1) {
					Animations.MessageBox(TestActivity.this,
							"订单已提交，请耐心等待！\n如有其他问题请联系客服。");
				} else if (code == 500) {
					Animations.MessageBox(TestActivity.this, "订单提交失败,建议重新购买");
				} else if (code == 404) {
					Animations.MessageBox(TestActivity.this, "网络拥堵，请耐心等待或重试!");
				} else if (code == -1) {
					Intent intent = getIntent();
					intent.setClass(TestActivity.this,
							QrCustomdialogActivity.class);
					startActivity(intent);
				} else {
					Animations.MessageBox(TestActivity.this, "购买失败");
				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android rejects it once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 自动更新
		UmengUpdateAgent.update(this);
		setContentView(R.layout.activity_test);

		initView();

		UserTelCheck();
		// The exchange button stays disabled until a lookup reply with code 1 or 2 enables it.
		exchangeButton.setEnabled(false);

		getimage();

	}

	private void initView() {

		exchangeButton = (Button) findViewById(R.id.dh);
		exchangeButton.setOnClickListener(new ClickListener());

		bdTypeView = (ImageView) findViewById(R.id.bd);
		qgTypeView = (ImageView) findViewById(R.id.qg);

		bdTypeView.setOnClickListener(new ClickListener());
		liuliang = (TextView) findViewById(R.id.liuliang);
		price = (TextView) findViewById(R.id.price);
		btn2 = (LinearLayout) findViewById(R.id.main_btn2);
		usertel = (EditText) findViewById(R.id.usertel);
		qgContainer = (LinearLayout) findViewById(R.id.qgl);
		btn2.setOnClickListener(new ClickListener());
		qgTypeView.setOnClickListener(new ClickListener());
		// This second listener replaces the one set on bdTypeView above; selectAll later replaces
		// the listeners of both type buttons.
		bdTypeView.setOnClickListener(new ClickListener());
		userCenterLayout = (LinearLayout) findViewById(R.id.gd);
		userCenterLayout.setOnClickListener(new ClickListener());
		// 适用范围说明
		usageTermsView = (TextView) findViewById(R.id.dhsx);
		usageTermsView.setText(Html.fromHtml("<u>适用范围</u>"));

		usageTermsView.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getIntent returns this activity's own intent object, so the title and url extras
				// added here stay on it and go along with later screens started from the same
				// intent.
				Intent intent = getIntent();
				intent.putExtra("title", "使用说明");
				intent.putExtra("url",
						"http://www.flowshop.example/portal/jsp/shiyong.jsp");
				intent.setClass(TestActivity.this, WebActivity.class);
				startActivity(intent);

				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

	}

	private class ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Branches that need a session treat a missing or empty stored userid as logged out
			// and send the user to LoginActivity, finishing this screen.
			switch (v.getId()) {
			case R.id.main_btn2:
				if (usertel.getText().toString().trim().length() >= 11) {
					// gridpop only exists after a lookup has built a package list, so before that
					// a full-length number does nothing here.
					if (gridpop != null) {
						if (gridpop.isShowing())
							gridpop.dismiss();
						else {
							gridpop.showAsDropDown(v);
						}
					}
				}else{
					Toast.makeText(TestActivity.this, "请填写电话号码", 50).show();
				}
				break;
			case R.id.dh:
				if (getUserId_2()!=null&&!getUserId_2().equals("")) {
					if (getHttpNetstat()) {
						// The balance is fetched first; message 2 then calls isPay with it.
						Animations.ShowDia(TestActivity.this, "查询余额中");
						new Thread(checkMoney).start();
					} else{
						Animations.MessageBox(TestActivity.this, "当前没有可用网络，请设置");
					}
				} else {
					Intent intent = getIntent();
					intent.setClass(TestActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			// With a full number these do nothing; after a code 2 lookup, selectAll installs the
			// listeners that switch between lists.
			case R.id.qg:
				if (usertel.getText().toString().trim().length() >= 11) {
				} else {
					Toast.makeText(TestActivity.this, "请填写电话号码", 50).show();
				}
				break;
			case R.id.bd:
				if (usertel.getText().toString().trim().length() >= 11) {
				} else {
					Toast.makeText(TestActivity.this, "请填写电话号码", 50).show();
				}
				break;
			case R.id.gd:
				if (getUserId_2()!=null&&!getUserId_2().equals("")){
					Intent intent = getIntent();
					intent.setClass(TestActivity.this, UserInfoActivity.class);
					startActivity(intent);
				} else{
					startActivity(new Intent(TestActivity.this,
							LoginActivity.class));
					finish();
				}
				break;

			default:
				break;
			}

		}
	}

	public void UserTelCheck() {
		usertel.addTextChangedListener(new TextWatcher() {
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
				String tel = usertel.getText().toString();
				// The lookup starts only at exactly 11 characters that start with 13, 15 or 18 and
				// continue with nine digits. Other 11-character text shows an error box, and any
				// other length resets the controls through connt.
				if (tel.length() == 11) {
					if (getHttpNetstat()) {
						if (tel.matches("^(13|15|18)\\d{9}$")) {
							Animations.ShowDia(TestActivity.this,"验证号码中");
							new Thread(checkUserTel).start();
						} else {
							Animations.MessageBox(TestActivity.this,
									"请输入正确的手机号码!");
						}
					}else{
						Animations.MessageBox(TestActivity.this, "当前没有可用的网络，请设置网络");
					}
				} else {
					// 号码不完整时将控件置为不可用状态。
					connt();
				}

			}

		});

	}

	/**
	 * Runs on a worker thread; it reads the typed number and hands the raw reply string to the
	 * handler as what 1 instead of touching views.
	 */
	Runnable checkUserTel = new Runnable() {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("usertel", usertel.getText().toString());
			try {
				String result = HttpClientUtils.HttpPosts(map,
						Paths.checkUserTelUrl);

				Log.i("这个是验证返回的数据", result.toString());

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				hanle.sendMessage(msg);

			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON failure is still posted under what 1, so the handler closes the progress
				// dialog and reports the error.
				hanle.obtainMessage(1, HttpClientUtils.error(500)).sendToTarget();
			}

		}
	};

	/**
	 * Code 0 (invalid number) and code 3 (unsupported phone) both reset the controls. Code 1
	 * offers only the flag 1 packages, and code 2 offers both kinds and starts on the flag 2 list.
	 * Any other code leaves the screen unchanged.
	 */
	private void codeSerivce(int code, String json) {
		Log.i("返回的code", code + "");
		List<Map<String, String>> flows = null;
		switch (code) {
		case 0:
			connt();
			exchangeButton.setEnabled(false);
			Animations.MessageBox(TestActivity.this, "请输入正确的手机号码!");
			break;
		case 1:
			flag = "1";
			btn2.setEnabled(true);
			exchangeButton.setEnabled(true);
			// Only the flag 1 kind exists, so its button stays enabled and the other is disabled.
			bdTypeView.setEnabled(false);
			qgTypeView.setEnabled(true);
			flows = Parses.ParseQgTel(json);

			qg(ArrayListHelp.getFlowName(flows), Parses
					.ParseQgTel(json));
			break;
		case 2:
			flag = "2";
			exchangeButton.setEnabled(true);
			btn2.setEnabled(true);
			bdTypeView.setEnabled(true);
			qgTypeView.setEnabled(true);

			List<Map<String, String>> datas = Parses.ParseQgTel(json);
			List<Map<String, String>> datas2 = Parses.ParseBdTel(json);

			ArrayList<String> qglist = ArrayListHelp.getFlowName(datas);
			// An empty flag 1 list hides the package row that the handler has just shown.
			if (qglist.size() == 0) {
				qgContainer.setVisibility(LinearLayout.INVISIBLE);
			}
			ArrayList<String> bdlist = ArrayListHelp.getFlowName(datas2);
			selectAll(qglist, bdlist, Parses.ParseQgTel(json),
					Parses.ParseBdTel(json));
			break;
		case 3:
			exchangeButton.setEnabled(false);
			connt();
			Animations.MessageBox(TestActivity.this, "暂时不支持您的手机!");
			break;
		default:
			break;
		}
	}

	// 显示流量业务列表，如果有的话
	public void qg(ArrayList<String> list,
			final List<Map<String, String>> qglist) {
		// Builds the popup grid for the flag 1 list. Each name gets an MB suffix, and the first
		// entry is preselected and priced; picking an item updates the amount and price and closes
		// the popup. The get(0) call requires at least one name.
		btn2.setEnabled(true);
		qgTypeView.setBackgroundResource(R.drawable.change_xz1);
		bdTypeView.setBackgroundResource(R.drawable.change_xz2);
		final ArrayList<String> stringArray = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			stringArray.add(list.get(i) + "MB");
		}
		liuliang.setText(stringArray.get(0));
		price.setText(ArrayListHelp.getFlowPrice(qglist, stringArray.get(0)));

		// A new popup replaces the previous one on each call, so gridpop always holds the list
		// shown last.
		gridpop = new GridPop(this, R.layout.pop_list);
		flowGrid = gridpop.getAllItemGrid();

		GridViewAdapter adapter = new GridViewAdapter(this, stringArray);

		flowGrid.setAdapter(adapter);
		flowGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置标题为当前点击的网格项
				liuliang.setText(stringArray.get(position));
				price.setText(ArrayListHelp.getFlowPrice(qglist,
						stringArray.get(position)));
				if (gridpop.isShowing()) {
					gridpop.dismiss();
				}
			}
		});
	}

	/**
	 * 显示流量业务信息
	 */
	public void bd(ArrayList<String> list,
			final List<Map<String, String>> bdlist) {
		// Works the same way as qg, but for the flag 2 list, and leaves the button backgrounds to
		// its caller.
		final ArrayList<String> stringArray = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			stringArray.add(list.get(i) + "MB");
		}
		liuliang.setText(stringArray.get(0));
		price.setText(ArrayListHelp.getFlowPrice(bdlist, stringArray.get(0)));

		gridpop = new GridPop(this, R.layout.pop_list);
		flowGrid = gridpop.getAllItemGrid();

		GridViewAdapter adapter = new GridViewAdapter(this, stringArray);

		flowGrid.setAdapter(adapter);
		flowGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置标题为当前点击的网格项
				liuliang.setText(stringArray.get(position));
				price.setText(ArrayListHelp.getFlowPrice(bdlist,
						stringArray.get(position)));
				if (gridpop.isShowing()) {
					gridpop.dismiss();
				}
			}
		});
	}

	/**
	 * Shows the flag 2 list first, with its button highlighted. It then replaces both type
	 * buttons' listeners, so each click sets flag, swaps the highlighted background and rebuilds
	 * the popup for its own list.
	 */
	public void selectAll(final ArrayList<String> qglist,
			final ArrayList<String> bdlist,
			final List<Map<String, String>> qglist1,
			final List<Map<String, String>> bdlist1) {
		bdTypeView.setBackgroundResource(R.drawable.change_xz1);
		qgTypeView.setBackgroundResource(R.drawable.change_xz2);
		bd(bdlist, bdlist1);
		qgTypeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "1";
				qgTypeView.setBackgroundResource(R.drawable.change_xz1);
				bdTypeView.setBackgroundResource(R.drawable.change_xz2);
				qg(qglist, qglist1);
			}
		});

		bdTypeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "2";
				bdTypeView.setBackgroundResource(R.drawable.change_xz1);
				qgTypeView.setBackgroundResource(R.drawable.change_xz2);
				bd(bdlist, bdlist1);
			}
		});
	}

	/**
	 * Returns the controls to the no-number state: all buttons disabled, neither type highlighted,
	 * price 0 and no amount.
	 */
	public void connt() {
		bdTypeView.setEnabled(false);
		qgTypeView.setEnabled(false);
		exchangeButton.setEnabled(false);
		btn2.setEnabled(false);
		bdTypeView.setBackgroundResource(R.drawable.change_xz2);
		qgTypeView.setBackgroundResource(R.drawable.change_xz2);
		price.setText("0");
		liuliang.setText("");
	}

	public void isdh() {
		// Only the exact text 0.0 disables the button; any other text, including the 0 written by
		// connt, enables it.
		if (price.getText().toString().equals("0.0")) {
			exchangeButton.setEnabled(false);
		} else {
			exchangeButton.setEnabled(true);
		}
	}

	/**
	 * Reads the stored user id from the private data preferences; the result is null when none is
	 * stored.
	 */
	public String getUserId_2() {
		SharedPreferences preferences = getSharedPreferences("data",
				MODE_PRIVATE);
		return preferences.getString("userid", null);
	}

	/**
	 * Stores the balance as text in the static Paths.banlance1, so 12.5 becomes "12.5", where
	 * other screens can read it. It then opens QrBuyActivity with request code 20 so that
	 * onActivityResult can start the purchase.
	 */
	private void isPay(Float banlance) {
		if (usertel.getText().length() == 11) {
			Paths.banlance1 = banlance + "";
			// The parsed value is not kept; a price text that is not a whole number, such as 9.5,
			// throws NumberFormatException before the confirm screen opens.
			Integer.parseInt(price.getText().toString());
			Intent newIntent = new Intent(this, QrBuyActivity.class);
			// The amount text ends in MB, so dropping the last two characters sends only the
			// number: 100MB has length 5 and becomes 100.
			int kk = liuliang.getText().toString().length();
			newIntent.putExtra("liuliang", liuliang.getText().toString()
					.substring(0, kk - 2));
			newIntent.putExtra("type", flag);
			newIntent.putExtra("packtype", packtype);
			newIntent.putExtra("usertel", usertel.getText().toString());
			newIntent.putExtra("paymentMoney", price.getText().toString());
			startActivityForResult(newIntent, 20);
		} else {
			exchangeButton.setEnabled(false);
			new AlertDialog.Builder(this).setTitle("温馨提示")
					.setMessage("请先输入要充值的手机号码！").setPositiveButton("知道了", null)
					.show();
		}
	}

	/**
	 * Runs on a worker thread and posts the balance reply as what 2; a JSON failure is posted the
	 * same way, so the dialog still closes.
	 */
	Runnable checkMoney = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", getUserId_2());
			try {
				String result = HttpClientUtils.HttpPosts(map,
						Paths.checkUserBalance);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				Log.i("查询到的余额", result);
				hanle.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				hanle.obtainMessage(2, HttpClientUtils.error(500)).sendToTarget();
			}

		}
	};
	/**
	 * Builds the purchase request from the selected amount, flag, packtype, number and price, then
	 * posts the reply as what 3.
	 */
	Runnable userbuyflow = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			int kk = liuliang.getText().toString().length();

			map.put("userid", getUserId_2());
			map.put("liuliang", liuliang.getText().toString()
					.substring(0, kk - 2));
			map.put("type", flag);
			map.put("packtype", packtype);
			map.put("usertel", usertel.getText().toString());
			map.put("paymentMoney", price.getText().toString());
			Log.i("向上提交的数据", map.toString());
			// The field itself is overwritten, so this region is sent as 1; the next lookup reply
			// sets regionCode again.
			if (regionCode.equals("北京")) {
				regionCode = "1";
			}
			map.put("gui", regionCode);
			map.put("channelId", "2");

			try {
				String result = HttpClientUtils.HttpPostJson2(map,
						Paths.buyflowUrl);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = result;
				hanle.sendMessage(msg);

			} catch (JSONException e) {
				e.printStackTrace();
				hanle.obtainMessage(3, HttpClientUtils.error(500)).sendToTarget();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request 20 is the confirm screen opened by isPay. Only a returned result extra of "1"
		// starts the purchase; any other value does nothing.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			if (data.getExtras().getString("result").equals("1")) {
				if(getHttpNetstat()){
					Animations.ShowDia(TestActivity.this, "购买流量中");
					new Thread(userbuyflow).start();
				}else{
					Animations.MessageBox(TestActivity.this, "当前没有可用的网络，请设置");
				}
			}
		}
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean getHttpNetstat() {
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
	
	/**
	 * 双击退出程序
	 */
	long exitTime = 0;
	/**
	 * A first back press shows a toast and records the time, and a second press within 2000 ms
	 * finishes the activity and opens the home screen. For example, presses at 0 ms and 1500 ms
	 * exit, while presses at 0 ms and 2500 ms only show the toast again. Held-key repeats are
	 * skipped, and every back press is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 当Activity显示出来后，每十秒切换一次图片显示
	 */
	@Override
	protected void onStart() {

		// A fresh executor is needed because the one shut down in onStop cannot take new tasks.
		// The first switch comes after 1 second, then one every 10 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每十秒切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10,
				TimeUnit.SECONDS);

		super.onStart();
	}

	/**
	 * 当Activity不可见的时候停止切换
	 */
	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();

		super.onStop();
	}

	/**
	 * 切换图片的任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the executor thread, so it only advances the index and leaves the page change to
		 * the handler on the main thread. With two images the index goes 0, 1, 0; the message has
		 * what 0, so only the page switch in handleMessage applies.
		 */
		public void run() {
			synchronized (viewPager) {

				currentItem = (currentItem + 1) % imageViews.size();
				hanle.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 当ViewPager选中页面改变时调用
	 * 
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * Index of the currently highlighted dot, kept so its highlight can be reset when another
		 * page is selected.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 */
		public void onPageSelected(int position) {
			// Storing the selected page lets the timer continue from a page the user swiped to.
			// titles and dots are indexed by position, so each needs one entry per image.
			currentItem = position;
			tv_title.setText(titles[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * 填充ViewPager页面的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		public int getCount() {

			return imageResId.length;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {

			// instantiateItem returns the page view itself, so an identity comparison matches each
			// page to its view.
			return arg0 == arg1;
		}

		public void startUpdate(View arg0) {
		}

		public Object instantiateItem(View arg0, final int index) {
			// Pages are the prebuilt ImageViews and are reused each time; destroyItem removes them
			// from the pager so they can be added again later.
			View view = imageViews.get(index);
			Log.i("userid", getUserId_2() + "");
			/**
			 * 添加ImageView响应事件
			 */
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=getIntent();
					// Banner 0 opens TaskActivity and banner 1 opens SelectActivity when a user id
					// is stored; otherwise both open LoginActivity. Unlike the buttons, this path
					// does not finish the screen.
					switch (index) {
					case 0:
						if (getUserId_2()!=null&&!getUserId_2().equals("")) {
							intent.setClass(TestActivity.this, TaskActivity.class);
							startActivity(intent);
						} else {
							intent.setClass(TestActivity.this,LoginActivity.class);
							startActivity(intent);
						}
						break;
					case 1:
						if (getUserId_2()!=null&&!getUserId_2().equals("")) {
							intent.setClass(TestActivity.this, SelectActivity.class);
							startActivity(intent);				
						} else {
							intent.setClass(TestActivity.this,LoginActivity.class);
							startActivity(intent);
						}
						break;

					default:
						break;
					}
				}
			});
			((ViewPager) arg0).addView(view);
			return imageViews.get(index);
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		public void finishUpdate(View arg0) {
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			// Returning null means the pager saves no state.
			return null;
		}

	}

	private void getimage() {

		// titles and the two dots below are fixed at two entries, so adding an image also needs a
		// new title and a new dot view.
		imageResId = new int[] { R.drawable.a, R.drawable.b };

		titles = new String[imageResId.length];
		titles[0] = "白送流量,还等什么?快来领取吧";
		titles[1] = "流量翻倍送,让你用个倍儿爽";

		imageViews = new ArrayList<ImageView>();

		for (int i = 0; i < imageResId.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}

		// 指示点初始化
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(titles[0]);// 默认显示的标题

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.testa, menu);
		return true;
	}

}
