/*
 * Confirms a flow purchase, showing the phone number, the size in MB and the price in 元 from the
 * starting intent's extras. Confirm returns RESULT_OK with "result" set to "1" and finishes.
 * Cancel finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

public class QrBuyActivity extends Activity implements OnClickListener {
	private TextView tel, liuliang, money, qr, qx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qr_buy);
		tel = (TextView) findViewById(R.id.tel);
		liuliang = (TextView) findViewById(R.id.liuliang);
		money = (TextView) findViewById(R.id.money);
		qr = (TextView) findViewById(R.id.qr);
		qx = (TextView) findViewById(R.id.qx);
		Intent intent = getIntent();
		tel.setText(intent.getStringExtra("usertel"));
		liuliang.setText(intent.getStringExtra("liuliang") + "MB");
		money.setText(intent.getStringExtra("paymentMoney") + "元");
		qr.setOnClickListener(this);
		qx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qr:
			// TestActivity.onActivityResult (request 20) buys only on result "1".
			Intent data = new Intent();
			data.putExtra("result", "1");
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.qx:
			finish();
			break;
		}
		// Placed after the switch so that both buttons share the same fade transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
