/*
 * Shows a received push notification: it reads the notification extras from the launching Intent,
 * puts the alert text in each_day_limit and the current date from StringHelp in each_pay_limit,
 * and the back label closes the screen.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quasavo.llcz.adapter.StatusExpandAdapter;
import com.quasavo.llcz.utils.StringHelp;

public class TestxActivity extends Activity {
	private Context context;
	private ExpandableListView expandlistView;

	private TextView each_pay_limit, each_day_limit, btn_left;
	private String title, content;
	private StatusExpandAdapter statusAdapter;
	private String[] result = new String[10];
	private String type;
	private String liuliang;
	private String start;
	private String end;
	private String reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result_chong);
		initview();
		Intent intent = getIntent();
		if (intent != null) {
			// Expects the Intent to carry extras under the JPush keys; only the alert text is
			// displayed, while the title is kept in a field.
			Bundle bundle = getIntent().getExtras();
			title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			content = bundle.getString(JPushInterface.EXTRA_ALERT);
			each_day_limit.setText(content);
			
			// The date shown is the one read when the screen opens, not the time the notification
			// was sent.
			each_pay_limit.setText(StringHelp.getNowDate());
		}
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				

				// Closes the screen with the default transition, unlike the other screens here,
				// which use fade animations.
				TestxActivity.this.finish();

			}
		});

	}

	private void initview() {
		each_pay_limit = (TextView) findViewById(R.id.each_pay_limit);
		each_day_limit = (TextView) findViewById(R.id.each_day_limit);
		btn_left = (TextView) findViewById(R.id.btn_left);
	}

}
