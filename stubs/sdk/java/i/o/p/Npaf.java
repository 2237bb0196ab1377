// Stand-in for an offer-wall SDK's setup object: keeps app id, secret and flags.
package i.o.p;

import android.content.Context;

public class Npaf {
	private static Npaf instance;
	String appId, appSecret;
	boolean testMode, flag;

	public static Npaf getInstance(Context context) {
		if (instance == null)
			instance = new Npaf();
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.testMode = testMode;
	}

	public void mft(boolean on) {
		flag = on;
	}
}
