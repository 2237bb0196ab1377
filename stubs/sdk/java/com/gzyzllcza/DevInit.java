// Stand-in for an offer-wall SDK: keeps the app key and user id, has no offers to show.
package com.gzyzllcza;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class DevInit {
	static String appKey;
	static String userId;

	public static void initGoogleContext(Activity activity, String key) {
		appKey = key;
	}

	public static void setCurrentUserID(Context context, String id) {
		userId = id;
	}

	public static void showOffers(Activity activity) {
		Toast.makeText(activity, "暂无可用的任务", Toast.LENGTH_SHORT).show();
	}
}
