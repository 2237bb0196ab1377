// Stand-in for an offer-wall SDK's offer screen: keeps the user id and flag, has no offers.
package i.o.p.os;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Npbk {
	private static Npbk instance;
	Context context;
	String userId;
	boolean flag;

	public static Npbk getInstance(Context context) {
		if (instance == null)
			instance = new Npbk();
		instance.context = context;
		return instance;
	}

	public void mfl(String userId) {
		this.userId = userId;
	}

	public void mfu(boolean on) {
		flag = on;
	}

	// Loads the offer list; no offer server, so it stays empty.
	public void meq() {
		Log.i("OfferStub", "offers for " + userId + ": 0");
	}

	public void mfv() {
		Toast.makeText(context, "暂无可用的任务", Toast.LENGTH_SHORT).show();
	}
}
