package com.quasavo.llcz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quasavo.llcz.utils.HttpClientUtils;
import com.quasavo.llcz.utils.Paths;
import com.tclpay.demo.uppay.plugin.PayPluginActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class OrderAndPayTest extends AppTestBase {

	/** The view with this id in the newest visible fragment of the container. */
	private static View visible(Activity a, int container, int id) {
		ViewGroup group = (ViewGroup) a.findViewById(container);
		// Walks from the last child back, so the most recently added visible fragment wins when
		// several hold the id; gives null if none does.
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && child.findViewById(id) != null) {
				return child.findViewById(id);
			}
		}
		return null;
	}

	private static String rows(Activity a) {
		ListAdapter list = ((ListView) visible(a, R.id.content, R.id.alllv)).getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each adapter item is expected to be a Map with a name entry; names are joined with a
			// trailing ';', so two rows A and B give "A;B;".
			s.append(((Map<?, ?>) list.getItem(i)).get("name")).append(';');
		}
		return s.toString();
	}

	/** The texts that the visible fragments of the order screen show. */
	private static String shown(View v) {
		// A hidden view adds nothing and its subtree is not visited, so texts from hidden
		// fragments can't leak into a match.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Texts are joined depth-first with no separator, which is why the tests match whole
		// strings or use contains.
		String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += shown(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	private static Fre_OrderMain_Activity orders() {
		return start(Fre_OrderMain_Activity.class, new Intent().putExtra("xz", "0"));
	}

	@Test
	public void orderListShowsEachTab() throws Exception {
		String id = loggedIn("13812345678", "123456");
		server.setBalance(id, 100);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", id);
		map.put("money", "50");
		// Creates a pending wallet recharge of 50 for the user, which the list shows as the unpaid
		// row.
		HttpClientUtils.HttpPosts(map, Paths.zfbOrderUrl);
		// The same map is reused, so userid and money stay in it alongside the fields of a 100MB
		// purchase paying 10.
		map.put("liuliang", "100");
		map.put("usertel", "13812345678");
		map.put("paymentMoney", "10");
		HttpClientUtils.HttpPostJson2(map, Paths.buyflowUrl);

		Fre_OrderMain_Activity a = orders();
		// Rows load asynchronously; the default tab lists both orders, zc_layout only the recharge
		// and xf_layout only the purchase.
		waitFor(() -> rows(a).equals("100MB流量 13812345678;支付宝充值 (待支付);"));
		click(a, R.id.zc_layout);
		waitFor(() -> rows(a).equals("支付宝充值 (待支付);"));
		click(a, R.id.xf_layout);
		waitFor(() -> rows(a).equals("100MB流量 13812345678;"));
	}

	@Test
	public void orderListShowsNoneFoundAndOffline() throws Exception {
		loggedIn("13812345678", "123456");
		Fre_OrderMain_Activity a = orders();
		waitFor(() -> shown(a.findViewById(R.id.content)).equals("没有查询到相关订单"));
		// The server is stopped before the tab switch, so the new request fails and the offline
		// message is expected.
		server.stop();
		click(a, R.id.xf_layout);
		waitFor(() -> shown(a.findViewById(R.id.content)).contains("网络不给力，请检查网络后重试"));
	}

	private static SelectActivity recharge() throws Exception {
		TestActivity main = start(TestActivity.class, new Intent());
		((ViewPager) main.findViewById(R.id.vp)).getChildAt(1).performClick();
		return next(SelectActivity.class);
	}

	@Test
	public void rechargeByUnionPayReportsResult() throws Exception {
		loggedIn("13812345678", "123456");
		SelectActivity s = recharge();
		click(s, R.id.pay);
		// Pay with no amount chosen is refused by a toast at once, with no wait.
		assertEquals("请先选择您要支付的金额", toast());
		visible(s, R.id.cc, R.id.ms3).performClick();
		click(s, R.id.pay);
		IntentForResult pay = startedForResult(10);
		PayPluginActivity plugin = start(PayPluginActivity.class, pay.intent);
		shadowOf(s).receiveResult(pay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertEquals("支付取消", toast());

		// Further results are injected directly, skipping the plugin, to reach the success and
		// fail branches.
		shadowOf(s).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals("支付成功", toast());
		shadowOf(s).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败", toast());
	}

	@Test
	public void rechargeByAlipayReportsResult() throws Exception {
		loggedIn("13812345678", "123456");
		SelectActivity s = recharge();
		click(s, R.id.zfbview);
		visible(s, R.id.cc, R.id.ms3).performClick();
		click(s, R.id.pay);
		waitForDialog("支付取消");
		try {
			PayTask.setResultStatus("9000");
			click(s, R.id.pay);
			waitForDialog("支付成功");
			PayTask.setResultStatus("4000");
			click(s, R.id.pay);
			waitForDialog("支付失败");
		} finally {
			// resultStatus is a static shared by every test in the JVM, so the default must be
			// restored even when an assertion fails.
			PayTask.setResultStatus("6001");
		}
		// With the server down, the next pay attempt is expected to end in the network-busy
		// dialog.
		server.stop();
		click(s, R.id.pay);
		waitForDialog("网络拥堵，请耐心等待或重试!");
	}

	@Test
	public void tenpayIsNotSupported() throws Exception {
		loggedIn("13812345678", "123456");
		SelectActivity s = recharge();
		click(s, R.id.cftview);
		// Choosing this wallet shows a not-supported note and leaves no amount selected, so pay is
		// refused.
		assertTrue(shown(s.findViewById(R.id.cc)).contains("暂不支持财付通支付"));
		click(s, R.id.pay);
		assertEquals("请先选择您要支付的金额", toast());
	}
}
