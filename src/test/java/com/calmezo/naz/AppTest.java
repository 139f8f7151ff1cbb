/*
 * Gives the Robolectric tests a common base: one SERVER shared by the whole JVM run, AsyncTasks
 * run synchronously on the calling thread, and static helpers that build screens, drain looper
 * queues, read what lists and dialogs show and check what reached SERVER. Subclasses call startApp
 * in their @Before so the database is filled before each test, and the reading helpers then work
 * on screens built from it. Because SERVER is static, a test that changes its data must put it
 * back, as the alerts and moreInfo tests do, or later tests see the change.
 */
package com.calmezo.naz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.model.db.DbImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in server starts once per run, before the app first reads its
 * settings, and AsyncTasks run in place, so a test sees their results once the main looper is
 * idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static StandInServer SERVER;

	@BeforeClass
	public static void startServer() throws IOException {
		if (SERVER == null) {
			// A relative File, so the directory is resolved against the working directory of the
			// test run.
			SERVER = new StandInServer(new File("stubs/standin/data"));
			SERVER.start();
		}
	}

	@Before
	public void runTasksInPlace() {
		// With Runnable::run as executor, a task's background work finishes inside execute, and
		// only its posted results wait on the main looper until idle runs them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static GlobalState app() {
		return (GlobalState) RuntimeEnvironment.getApplication();
	}

	static DbImpl db() {
		// A new DbImpl on every call; the tests use it both to seed data and to check what the
		// screens stored.
		return new DbImpl(app());
	}

	/** Starts the app's main screen, whose startup task fills the database. */
	static MainActivity startApp() {
		// setup drives the activity through create, start and resume, and idle then runs whatever
		// its startup task posted to the main looper.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the screens' connectivity checks see as no connection,
		// which j11_offlineShowsTheAlert relies on.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Hands the intent to GCMIntentService as the system would, and lets it finish. */
	static void runGcmService(Intent intent) {
		// startCommand(0, 1) passes no flags and start id 1; every looper is idled afterwards, not
		// only the main one, so work the service posts elsewhere also finishes.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for work on other threads. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// A ten-second limit on the wall clock, since the awaited work runs on real threads; each
		// pass drains the main looper, tests the condition, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Whether the agency server received a report of this process with this value. */
	static boolean submitted(String process, String name, String value) {
		for (Map<String, String> submission : SERVER.submissions) {
			// Both the process and the named field must match; a submission lacking either key
			// gives null from get, which never equals the given string.
			if (process.equals(submission.get("process")) && value.equals(submission.get(name))) {
				return true;
			}
		}
		return false;
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static String startedClass(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** A tap at (x, y) in the view. */
	static void touch(View view, float x) {
		long now = SystemClock.uptimeMillis();
		// Sends a single ACTION_DOWN at x with y fixed at 1; the favourite tests count on one such
		// event toggling the state exactly once.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
	}

	/** The texts a list row shows, joined with "|". */
	static String row(ListView list, int position) {
		// getView with no convert view builds a fresh row, so rows off screen can be read too.
		return texts(list.getAdapter().getView(position, null, list));
	}

	static String texts(View view) {
		// A TextView, and so also a Button or EditText, counts as a leaf: its own text is returned
		// and nothing below it is searched.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				// Empty texts are skipped so blank views add no stray separator; for example
				// children "2", "" and "Main Street - N" give "2|Main Street - N".
				if (text.length() > 0) {
					sb.append(sb.length() > 0 ? "|" : "").append(text);
				}
			}
		}
		return sb.toString();
	}

	static void click(ListView list, int position) {
		// The position is passed as the item id too, so a listener reading either one sees the
		// same number.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The message of the alert shown last, progress dialogs aside. */
	static String dialogMessage() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog back; ProgressDialog extends AlertDialog, so it is excluded
		// by name to reach the last real alert, and null comes back when none was shown.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
				return texts(shadowOf((AlertDialog) shown.get(i)).getView());
			}
		}
		return null;
	}
}
