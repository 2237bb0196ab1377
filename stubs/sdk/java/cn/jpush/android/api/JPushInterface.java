// Stand-in for the push service SDK entry point: keeps alias and tags locally, no push server.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_ALERT = "alert";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	private static final String TAG = "PushStub";
	static boolean debug;
	static Context context;
	static String alias;
	static Set<String> tags;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		if (debug) {
			Log.d(TAG, "init " + ctx.getPackageName());
		}
	}

	public static void setAliasAndTags(Context ctx, String a, Set<String> t,
			TagAliasCallback callback) {
		alias = a;
		tags = t;
		// Answers at once with code 0; the real SDK calls back later, once its server replies.
		callback.gotResult(0, alias, tags);
	}
}
