/*
 * Shows the current service alerts in a list and opens a detail screen for a tapped alert. When
 * started without intent extras, onCreate launches ProgressTask. It fetches and parses alerts off
 * the main thread, reports the request and the stored location to an analytics server, and then
 * binds the list in onPostExecute. When started with extras, the list is bound at once to the
 * alerts field, which is then still the empty list it was created with. The alerts field is shared
 * between the background task and the UI thread, and populateListView must run only after it is
 * filled.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.adapter.ServiceAlertsAdapter;
import com.calmezo.naz.model.RgrtaAlert;
import com.calmezo.naz.model.Version;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.SubmitToAnalyticsServer;
import com.calmezo.naz.util.parser.AlertParser;

import java.util.ArrayList;
import java.util.List;

public class ServiceAlertsActivity extends Activity {

	private ServiceAlertsAdapter mAdapter;  
	/**
	 * Starts empty; doInBackground replaces it with the parsed list, and populateListView binds
	 * whatever it holds when called.
	 */
	private List<RgrtaAlert> alerts = new ArrayList<RgrtaAlert>();
	/**
	 * Set only on the fetch path; stays null when the screen was opened with extras, which
	 * onDestroy checks.
	 */
	private ProgressTask pt;
	private DbImpl datasource;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.servicealerts);
		prepareLayoutForBackgroundImage();
		footerButtons();
		// Created before the task starts, since doInBackground reads the stored version from it.
		datasource = new DbImpl(this);
		    
		TextView titleText = (TextView) findViewById(R.id.text2);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
		titleText.setTypeface(tf, Typeface.BOLD);
		titleText.setText(Html.fromHtml("<big>S</big>ervice <big>A</big>lerts"));
		
		// Any extras at all select the no-fetch path; their contents are not read here.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			populateListView();
		} else {
			pt = new ProgressTask(ServiceAlertsActivity.this);
			pt.execute();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fetch still running goes with this instance, and so does its dialog.
		if (pt != null) {
			// cancel(false) does not interrupt a doInBackground already running; AsyncTask then
			// calls onCancelled instead of onPostExecute, so the list is not bound.
			pt.cancel(false);
			pt.dialog.dismiss();
		}
	}

	private void populateListView() {
		listView = (ListView) findViewById(R.id.list);
		
		//Create the adapter and bind it to our list
		mAdapter = new ServiceAlertsAdapter(this,alerts);
		// A new adapter is made on each call, over the current alerts list.
		listView.setAdapter(mAdapter); 
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("HHHHHHHHHHHHHHHHHHHHHHHHHHHH");
				Intent mainIntent = new Intent().setClass(ServiceAlertsActivity.this, ServiceDetailsActivity.class);
		        // For the placeholder row added when no alerts came back, only the title was set,
		        // so the detail is whatever a new RgrtaAlert holds.
		        RgrtaAlert o = (RgrtaAlert) listView.getItemAtPosition(position);
		        System.out.println("title " + o.getTitle());
		        // Title and detail go to ServiceDetailsActivity as extras keyed serviceAlertTitle
		        // and serviceAlertDetail.
		        mainIntent.putExtra("serviceAlertTitle", o.getTitle()); 
		        mainIntent.putExtra("serviceAlertDetail", o.getDetail()); 
		        startActivityForResult(mainIntent, 500);  
		        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		    
		/* Stuff to make it pretty. */
		TextView tv = (TextView)findViewById(R.id.title);
		tv.setText("Alerts");
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setBackgroundColor(getResources().getColor(R.color.pink));
		// Set after the plain colour, so this rounded pink resource is the background that stays.
		tv.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);
	}
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Makes the three child layouts transparent so the body_bg image on the outer layout shows
	 * through them.
	 */
	private void prepareLayoutForBackgroundImage() {
		LinearLayout childLayout1 = (LinearLayout) findViewById(R.id.rdChildLayout1);
		childLayout1.setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout childLayout2 = (LinearLayout) findViewById(R.id.rdChildLayout2);
		childLayout2.setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout childLayout3 = (LinearLayout) findViewById(R.id.rdChildLayout3);
		childLayout3.setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.rsMainLayout);
		relativeLayout.setBackgroundResource(R.drawable.body_bg);	
	}
	
	
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {  
		public ProgressDialog dialog;
		/**
		 * The dialog uses the activity as its context so it can show over it; touches outside it
		 * do not dismiss it.
		 */
		public ProgressTask(Activity activity) {
		   dialog = new ProgressDialog(activity);
		   dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPreExecute() {
		    // Runs on the UI thread before doInBackground, so the dialog is up for the whole
		    // fetch.
		    dialog.setMessage("Loading...");
		    dialog.show();
		}

		@Override
		protected void onPostExecute(Boolean success) {

		   // Binds the list whether or not the fetch succeeded; if it failed before the
		   // assignment, alerts still holds its earlier list, which is empty on first load.
		   populateListView();
		   if (dialog.isShowing()) {
		        try {                 
		            // Any exception from dismiss is swallowed so it cannot escape onPostExecute.
		            dialog.dismiss();
		        } catch (Exception e) {}

		    }
		}

			@Override
			protected Boolean doInBackground(String... args) {
			
			Boolean result = false;
			try {
				AlertParser parser = new AlertParser();
				// Both arguments are null here; the parsed list replaces the shared field on this
				// background thread, and AsyncTask ensures onPostExecute sees it afterwards on the
				// UI thread.
				alerts = parser.parseAlerts(null, null);
				// An empty result becomes one placeholder row titled No alerts, so the list is
				// never blank; a null result throws here and lands in the catch.
				if(alerts.size() == 0) {
					RgrtaAlert rt = new RgrtaAlert();
					rt.setTitle("No alerts");
					alerts.add(rt);
				}
			
				// The analytics step runs after the alerts are stored, so a failure in it still
				// leaves the parsed alerts for display but returns false.
				GlobalState gs = (GlobalState)ServiceAlertsActivity.this.getApplication();
				SubmitToAnalyticsServer analytics = new SubmitToAnalyticsServer();
				Version version = datasource.getVersion();
				String versionId = version.getVersionId();
				// Latitude and longitude come from the application-wide GlobalState and are sent
				// as Double.toString strings, for example 43.15 as "43.15", along with the version
				// id from the local database.
				analytics.submitForAlertsRequest(null,null,Double.toString(gs.getLat()),Double.toString(gs.getLon()),versionId);	
			result = true;
			} catch(Exception e) {
			Log.e("tag", "error", e);
			result = false;
			}
			return result;
			}                             

	}
	/**
	 * Each footer button gets a transparent background and a click listener that starts one of
	 * five screens, none of them this alerts screen; the touch listeners return false so clicks
	 * still fire.
	 */
	private void footerButtons() {
		ImageButton footerImage0 = (ImageButton) findViewById(R.id.footerBGImage0);
		footerImage0.setBackgroundDrawable(new ColorDrawable(0));
		ImageButton footerImage1 = (ImageButton) findViewById(R.id.footerBGImage1);
		footerImage1.setBackgroundDrawable(new ColorDrawable(0));
		ImageButton footerImage2 = (ImageButton) findViewById(R.id.footerBGImage2);
		footerImage2.setBackgroundDrawable(new ColorDrawable(0));
		ImageButton footerImage3 = (ImageButton) findViewById(R.id.footerBGImage3);
		footerImage3.setBackgroundDrawable(new ColorDrawable(0));
		ImageButton footerImage4 = (ImageButton) findViewById(R.id.footerBGImage4);
		footerImage4.setBackgroundDrawable(new ColorDrawable(0));
		Animation mAnimation = new AlphaAnimation(1, 0);
		ImageButton fbuttonTitleBarRoute = (ImageButton)findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		mAnimation.setDuration(50);
		fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent intent = new Intent(ServiceAlertsActivity.this, RoutesActivity.class);
				startActivity(intent); 
			}
		});
		fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {  
			public boolean onTouch(View v, MotionEvent event) {
				return false; 
			} 
		});
		ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
		fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent intent = new Intent(ServiceAlertsActivity.this, PlanYourTripActivity.class);
				startActivity(intent);  
			} 
		});  
		fbuttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener() {  
			public boolean onTouch(View v, MotionEvent event) {
				return false; 
			} 
		});
		//--------------------------
		ImageButton fbuttonTitleBarHome = (ImageButton) findViewById(R.id.footerBGImage2);
		fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent intent = new Intent(ServiceAlertsActivity.this, MainActivity.class);
				startActivity(intent);  
			} 
		});  
		fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener() {  
			public boolean onTouch(View v, MotionEvent event) {
				return false; 
			} 
		});
		//--------------------------
		ImageButton fbuttonTitleBarNearestStops = (ImageButton)findViewById(R.id.footerBGImage3);
		fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {  
				Intent intent = new Intent(ServiceAlertsActivity.this, NearestStopLocatorActivity.class);
				startActivity(intent);  
			} 
		});
		fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {  
			public boolean onTouch(View v, MotionEvent event) {
				return false; 
			} 
		});
		//--------------------------
		ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton)findViewById(R.id.footerBGImage4);
		fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent intent = new Intent(ServiceAlertsActivity.this, SettingsActivity.class);
				startActivity(intent);  
			} 
		});
		fbuttonTitleBarSettingsAlerts.setOnTouchListener(new View.OnTouchListener() {  
			public boolean onTouch(View v, MotionEvent event) {
				return false; 
			} 
		});
		//--------------------------
	}
}
