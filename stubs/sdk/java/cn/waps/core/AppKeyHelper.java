// Stand-in for the ad SDK's app-key reader: reads the "WAPS_ID" application meta-data.
package cn.waps.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppKeyHelper {
	private static AppKeyHelper instance;
	Context context;

	public static AppKeyHelper getInstance(Context context) {
		if (instance == null)
			instance = new AppKeyHelper();
		instance.context = context;
		return instance;
	}

	public static String getAppKey(AppKeyHelper helper) {
		try {
			ApplicationInfo ai = helper.context.getPackageManager().getApplicationInfo(
					helper.context.getPackageName(), PackageManager.GET_META_DATA);
			Object id = ai.metaData == null ? null : ai.metaData.get("WAPS_ID");
			return id == null ? null : id.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
