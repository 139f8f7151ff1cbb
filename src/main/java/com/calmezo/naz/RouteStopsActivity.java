/*
 * Lists the stops of one route in one direction, lets the user mark that route and direction as a
 * favourite, and opens predictions for a tapped stop. Route, direction and name come from intent
 * extras and drive DbImpl queries for the stops and the favourite flag. The stops are also sorted
 * by numeric id, and both the original and the sorted list go to RouteStopAdapter together with
 * the current latitude and longitude from GlobalState. A search field filters the adapter as the
 * text changes, and a delete icon on the right clears it. onResume clears the filter, marks the
 * activity active in GlobalState and starts location services; onPause clears that flag.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmezo.naz.adapter.RouteStopAdapter;
import com.calmezo.naz.model.RgrtaAlert;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.model.db.DbImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class RouteStopsActivity extends Activity {

	private DbImpl datasource;
	RouteStopAdapter adapter;
	public ListView listView;
	EditText myFilter;
	List<RgrtaAlert> alertList;
	TextView textView;

	String selectedRt = "";
	String selectedDir = "";
	String selectedName = "";
	Button favImageButton;
	/**
	 * This mirrors the favourite row in the database: it is read once in onCreate and then flipped
	 * in memory by the title touch handler each time it writes a change.
	 */
	Boolean isRouteFav = false;
	Boolean hasAtleastOneAlert = false;

	/**
	 * Runs once from onCreate and shows a "Loading..." dialog between its pre- and post-execute
	 * steps.
	 */
	private ProgressTask pt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.routestops);
		prepareLayoutForBackgroundImage();
		
		// The application object must be a GlobalState; the adapter reads its latitude and
		// longitude once, at construction.
		GlobalState gs = (GlobalState) getApplication();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selectedRt = extras.getString("rt");
			selectedDir = extras.getString("dir");
			selectedName = extras.getString("rtName");
		}

		datasource = new DbImpl(this);
		System.out.println("selectedRT " + selectedRt + " : " + selectedDir);

		List<RouteStop> routeStops = datasource.getStopsByRouteAndDirection(
				selectedRt, selectedDir);
		// The favourite state is read from the database only here; later toggles update the field
		// and the database together.
		isRouteFav = datasource.checkRouteFav(selectedRt, selectedDir);

		// Lets do a sort on stpid
		RouteStop[] r = routeStops.toArray(new RouteStop[routeStops.size()]);

		Arrays.sort(r, new Comparator<RouteStop>() {

			@Override
			public int compare(RouteStop s1, RouteStop s2) {
				// Stop ids are compared as integers, so stop 9 sorts before stop 10, where a text
				// comparison would put "10" first.
				return Integer.valueOf(s1.getStpid()).compareTo(
						Integer.valueOf(s2.getStpid()));
			}
		});

		// Copying into a new ArrayList gives a resizable list independent of the array, instead of
		// the fixed-size view from Arrays.asList.
		List<RouteStop> sortedRouteStops = new ArrayList<RouteStop>(
				Arrays.asList(r));

		pt = new ProgressTask(this);
		pt.execute();

		String dirAbbrev = "";
		textView = (TextView) findViewById(R.id.screenTitle);
		if (selectedDir != null) {
			// Only the first character of the direction is kept, so "Northbound" becomes " (N) ";
			// an empty direction string would make substring throw.
			dirAbbrev = " (" + selectedDir.substring(0, 1) + ") ";
		}
		// For example, route "7", direction "Northbound" and name "Main St" give "7 (N)  - Main
		// St", with two spaces because both pieces add one.
		textView.setText(selectedRt + dirAbbrev  + " - " + selectedName);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);

		// The favorite icon's width marks the touch area that toggles the favorite
		final Drawable fav = getResources().getDrawable(
				R.drawable.ic_favorite);

		// The left compound icon starts out matching the favourite state stored in the database.
		if(isRouteFav) {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_favorite, 0, 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_unfavorite, 0, 0, 0);			
		}
		
		textView.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("on touch listener");
				// A touch counts as hitting the icon when its x falls within the left padding plus
				// the icon width. With a padding of 10 px and a 48 px icon, any x below 58 toggles
				// the favourite.
				if (event.getX() < (textView.getPaddingLeft() + fav.getIntrinsicWidth()) ) {
					if(isRouteFav) {
						textView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_unfavorite, 0, 0, 0);
						datasource.makeRouteUnFav(selectedRt, selectedDir);
						isRouteFav = false;
					} else {
						textView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_favorite, 0, 0, 0);	
						datasource.makeRouteFav(selectedRt, selectedDir);
						isRouteFav = true;
					}
					System.out.println("YYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
				}
				System.out.println("event.getX() " + event.getX());
				System.out.println("textView.getWidth() " + textView.getWidth());
				System.out.println("textView.getPaddingRight() " + textView.getPaddingRight());
				System.out.println("textView.getPaddingLeft() " + textView.getPaddingLeft());
				System.out.println("fav.getIntrinsicWidth() " + fav.getIntrinsicWidth());
				// Returning false leaves the event unconsumed, so the TextView's own touch
				// handling still runs.
				return false;
			}
		});

		listView = (ListView) findViewById(R.id.rdMainListView);
		// The adapter receives the unsorted and the sorted stop lists plus the current position.
		adapter = new RouteStopAdapter(this, routeStops, sortedRouteStops,
				gs.getLat(), gs.getLon());

		listView.setAdapter(adapter);

		myFilter = (EditText) findViewById(R.id.inputSearch);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The soft keyboard opened for the search field is hidden before the predictions
				// screen takes over.
				imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);

				// The adapter's items are RouteStop objects, so the cast gives direct access to
				// the stop's id, name and route.
				RouteStop o = (RouteStop) listView.getItemAtPosition(position);

				Intent mainIntent = new Intent().setClass(
						RouteStopsActivity.this, PredictionActivity.class);

				mainIntent.putExtra("stopId", o.getStpid());
				mainIntent.putExtra("stopName", o.getStpnm());
				mainIntent.putExtra("route", o.getRt());
				mainIntent.putExtra("stopDir", selectedDir);
				// These two extras are passed as the strings "no" and "yes", not booleans, so the
				// receiving screen has to compare text.
				mainIntent.putExtra("nearestStop", "no");
				mainIntent.putExtra("filterStopsByRoute", "yes");
				
				System.out.println("o.getRt ---------------" + o.getRt());
				startActivityForResult(mainIntent, 500);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		listView.setTextFilterEnabled(true);
		final Drawable deleteIcon = getResources().getDrawable(
				R.drawable.delete);
		final Drawable searchIcon = getResources()
				.getDrawable(R.drawable.search);
		myFilter.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search icon always stays on the left, and the delete icon appears on the
				// right only while the field holds text.
				myFilter.setCompoundDrawables(searchIcon, null,
						(myFilter.getText().toString().equals("")) ? null
								: deleteIcon, null);
				// Each edit re-filters the adapter with the full current text, not only the
				// changed characters.
				adapter.getFilter().filter(s.toString());
			}
		});

		// setCompoundDrawables uses each drawable's existing bounds, so both icons get their
		// intrinsic size here before they are drawn.
		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(),
				deleteIcon.getIntrinsicHeight());
		searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(),
				searchIcon.getIntrinsicHeight());

		myFilter.setCompoundDrawables(null, null, deleteIcon, null);
		myFilter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is the right-hand drawable; when it is absent there is nothing to clear.
				if (myFilter.getCompoundDrawables()[2] == null) {
					return false;
				}
				// The clear action fires only when the finger lifts, not on press or move.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// The hit zone is the right edge minus padding and icon width. With a 400 px
				// field, 8 px padding and a 32 px icon, x above 360 clears the text. That triggers
				// onTextChanged, which hides the icon and resets the filter.
				if (event.getX() > myFilter.getWidth()
						- myFilter.getPaddingRight() - deleteIcon.getIntrinsicWidth()) {
					myFilter.setText("");
				}
				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});

		TextView titleText = (TextView) findViewById(R.id.text2);
		Typeface tf = Typeface
				.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
		titleText.setTypeface(tf, Typeface.BOLD);
		titleText.setText(Html.fromHtml("<big>S</big>tops"));

		footerButtons();

	}
	
	private void prepareLayoutForBackgroundImage() {
		RelativeLayout routesstopsMainLayout = (RelativeLayout) findViewById(R.id.routesStopMainLayout);
		routesstopsMainLayout.setBackgroundResource(R.drawable.body_bg);
	}	

	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing the search on every resume means that coming back from predictions shows the
		// unfiltered list.
		myFilter.setText("");
		GlobalState gs = (GlobalState) getApplication();
		if(gs != null) {
			// Marking the activity active and starting location services here pairs with onPause
			// clearing the same flag.
			gs.setMainActivityActive(true);
			gs.startLocationServices();	
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		GlobalState gs = (GlobalState) getApplication();
		if(gs != null) {
			gs.setMainActivityActive(false);	
		}
	}

	private void footerButtons() {
		Animation mAnimation = new AlphaAnimation(1, 0);
		// footer buttons
		ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		mAnimation.setDuration(50);
		fbuttonTitleBarRoute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RouteStopsActivity.this, RoutesActivity.class);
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
				Intent intent = new Intent(RouteStopsActivity.this, PlanYourTripActivity.class);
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
				Intent intent = new Intent(RouteStopsActivity.this, MainActivity.class);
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

				Intent intent = new Intent(RouteStopsActivity.this, NearestStopLocatorActivity.class);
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

				Intent intent = new Intent(RouteStopsActivity.this, SettingsActivity.class);
				startActivity(intent);

			}
		});

		fbuttonTitleBarSettingsAlerts.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

	/**
	 * A progress task whose dialog belongs to the activity passed in. The dialog is shown before
	 * the background step and dismissed after it.
	 */
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {

		public ProgressDialog dialog;

		public ProgressTask(Activity activity) {
			this.dialog = new ProgressDialog(activity);
			// Touches outside the dialog do not close it.
			this.dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPreExecute() {
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.setMessage("Loading...");
					dialog.show();
				}
			});

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The dialog is dismissed only if it is still showing, and any exception thrown while
			// dismissing is ignored.
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			try {

			} catch (Exception e) {
				Log.e("tag", "error", e);
				return false;
			}
			return true;
		}

	}

}
