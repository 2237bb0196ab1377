/*
 * Offers two exits: OK opens SelectActivity and closes this screen, while cancel only closes it.
 * Both exits use the same fade.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

/** Shown when a purchase is refused because the balance is too low. */
public class QrCustomdialogActivity extends Activity implements OnClickListener {
	private TextView dialog_ok, dialog_qx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qr_customdialog);
		dialog_ok = (TextView) findViewById(R.id.dialog_ok);
		dialog_qx = (TextView) findViewById(R.id.dialog_qx);
		dialog_ok.setOnClickListener(this);
		dialog_qx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:
			// SelectActivity is started before finish, so it appears as this screen fades out, and
			// back from it returns to the screen beneath this dialog.
			startActivity(new Intent(this, SelectActivity.class));
			finish();
			break;
		case R.id.dialog_qx:
			finish();
			break;
		}
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
