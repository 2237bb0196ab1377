// Stand-in for the ad SDK's "ad failed" step: a Toast saying the ad could not load.
package cn.waps.core;

import android.widget.Toast;

class ShowErrorTask implements Runnable {
	private final ImageLoadTask task;

	ShowErrorTask(ImageLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.loader.context, "广告加载失败", Toast.LENGTH_SHORT).show();
	}
}
