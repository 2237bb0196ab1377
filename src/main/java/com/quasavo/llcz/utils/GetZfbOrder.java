/*
 * Works in two steps off the main thread. It first posts the user id and amount to get an order
 * string, then hands that string to the Alipay PayTask. onPostExecute shows one message box: null
 * means the server step failed, "9000" shows pay_success, "6001" shows pay_cancel, and anything
 * else shows pay_fail.
 */
package com.quasavo.llcz.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.quasavo.llcz.activity.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/** Requests an Alipay recharge order from the server and pays it. */
public class GetZfbOrder extends AsyncTask<Void, Void, String> {
	private Activity activity;
	private String userid, money;

	public GetZfbOrder(Activity activity, String userid, String money) {
		this.activity = activity;
		this.userid = userid;
		this.money = money;
	}

	// returns the pay status, or null on network trouble
	@Override
	protected String doInBackground(Void... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("money", money);
		try {
			String json = HttpClientUtils.HttpPosts(map, Paths.zfbOrderUrl);
			// Any code other than "1", including the 500 and 404 error replies or a missing code,
			// returns before paying.
			if (!"1".equals(Parses.UtilsParse("code", json)))
				return null;
			return new PayTask(activity).pay(Parses.UtilsParse("orderInfo", json));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String status) {
		String text;
		if (status == null)
			text = "网络拥堵，请耐心等待或重试!";
		else if (status.equals("9000"))
			text = activity.getString(R.string.pay_success);
		else if (status.equals("6001"))
			text = activity.getString(R.string.pay_cancel);
		else
			text = activity.getString(R.string.pay_fail);
		Animations.MessageBox(activity, text);
	}
}
