// Stand-in for the ad SDK's load listener.
package cn.waps.core;

public interface OnLoadListener {
	void onLoad(LoadCallback result);
}
