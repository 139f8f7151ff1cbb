/*
 * Shows the travel directions of one route and forwards the chosen direction to the stops screen.
 * The route number and name arrive as intent extras. The name is camel-cased and joined to the
 * number to form the title. Directions come from DbImpl.getDirectionsByRoute and are camel-cased
 * before being handed to RouteDirectionAdapter as a string array. A row tap starts
 * RouteStopsActivity for result, and onActivityResult plays the reverse slide when the user comes
 * back. A footer row of five image buttons starts the other top-level screens.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmezo.naz.adapter.RouteDirectionAdapter;
import com.calmezo.naz.model.RouteDirection;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RouteDirectionActivity extends Activity {

	private DbImpl datasource;
	private ListView listView;

	/**
	 * All three stay empty strings when the launching intent has no extras, so the title and the
	 * database query still receive non-null text in that case.
	 */
	private String selectedRt = "";
	private String selectedRtName = "";
	private String selectedRtNumberAndRtName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.routedir);
		// This runs after setContentView because it looks up views in the inflated layout.
		prepareLayoutForBackgroundImage();
		
		

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selectedRt = extras.getString("rt");
			selectedRtName = extras.getString("rtName");
			// The name is camel-cased once here, so the title and the "rtName" extra passed on
			// later use the same text.
			selectedRtName = Utility.camelCaseString(selectedRtName);
			// For example, route "7" and name "Main St" give the title "7 - Main St".
			selectedRtNumberAndRtName = (selectedRt + " - " + selectedRtName);
		}

		datasource = new DbImpl(this);
		// The connection is opened before any query is made through it.
		datasource.open();
		List<RouteDirection> routeDirs = datasource
				.getDirectionsByRoute(selectedRt);

		List<String> dirList = new ArrayList<String>();

		for (RouteDirection routeDir : routeDirs) {
			// Rows show the camel-cased direction, and that same text, trimmed, is what the next
			// screen receives as "dir", not the raw value from getDir.
			dirList.add(Utility.camelCaseString(routeDir.getDir()));
		}

		listView = (ListView) findViewById(R.id.rdMainListView);
		// The array keeps the order returned by the database, so row positions match that query
		// result.
		RouteDirectionAdapter adapter = new RouteDirectionAdapter(this,
				dirList.toArray(new String[dirList.size()]));

		listView.setBackgroundResource(R.layout.listview_roundcorner_item_pink);

		TextView textView = (TextView) findViewById(R.id.title);
		
		textView.setText(selectedRtNumberAndRtName);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The adapter item at the tapped position is the direction string, and toString
				// yields it for the "dir" extra.
				Object o = listView.getItemAtPosition(position);
				Intent mainIntent = new Intent().setClass(
						RouteDirectionActivity.this, RouteStopsActivity.class);
				mainIntent.putExtra("rt", selectedRt);
				mainIntent.putExtra("rtDisplayName", selectedRtNumberAndRtName);
				mainIntent.putExtra("rtName", selectedRtName);
				mainIntent.putExtra("dir", o.toString().trim());
				// Request code 500 is never checked; onActivityResult only uses the return to play
				// the back animation.
				startActivityForResult(mainIntent, 500);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		TextView titleText = (TextView) findViewById(R.id.text2);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/GOTHICI.TTF");
		titleText.setTypeface(tf, Typeface.BOLD);
		// Html.fromHtml renders the first letter in a larger size than the rest of the heading.
		titleText.setText(Html.fromHtml("<big>D</big>irections"));
		
		footerButtons();

	}
	
	/**
	 * Makes the list container transparent (colour 0 has zero alpha) so the application background
	 * set on the outer layout shows through it.
	 */
	private void prepareLayoutForBackgroundImage() {
		RelativeLayout childLayout1 = (RelativeLayout) findViewById(R.id.routesList);
		childLayout1.setBackgroundDrawable(new ColorDrawable(0));
		
		RelativeLayout routesMainLayout = (RelativeLayout) findViewById(R.id.routesMainLayout);
		routesMainLayout.setBackgroundResource(R.drawable.application_bg);
	}

	/**
	 * Locks the screen to portrait and strips padding from the window's internal title container,
	 * found by reflection on com.android.internal.R$id. If the class, the field or the view is
	 * missing, the exception is caught and only printed.
	 */
	private void initializeCustomTitleBar() {
		// Portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$id");
			Integer titleId = (Integer) clazz.getField("title_container")
					.get(null);
			ViewGroup vg = (ViewGroup) getWindow().findViewById(titleId);
			// remove all padding around the title container
			vg.setPadding(0, 0, 0, 0);
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// This mirrors the forward slide used when the stops screen was opened, so the return
		// looks like moving back.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Each of the five footer buttons gets a transparent background and a click handler that
	 * starts a new instance of its target activity. Each also gets a touch listener that returns
	 * false, so the touch is not consumed and the click still fires.
	 */
	private void footerButtons() {
		Animation mAnimation = new AlphaAnimation(1, 0);
		// footer buttons
		ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		mAnimation.setDuration(50);
		fbuttonTitleBarRoute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RouteDirectionActivity.this, RoutesActivity.class);
				startActivity(intent);

			}
		});

		fbuttonTitleBarRoute.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
		fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarPlanMyTrip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RouteDirectionActivity.this, PlanYourTripActivity.class);
				startActivity(intent);

			}
		});

		fbuttonTitleBarPlanMyTrip.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ImageButton fbuttonTitleBarHome = (ImageButton) findViewById(R.id.footerBGImage2);
		fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RouteDirectionActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
		fbuttonTitleBarHome.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ImageButton fbuttonTitleBarNearestStops = (ImageButton) findViewById(R.id.footerBGImage3);
		fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarNearestStops.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(RouteDirectionActivity.this, NearestStopLocatorActivity.class);
				startActivity(intent);

			}
		});
		fbuttonTitleBarNearestStops.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton) findViewById(R.id.footerBGImage4);
		fbuttonTitleBarSettingsAlerts
				.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarSettingsAlerts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(RouteDirectionActivity.this, SettingsActivity.class);
				startActivity(intent);

			}
		});

		fbuttonTitleBarSettingsAlerts.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

}
