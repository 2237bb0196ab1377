// Stand-in for an offer-wall SDK: keeps the ids it is given, has no offers to show.
package cn.waps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.Toast;

import java.security.MessageDigest;

public class AppConnect {
	private static AppConnect instance;
	String appId, channel, userId;

	public static AppConnect getInstance(String appId, String channel, Context context) {
		instance = new AppConnect();
		instance.appId = appId;
		instance.channel = channel;
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public String getConfig(String key, String defaultValue) {
		// Always gives the default; the real SDK returns values fetched from its server.
		return defaultValue;
	}

	public String getSignatureMd5(Context context) {
		try {
			Signature[] sigs = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (sigs == null || sigs.length == 0)
				return "";
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sigs[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : md5)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public void showOffers(Context context, String userId) {
		this.userId = userId;
		// Shows a toast in place of the real SDK's offer-wall screen.
		Toast.makeText(context, "暂无可用的任务", Toast.LENGTH_SHORT).show();
	}
}
