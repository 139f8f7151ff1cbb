/*
 * Launches the app as the launcher would and prints what ends up on screen. It asks the package
 * manager which activity answers the app's MAIN/LAUNCHER intent and builds that activity. After a
 * wait, it builds the screen named by the intent that activity started, then runs idle() before
 * reading the title, the route count and the data version.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (not one of the tests): launches the app under Robolectric as the launcher
 * does, with the stand-in server running, follows the splash screen into the main screen, lets its
 * startup task finish and prints the screen that shows and its title.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// get(0) throws on an empty list, so a manifest with no launcher activity fails here
		// rather than later.
		ResolveInfo launcherActivity = app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> first = Class.forName(launcherActivity.activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
		System.out.println("Launched " + splash.getClass().getSimpleName());

		// StartupTest shows the next screen starts only after this wait; without it nextStarted()
		// gives null and next.getComponent() throws.
		Thread.sleep(1800);
		Intent next = nextStarted();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		idle();
		TextView title = (TextView) main.findViewById(R.id.text1);
		System.out.println("Showing " + main.getClass().getSimpleName() + ": \"" + title.getText() + "\"; "
				+ db().getAllRoutes().size() + " routes, data version " + db().getVersion().getVersionId());
	}
}
