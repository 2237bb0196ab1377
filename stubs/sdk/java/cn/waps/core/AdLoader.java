// Stand-in for the ad SDK's loader: runs ImageLoadTask with a progress dialog.
package cn.waps.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdLoader {
	private static AdLoader instance;
	Context context;
	Handler handler = new Handler(Looper.getMainLooper());

	public static AdLoader getInstance(Context context) {
		if (instance == null)
			instance = new AdLoader();
		instance.context = context;
		return instance;
	}

	public void load(AdInfo info, int mode, boolean showProgress, int position, int[] channelIds) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		if (showProgress)
			dialog.show();
		OnLoadListener listener = new OnLoadListener() {
			@Override
			public void onLoad(LoadCallback result) {
				Log.i("AdStub", "loaded " + result.info.appName + " at " + result.position);
			}
		};
		new ImageLoadTask(this, listener, dialog, info, position)
				.execute(info.getImageUrl());
	}
}
