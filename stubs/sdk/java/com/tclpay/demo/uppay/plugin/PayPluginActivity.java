// Stand-in for the card-payment plugin screen: returns the stand-in's answer as "pay_result".
package com.tclpay.demo.uppay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayPluginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("PayStub", "tn " + getIntent().getStringExtra("tn") + ": " + GetTnTask.payResult);
		Intent data = new Intent();
		data.putExtra("pay_result", GetTnTask.payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
