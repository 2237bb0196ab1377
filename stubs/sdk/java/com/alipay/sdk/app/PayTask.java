// Stand-in for the wallet-payment SDK: answers "6001" (cancelled, unpaid) unless a test sets
// another status ("9000" success, "4000" fail).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	static String resultStatus = "6001";
	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	// For tests only.
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/**
	 * Bare status, not Alipay's resultStatus={…} result string.
	 */
	public String pay(String orderInfo) {
		Log.i("PayStub", activity.getPackageName() + " order " + orderInfo + ": " + resultStatus);
		return resultStatus;
	}
}
