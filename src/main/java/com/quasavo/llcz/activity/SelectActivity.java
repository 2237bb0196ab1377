/*
 * Shows a payment-method picker with three tabs, each swapping a fragment into R.id.cc and
 * recording the chosen index in flag. The Pay_xz1Activity fragment reports the picked amount back
 * through onButtonClick, which sets money and the go flag; any tab tap clears go again. The pay
 * button runs checkuser, whose code decides between a prompt, a no-network toast, or starting
 * GetTnTask (tab 0) or GetZfbOrder (tab 2) with the stored user ID and amount. onActivityResult
 * turns the returned pay_result extra into a toast.
 */
package com.quasavo.llcz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavo.llcz.utils.GetZfbOrder;
import com.tclpay.demo.uppay.plugin.GetTnTask;

public class SelectActivity extends Activity implements OnClickListener,
		Pay_xz1Activity.OnButtonClick {
	/**
	 * Clickable rows for the three payment options; the matching image and label views are
	 * highlighted in red when that tab is selected.
	 */
	private View wyview, cftview, zfbview;
	private ImageView wyimage, cftimage, zfbimage;
	private FragmentManager fragmentManager;
	private Pay_xz1Activity pay_xz1Activity;
	private Pay_error_Activity pay_error_Activity;
	private TextView wyorder, cftorder, zfborder, qs, back;
	private Button pay;
	private Resources res;
	/**
	 * Amount text delivered by onButtonClick; stays null until the fragment reports a choice.
	 */
	private String money;
	/**
	 * True only after the fragment reports a chosen amount; every tab tap resets it, so the amount
	 * must be picked again in the new fragment before paying.
	 */
	private boolean go = false;
	/**
	 * Selected tab index 0, 1 or 2; its default of 0 matches the setTabSelection(0) done in
	 * onCreate.
	 */
	private int flag;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		initview();
		// Must be set before setTabSelection, which begins its transaction on this manager.
		fragmentManager = getFragmentManager();
		setTabSelection(0);

	}

	private void initview() {
		wyview = findViewById(R.id.wyview);
		cftview = findViewById(R.id.cftview);
		zfbview = findViewById(R.id.zfbview);
		wyimage = (ImageView) findViewById(R.id.wyimage);
		cftimage = (ImageView) findViewById(R.id.cftimage);
		zfbimage = (ImageView) findViewById(R.id.zfbimage);
		wyorder = (TextView) findViewById(R.id.wyorder);
		cftorder = (TextView) findViewById(R.id.cftorder);
		zfborder = (TextView) findViewById(R.id.zfborder);
		qs = (TextView) findViewById(R.id.qs);
		back = (TextView) findViewById(R.id.back);
		pay = (Button) findViewById(R.id.pay);
		pay.setOnClickListener(this);
		wyview.setOnClickListener(this);
		cftview.setOnClickListener(this);
		zfbview.setOnClickListener(this);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SelectActivity.this.finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.wyview://银联支付
			setTabSelection(0);
			flag = 0;
			go = false;
			break;
		case R.id.cftview:
			setTabSelection(1);
			flag = 1;
			go = false;
			break;
		case R.id.zfbview://支付宝支付
			setTabSelection(2);
			flag = 2;
			go = false;
			break;
		case R.id.pay:
			Log.i("校检", checkuser()+""); 
			// checkuser codes: 888 means no amount chosen, 999 means no connected network, 10086
			// means ready. Example: amount reported and Wi-Fi connected gives 10086, so the flag
			// switch below runs.
			if (checkuser()==888) {
				Toast.makeText(SelectActivity.this, "请先选择您要支付的金额",
						50).show();
				Log.i("校检", "竟来了1");
			} else if (checkuser()==999) {
				Toast.makeText(SelectActivity.this, "当前没有可用网络",
						50).show();
				Log.i("校检", "竟来了2");
			} else if(checkuser()==10086) {
				Log.i("校检", "竟来了3");
				// Only tabs 0 and 2 start a payment task; tab 1 just shows a toast.
				switch (flag) {
				case 0:
					// 银联支付
					GetTnTask tntask = new GetTnTask(SelectActivity.this,getuserid(), money);
					tntask.execute();
					break;
				case 1:
					Toast.makeText(SelectActivity.this, "暂时不支持",
							50).show();
					break;
				case 2:
					// 支付宝支付
					GetZfbOrder zfb = new GetZfbOrder(SelectActivity.this,
							getuserid(), money);
					zfb.execute();
					break;
				default:
					break;
				
				}
			}

			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment,以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Tabs 0 and 2 share the Pay_xz1Activity field, so moving between them replaces that
		// instance; tab 1 uses Pay_error_Activity.
		switch (index) {
		case 0:
			// 当点击了框体Tab时，改变控件的图片和文字颜色
			wyimage.setBackgroundResource(R.drawable.wy_d);
			wyorder.setTextColor(Color.RED);
			// The old fragment is removed and the reset to null runs before the check, so each tab
			// tap adds a new one in its place in R.id.cc.
			if (pay_xz1Activity != null)
				transaction.remove(pay_xz1Activity);
			pay_xz1Activity = null;
			if (pay_xz1Activity == null) {
				// 如果pay_xz1Activity为空，则创建一个并添加到界面上
				pay_xz1Activity = new Pay_xz1Activity();
				transaction.add(R.id.cc, pay_xz1Activity);
			} else {
				// 如果pay_xz1Activity不为空，则直接将它显示出来
				transaction.show(pay_xz1Activity);
			}
			break;
		case 1:
			cftimage.setBackgroundResource(R.drawable.cft_d);
			cftorder.setTextColor(Color.RED);
			if (pay_error_Activity != null)
				transaction.remove(pay_error_Activity);
			pay_error_Activity = null;
			if (pay_error_Activity == null) {
				pay_error_Activity = new Pay_error_Activity();
				transaction.add(R.id.cc, pay_error_Activity);
			} else {
				transaction.show(pay_error_Activity);
			}
			break;
		case 2:
			zfbimage.setBackgroundResource(R.drawable.zfb_d);
			zfborder.setTextColor(Color.RED);
			if (pay_xz1Activity != null)
				transaction.remove(pay_xz1Activity);
			pay_xz1Activity = null;
			if (pay_xz1Activity == null) {
				// 如果pay_xz1Activity为空，则创建一个并添加到界面上
				pay_xz1Activity = new Pay_xz1Activity();
				transaction.add(R.id.cc, pay_xz1Activity);
			} else {
				// 如果pay_xz1Activity不为空，则直接将它显示出来
				transaction.show(pay_xz1Activity);
			}
			break;
		}
		// commit schedules the hide, remove and add steps to run together on the main thread.
		transaction.commit();
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden; null fields are skipped.
		if (pay_xz1Activity != null) {
			transaction.hide(pay_xz1Activity);
		}
		if (pay_error_Activity != null) {
			transaction.hide(pay_error_Activity);
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	@SuppressLint("NewApi")
	private void clearSelection() {
		// Resets all three tabs to the pay_bk background and grey text so that setTabSelection can
		// then highlight just one.
		cftimage.setBackgroundResource(R.drawable.pay_bk);
		cftorder.setTextColor(Color.parseColor("#82858b"));
		wyimage.setBackgroundResource(R.drawable.pay_bk);
		wyorder.setTextColor(Color.parseColor("#82858b"));
		zfbimage.setBackgroundResource(R.drawable.pay_bk);
		zfborder.setTextColor(Color.parseColor("#82858b"));
	}

	/**
	 * Reads "userid" from the private "data" preferences; null if never written, or the empty
	 * string after UpUserPwdActivity clears it.
	 */
	public String getuserid() {
		SharedPreferences userData = this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String userid = userData.getString("userid", null);
		return userid;

	}
	/**
	 * The amount check comes first, so with no amount chosen the result is 888 even when offline.
	 */
	private int checkuser(){
		if(!go){
			return 888;
		}else if (!getHttpNetstat()) {
			return 999;
		}else{
			return 10086;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When no Intent comes back, no toast is shown.
		if (data != null) {
			String msg = "";
			// Expects extras holding "pay_result"; a value other than the three handled below
			// leaves msg empty, and it is still toasted.
			String str = data.getExtras().getString("pay_result");
			Log.i("结果", str);
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功";

			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败";

			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "支付取消";
				Log.i("信息", msg); 
			}
			Toast.makeText(this, msg, 50).show();
		}

	}
	@Override
	public void onButtonClick(View v, Object obj, boolean gos) {
		Log.i("TAG", obj.toString());
		money=obj.toString();
		go = gos;
		Log.i("这个是传送的数值", money);
		Log.i("这个是传送的真假", go+""); 
		
	}
	/**
	 * 检查网络是否可用
	 * @return
	 */
	public boolean getHttpNetstat() {
		// Returns true only when an active network exists and reports itself connected.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
}
