/*
 * Exercises the side screens reached from the main one: the task page's offer-wall buttons and
 * lottery, a push-notification broadcast that opens TestxActivity, and the ad helper's failure
 * toast and saved ids. Each test runs against the fake AppServer that AppTestBase starts before
 * it.
 */
package com.quasavo.llcz.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.waps.core.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExtrasTest extends AppTestBase {

	@Test
	public void tasksOpenOfferWallsAndLottery() throws Exception {
		loggedIn("13812345678", "123456");
		TestActivity main = start(TestActivity.class, new Intent());
		((ViewPager) main.findViewById(R.id.vp)).getChildAt(0).performClick();
		TaskActivity t = next(TaskActivity.class);
		click(t, R.id.task1);
		click(t, R.id.task2);
		click(t, R.id.task4);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("暂无可用的任务", toast());
		click(t, R.id.task3);
		LotteryActivity lottery = next(LotteryActivity.class);
		click(lottery, R.id.begin_btn);
		// The draw result arrives through the looper, so this waits for the dialog; only its
		// prefix is checked, so any prize passes.
		waitFor(() -> dialog() != null && dialog().startsWith("恭喜您抽中："));
	}

	@Test
	public void openedPushShowsItsAlertAndToday() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知")
				.putExtra(JPushInterface.EXTRA_ALERT, "流量已到账"));
		TestxActivity x = next(TestxActivity.class);
		assertEquals("流量已到账", text(x, R.id.each_day_limit));
		// The second field must show today's date, built with the same yyyy-MM-dd pattern at the
		// moment of the check.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(x, R.id.each_pay_limit));
	}

	@Test
	public void adHelperReportsAdWithoutImageAndKeepsIds() throws Exception {
		TaskActivity t = start(TaskActivity.class, new Intent());
		AppConfig config = AppConfig.getInstance(t);
		config.showAd(t, 0, "key", "示例应用", "com.example.app", new int[] { 1 });
		// no ad server here, so no image loads and the ad is reported as failed
		waitForToast("广告加载失败");
		config.saveWxAppId("wx123", t);
		assertEquals("wx123", t.getSharedPreferences("Shared_settings", Context.MODE_PRIVATE)
				.getString("wx_appid", null));
		assertEquals("YOUR_WAPS_APP_ID", config.getAppKey(t));
	}
}
