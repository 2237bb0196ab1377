/*
 * Boots the app as a launcher would: it resolves the MAIN/LAUNCHER activity from the manifest
 * instead of naming it, then prints the application class, the screen and every visible text with
 * its hint. It starts the fake server and sets the proxy itself, since it does not extend
 * AppTestBase.
 */
package com.quasavo.llcz.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasavo.llcz.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host would and prints what the launcher screen shows: mvn -q test -Dtest=StartExample */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match; with no launcher activity the list is empty and this
		// throws IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// Runs pending main-looper work so that posted UI updates show before printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("Screen: " + launcher.activityInfo.name);
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		// Only visible TextViews print, but a hidden ViewGroup's children are still walked and
		// print if they are visible themselves.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			System.out.println("  " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
