// Stand-in for the card-payment plugin's order task: makes a local transaction number and
// opens PayPluginActivity, which answers "cancel" (unpaid) unless a test sets another result.
package com.tclpay.demo.uppay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

public class GetTnTask extends AsyncTask<Void, Void, String> {
	static String payResult = "cancel";
	private final Activity activity;
	private final String userid, money;

	public GetTnTask(Activity activity, String userid, String money) {
		this.activity = activity;
		this.userid = userid;
		this.money = money;
	}

	// For tests only: "success", "fail" or "cancel".
	public static void setPayResult(String result) {
		payResult = result;
	}

	@Override
	protected String doInBackground(Void... params) {
		return System.currentTimeMillis() + "-" + userid + "-" + money;
	}

	@Override
	protected void onPostExecute(String tn) {
		Intent intent = new Intent(activity, PayPluginActivity.class);
		intent.putExtra("tn", tn);
		activity.startActivityForResult(intent, 10);
	}
}
