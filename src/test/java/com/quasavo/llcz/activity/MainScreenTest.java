/*
 * Drives the main TestActivity through its banner, phone-number check, package picking, buying
 * through QrBuyActivity and the back-to-exit rule, with the fake server supplying packages and
 * balances. checked only types a number, withPackages then waits for the buy button to become
 * enabled as the sign that packages arrived, and confirm carries the chosen package through
 * QrBuyActivity. Results are handed back by hand, since Robolectric does not deliver results
 * between activities built separately.
 */
package com.quasavo.llcz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestBase {
	private static final String NETWORK = "网络拥堵，请耐心等待或重试!";

	/**
	 * Nothing is clicked here: the tests rely on the activity checking the number as soon as its
	 * text is set.
	 */
	private TestActivity checked(String tel) throws Exception {
		TestActivity a = start(TestActivity.class, new Intent());
		type(a, R.id.usertel, tel);
		return a;
	}

	private TestActivity withPackages(String tel) throws Exception {
		TestActivity a = checked(tel);
		// dh starts disabled (see startShowsBannerAndNumberForm) and is expected to enable only
		// once packages for the number have loaded.
		waitFor(() -> a.findViewById(R.id.dh).isEnabled());
		return a;
	}

	@Test
	public void startChecksForUpdate() {
		start(TestActivity.class, new Intent());
		assertTrue(ShadowLog.getLogsForTag("UpdateStub").get(0).msg.startsWith("no update server"));
	}

	@Test
	public void startShowsBannerAndNumberForm() throws Exception {
		TestActivity a = start(TestActivity.class, new Intent());
		assertTrue(a.getApplication() instanceof ExampleApplication);
		assertFalse(ShadowLog.getLogsForTag("ExampleApplication").isEmpty());
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		assertEquals(2, vp.getAdapter().getCount());
		assertFalse(a.findViewById(R.id.dh).isEnabled());
		// The banner advances by itself, so this waits (at most ten seconds, through waitFor) for
		// page index 1 before checking its title and focused dot.
		waitFor(() -> vp.getCurrentItem() == 1);
		assertEquals("流量翻倍送,让你用个倍儿爽", text(a, R.id.tv_title));
		assertEquals(R.drawable.dot_focused, shadowOf(a.findViewById(R.id.v_dot1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void numberShowsPackagesToPickAndSwitchBetweenKinds() throws Exception {
		TestActivity a = withPackages("13812345678");
		// After loading, the first package of the default kind is selected: 200MB at price 5.
		assertEquals("200MB", text(a, R.id.liuliang));
		assertEquals("5", text(a, R.id.price));
		click(a, R.id.main_btn2);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.pop_grid);
		// performItemClick at position 1 picks the second package, 1024MB at 15, and the popup is
		// expected to close.
		grid.performItemClick(null, 1, 1);
		assertEquals("1024MB", text(a, R.id.liuliang));
		assertEquals("15", text(a, R.id.price));
		assertFalse(pop.isShowing());
		// qg and bd switch package kinds, and each resets to that kind's first package: qg gives
		// 100MB at 10, bd goes back to 200MB.
		click(a, R.id.qg);
		assertEquals("100MB", text(a, R.id.liuliang));
		assertEquals("10", text(a, R.id.price));
		click(a, R.id.bd);
		assertEquals("200MB", text(a, R.id.liuliang));
	}

	@Test
	public void numberCheckRejectsBadNumbers() throws Exception {
		// This number fails at once, since the dialog is checked without waiting, and no package
		// is filled in.
		TestActivity a = checked("12345678901");
		assertEquals("请输入正确的手机号码!", dialog());
		assertEquals("", text(a, R.id.liuliang));

		// Here the same message arrives only after an asynchronous step, so the test waits for it;
		// the price stays 0 and dh stays disabled.
		TestActivity b = checked("15412345678");
		waitForDialog("请输入正确的手机号码!");
		assertEquals("0", text(b, R.id.price));
		assertFalse(b.findViewById(R.id.dh).isEnabled());

		TestActivity c = checked("18812345678");
		waitForDialog("暂时不支持您的手机!");
		assertFalse(c.findViewById(R.id.dh).isEnabled());

		// This number does load packages, 300MB first, but bd stays disabled for it.
		TestActivity d = withPackages("15912345678");
		assertEquals("300MB", text(d, R.id.liuliang));
		assertFalse(d.findViewById(R.id.bd).isEnabled());
	}

	/** Confirms the package on QrBuyActivity and hands its result back, as Android would. */
	private void confirm(TestActivity a) throws Exception {
		// Request code 20 marks the QrBuyActivity launch; startedForResult waits for it and takes
		// it off the queue.
		click(a, R.id.dh);
		IntentForResult buy = startedForResult(20);
		QrBuyActivity qr = start(QrBuyActivity.class, buy.intent);
		assertEquals("13812345678", text(qr, R.id.tel));
		assertEquals("200MB", text(qr, R.id.liuliang));
		click(qr, R.id.qr);
		// Feeds QrBuyActivity's result code and intent into the main activity's onActivityResult,
		// which is what sends the order on.
		shadowOf(a).receiveResult(buy.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
	}

	@Test
	public void buyPaysFromBalance() throws Exception {
		// A balance of 20 covers the price of 5 of the default 200MB package.
		server.setBalance(loggedIn("13800000000", "123456"), 20);
		TestActivity a = withPackages("13812345678");
		confirm(a);
		waitForDialog("订单已提交，请耐心等待！\n如有其他问题请联系客服。");
	}

	@Test
	public void buyNeedsLoginAndEnoughBalance() throws Exception {
		TestActivity a = withPackages("13812345678");
		click(a, R.id.dh);
		// With no stored user id, dh leads to LoginActivity and the main screen finishes.
		started(LoginActivity.class);
		assertTrue(a.isFinishing());

		loggedIn("13800000000", "123456");
		TestActivity b = withPackages("13812345678");
		confirm(b);
		// With no balance set, the logged-in user cannot pay, so a low-balance screen opens, and
		// its OK button leads on to SelectActivity for recharging.
		QrCustomdialogActivity low = next(QrCustomdialogActivity.class);
		click(low, R.id.dialog_ok);
		started(SelectActivity.class);
	}

	@Test
	public void buyReportsServerDownWhenCheckingBalance() throws Exception {
		loggedIn("13800000000", "123456");
		TestActivity a = withPackages("13812345678");
		// The server is stopped after packages have loaded, so the balance check made on dh fails
		// and the network-busy dialog is expected.
		server.stop();
		click(a, R.id.dh);
		waitForDialog(NETWORK);
	}

	@Test
	public void usageTermsOpenInWebPage() throws Exception {
		TestActivity a = start(TestActivity.class, new Intent());
		click(a, R.id.dhsx);
		WebActivity web = next(WebActivity.class);
		assertEquals("使用说明", text(web, R.id.title));
		assertEquals("http://www.flowshop.example/portal/jsp/shiyong.jsp",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		TestActivity a = start(TestActivity.class, new Intent());
		// A first back press only toasts; the second follows at once, well inside the interval,
		// and finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// The shadow's next started intent carries the HOME category, so the app hands the user to
		// the launcher.
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
