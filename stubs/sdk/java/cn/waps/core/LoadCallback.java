// Stand-in for the ad SDK's load result: the loaded ad and its position.
package cn.waps.core;

public class LoadCallback {
	final AdInfo info;
	final int position;

	LoadCallback(ImageLoadTask task) {
		info = task.info;
		position = task.position;
	}
}
