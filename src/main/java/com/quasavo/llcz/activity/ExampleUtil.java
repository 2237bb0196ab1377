package com.quasavo.llcz.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.regex.Pattern;

/** Push helpers: toast from any thread, alias check. */
public class ExampleUtil {

	/**
	 * Posting to the main looper lets worker threads call this; the toast appears after the method
	 * returns.
	 */
	public static void showToast(final String toast, final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// letters, digits, '_' and Chinese characters only
	public static boolean isValidTagAndAlias(String s) {
		// The + needs at least one character, so an empty string fails.
		return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_]+$").matcher(s).matches();
	}
}
