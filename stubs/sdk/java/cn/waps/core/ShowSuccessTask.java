// Stand-in for the ad SDK's "ad shown" step: a Toast naming the ad's app.
package cn.waps.core;

import android.widget.Toast;

class ShowSuccessTask implements Runnable {
	private final ImageLoadTask task;

	ShowSuccessTask(ImageLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.loader.context, "推荐: " + task.info.appName, Toast.LENGTH_SHORT).show();
	}
}
