/*
 * Shows a page in an embedded WebView. The header text and the address come from the starting
 * intent's "title" and "url" extras, and back finishes with a fade.
 */
package com.quasavo.llcz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebActivity extends Activity {
	private TextView title, back;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		title = (TextView) findViewById(R.id.title);
		webview = (WebView) findViewById(R.id.webview);
		back = (TextView) findViewById(R.id.back);
		title.setText(getIntent().getStringExtra("title"));
		// Keeps page links inside this WebView.
		webview.setWebViewClient(new WebViewClient());
		// Loaded only after the client is set, so links followed from the very first page are
		// handled by that client too.
		webview.loadUrl(getIntent().getStringExtra("url"));
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
}
