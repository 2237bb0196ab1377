// Stand-in for the update-check SDK: there is no update server, so no update is ever found.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UpdateStub", "no update server: no update found for "
				+ context.getPackageName());
	}
}
