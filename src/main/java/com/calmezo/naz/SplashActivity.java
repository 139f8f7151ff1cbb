package com.calmezo.naz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	// The splash screen will be shown for x milliseconds
	private long splashDelay = 1600;
	private Intent mainIntent;
	private Timer timer;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must run before setContentView; Android rejects window features requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		RelativeLayout welcomeLayout = (RelativeLayout) this
				.findViewById(R.id.splashmainlayout);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mainIntent = new Intent().setClass(SplashActivity.this,
				MainActivity.class);

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startActivity(mainIntent);

				finish();
			}
		};

		// Open the main screen once the splash delay has passed
		timer = new Timer();
		// The task runs once, on the Timer's own thread rather than the UI thread, 1600 ms (1.6 s)
		// after onCreate.
		timer.schedule(task, splashDelay);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the splash screen with back cancels the pending start of the main screen.
		timer.cancel();
	}

}
