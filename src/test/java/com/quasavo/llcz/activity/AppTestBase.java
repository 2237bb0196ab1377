package com.quasavo.llcz.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quasavo.llcz.server.AppServer;
import com.quasavo.llcz.utils.Animations;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against the app-server stand-in, reached through the JVM's http proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		// The proxy must name this server's port, so it is set only after start().
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		Animations.closeDialog();
		server.stop();
	}

	/** Runs the main looper until the condition holds: replies arrive from worker threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for at most 10 s; on timeout the failure shows the latest toast and dialog, which
		// usually tell what the app did instead.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs tasks queued on the main looper, so replies posted from worker threads are
			// delivered before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out; toast " + toast() + ", dialog " + dialog());
			}
			// Gives worker threads time to progress between polls.
			Thread.sleep(10);
		}
	}

	protected static void waitForDialog(String text) throws Exception {
		// A missing or dismissed dialog gives null, which never equals text, so waiting continues.
		waitFor(() -> text.equals(dialog()));
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}

	/** Registers a user on the server and stores its id as a logged-in user. */
	protected String loggedIn(String tel, String password) {
		String id = server.addUser(tel, password);
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("userid", id).commit();
		return id;
	}

	protected static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null both when no dialog was shown and when the latest one is dismissed, so a closed
		// dialog never matches.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	protected static String toast() {
		// Only the latest toast counts; earlier ones are overwritten here.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the app has started an activity of cls, and takes that intent. */
	protected static Intent started(Class<?> cls) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> {
			// Only the head of the queue is looked at; if another class was started first, this
			// waits until timeout.
			Intent i = app.peekNextStartedActivity();
			return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
		});
		// Removes the intent, so the next call sees the following one.
		return app.getNextStartedActivity();
	}

	/** Waits until the app has started an activity for this result, and takes it. */
	protected static IntentForResult startedForResult(int requestCode) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> {
			IntentForResult i = app.peekNextStartedActivityForResult();
			return i != null && i.requestCode == requestCode;
		});
		return app.getNextStartedActivityForResult();
	}

	/** The activity that the app started next, created from that intent. */
	protected static <T extends Activity> T next(Class<T> cls) throws Exception {
		// Robolectric does not launch started activities itself, so the test builds it from the
		// captured intent.
		return start(cls, started(cls));
	}

	protected static String text(Activity a, int id) {
		// The view must be a TextView or subclass; an id not in the layout gives a
		// NullPointerException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setText notifies any TextWatcher, so listeners on the field run as if the user had typed.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		// Lets work posted by the click run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
