/*
 * Application subclass that turns on JPush debug logging and initializes JPush with this
 * application when the process starts.
 */
package com.quasavo.llcz.activity;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class ExampleApplication extends Application {
    private static final String TAG = "ExampleApplication";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }


}
