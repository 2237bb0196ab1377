// Stand-in for the ad SDK's ad record: what AppConfig sets and ImageLoadTask reads.
package cn.waps.core;

import android.graphics.Bitmap;

public class AdInfo {
	String appKey, appName, appPackage, channelId, imageUrl;
	Bitmap bitmap;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
