/*
 * Shows the six stops nearest the user's current position and opens arrival predictions for the
 * stop the user taps. onCreate reads the position from the application's GlobalState, loads every
 * unique stop from the database, and keeps a copy sorted by stop id. It then starts ProgressTask,
 * which computes each stop's distance off the UI thread and, once finished, hands both lists to
 * the adapter. After that, setupfilter wires up the search box and item clicks. onResume and
 * onPause toggle the GlobalState active flag, and the footer buttons switch between the app's
 * screens.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.adapter.NearestStopLocatorAdapter;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.model.db.DbImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the stops closest to the current location.
 */
public class NearestStopLocatorActivity extends Activity {
	private DbImpl datasource;
	GlobalState gs;
	/**
	 * Position captured once in onCreate; doInBackground measures every distance from these
	 * values, so they must be set before the task starts.
	 */
	Double latitude;
	Double longitude;
	EditText myFilter;
	/**
	 * Every unique stop from the database; calculateRouteStopDistances sorts this same list in
	 * place by distance.
	 */
	ArrayList<RouteStop> routeStops;
	/**
	 * Same RouteStop objects as routeStops, ordered by stop id, so the distances set later are
	 * visible through this list as well.
	 */
	List<RouteStop> sortedRouteStops;
	public ListView listView;
	NearestStopLocatorAdapter adapter;	
	String selectedDir = "";
	/**
	 * Starts empty so the adapter still gets a list if the distance calculation throws.
	 */
	ArrayList<RouteStop> finalRouteStops = new ArrayList<RouteStop>();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       
    	super.onCreate(savedInstanceState);
    	System.out.println("Oncreate -----------");
    	
        // Window features must be requested before setContentView, so this call has to stay above
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
    
        this.setContentView(R.layout.neareststoplocator);
        
        prepareLayoutForBackgroundImage();
        
              
        footerButtons();
        
    	gs = (GlobalState)getApplication();
    	
    	// If no GlobalState is returned, latitude and longitude stay null, and the distance
    	// calculation then fails on unboxing and is logged.
    	if (gs != null) {
    	   //Current location
    	   latitude = gs.getLat();
    	   longitude = gs.getLon();
    	}
    	
    	
    	this.datasource = new DbImpl(this);
    	routeStops = (ArrayList<RouteStop>)(datasource.getAllUniqueRouteStops());
    	
    	//Copy to an array sorted by stop id
    	RouteStop []r = routeStops.toArray(new RouteStop[routeStops.size()]);
    	// Compares ids as Integer values, so for example 9 sorts before 10.
    	Arrays.sort(r, new Comparator<RouteStop>() {
    		public int compare(RouteStop s1, RouteStop s2) {
    			return Integer.valueOf(s1.getStpid()).compareTo(Integer.valueOf(s2.getStpid()));
    		}
    	});
    	
    	// Wraps the array in a new ArrayList so the list can be resized and is separate from the
    	// array.
    	sortedRouteStops= new ArrayList<RouteStop>(Arrays.asList(r));
    	
    	listView = (ListView) findViewById(R.id.rsMainListView);
   	
    	// The task runs after onCreate returns; its onPostExecute runs on the UI thread, when
    	// listView and gs are already set.
    	ProgressTask pt = new ProgressTask(this);
    	pt.execute();
    	
    	TextView titleText = (TextView)findViewById(R.id.text2); 
    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
    	titleText.setTypeface(tf, Typeface.BOLD);
    	
    	// Render custom character styling.
		titleText.setText(Html.fromHtml(" <big>L</big>ocate"));
		titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		
    }
	
	/**
	 * Shows a non-cancelable loading dialog, computes the nearest stops in the background, then
	 * fills the list and title on the UI thread.
	 */
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {
	    public ProgressDialog dialog;

	    public ProgressTask(Activity activity) {
	        dialog = new ProgressDialog(activity);
	        // With both flags off, the user cannot dismiss the dialog, so the list is not used
	        // before the adapter exists.
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.setCancelable(false);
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
			
			// Passes a fresh position from GlobalState, which may differ from the snapshot used
			// for the distances. The success flag is not checked here, so after a failure the list
			// shows the empty initial finalRouteStops.
			adapter = new NearestStopLocatorAdapter(NearestStopLocatorActivity.this, finalRouteStops, (ArrayList<RouteStop>) sortedRouteStops, gs.getLat(), gs.getLon());
        	listView.setAdapter(adapter);        	
        	// Must follow setAdapter, because the search box's text watcher calls
        	// adapter.getFilter().
        	setupfilter();
        	
        	
        	TextView textView = (TextView) findViewById(R.id.title);
        		
        	//Set textcolor, text
        	textView.setTextColor(Color.WHITE);
    		textView.setText("Closest Stops");		    		
    		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            textView.setBackgroundColor(getResources().getColor(R.color.pink));
    		textView.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);
    		
	    	// Any exception thrown by dismiss is swallowed, so the list still appears even if
	    	// closing the dialog fails.
	    	if (dialog.isShowing())	{
					try {dialog.dismiss();} catch (Exception e) {}
				
	    	}
   
        }
		
		@Override
        protected Boolean doInBackground(String... args) {
			boolean success = false;
			try 
			{
				// Any exception, such as a null location, is caught below, and the method returns
				// false.
				finalRouteStops = (ArrayList<RouteStop>) calculateRouteStopDistances(routeStops); 
				success = true;
			}
			catch (Exception e) {
				Log.e("tag", "error", e);
			}
			return success;
		}
    }

	
  
	/**
	 * Sorts the given stops by distance from the current location and keeps at most the six nearest.
	 * @param routeStops
	 * @return
	 */
	private List<RouteStop> calculateRouteStopDistances(List<RouteStop> routeStops) {
		// Maximum number of stops returned.
		int limit = 6;
		// distanceBetween puts the distance in metres at index 0; the later slots receive
		// bearings, which are not used here.
		float[] results = new float[5];
		ArrayList<RouteStop> shortenedRouteStops = new ArrayList<RouteStop>();
		
		//Store each stop's distance in miles from the current location
		for(RouteStop stop: routeStops){
			Location.distanceBetween(latitude, longitude, Double.valueOf(stop.getLat()), Double.valueOf(stop.getLon()), results);
			
			// Converts metres to miles, e.g. 1609.34 m gives about 1.0 mile.
			double miles = results[0] * 0.00062137119;
			// Rounds to one decimal place, half-up, through the decimal string form: 0.25 becomes
			// 0.3 and 0.24 becomes 0.2.
			stop.setDistance(new BigDecimal(Double.toString((miles))).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
		
		// Sorts the caller's list itself, not a copy, so the field routeStops ends up ordered by
		// distance.
		Collections.sort(routeStops, new CustomComparator());

		// With 10 stops, the first six (the nearest) are copied to a new list. With six or fewer,
		// the sorted input list itself is returned.
		if(routeStops.size() > limit){
			for(int i=0;i<limit;i++){
				shortenedRouteStops.add(routeStops.get(i));
			}
			return shortenedRouteStops;
		}
		else return routeStops;		
	}
	
	
	/**
	 * Orders stops by their stored distance, ascending; distances must already be set by
	 * calculateRouteStopDistances.
	 */
	public class CustomComparator implements Comparator<RouteStop>{
		@Override
		public int compare(RouteStop o1, RouteStop o2) {

			//Nearest stop first
			return o1.getDistance().compareTo(o2.getDistance());
		}

	}
	
	/**
     * Setup and functionality of the filter - narrows down route stops with key-code, user input.
     */
    private void setupfilter() {
    	final Drawable deleteIcon, searchIcon;
		myFilter = (EditText) findViewById(R.id.inputSearch);
    	// A tap hides the keyboard, then opens PredictionActivity for the tapped stop, with extras
    	// that mark a nearest-stop lookup and no route or direction.
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0); 
				// Reads the item through the ListView, so the position refers to the list as
				// currently filtered.
				RouteStop o = (RouteStop) listView.getItemAtPosition(position);
				
    			Intent mainIntent = new Intent().setClass(NearestStopLocatorActivity.this, PredictionActivity.class);
    			
    			mainIntent.putExtra("stopId", o.getStpid());
    			mainIntent.putExtra("stopName", o.getStpnm());
    			mainIntent.putExtra("route",  "no");
    			mainIntent.putExtra("stopDir", "no");
    			mainIntent.putExtra("nearestStop",  "yes");
    			mainIntent.putExtra("filterStopsByRoute", "no");
    			
    			// Request code 500; onActivityResult plays the reverse slide on return, whatever
    			// the code.
    			NearestStopLocatorActivity.this.startActivityForResult(mainIntent, 500);
    			//Launch animation
    				overridePendingTransition(R.anim.slide_in_right,
    		                R.anim.slide_out_left);

			}
		});
    	
    	listView.setTextFilterEnabled(true);
    	
    	deleteIcon = getResources().getDrawable(R.drawable.delete);
        searchIcon = getResources().getDrawable(R.drawable.search);
		myFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int end, int count) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Keeps the search icon on the left and shows the delete icon on the right only
				// while the box holds text.
				myFilter.setCompoundDrawables(searchIcon, null, 
						myFilter.getText().toString().equals("") ? null : deleteIcon,
						null);
				// Passes each change to the adapter's filter; clearing the text passes an empty
				// string.
				adapter.getFilter().filter(s.toString());				
				 
			}
		});
		
		
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        // Before any typing, only the right-hand delete icon is shown; the first text change
        // replaces this with the layout from onTextChanged.
        myFilter.setCompoundDrawables(null, null, deleteIcon, null);
        
		myFilter.setOnTouchListener(new View.OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-hand drawable; with no delete icon shown, touches are left
                // to the EditText.
                if (((myFilter).getCompoundDrawables()[2] == null)) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Clears on a release inside the icon's strip at the right edge. For example, with
                // width 400, right padding 10 and icon width 48, x must exceed 342. Clearing fires
                // onTextChanged, which resets the filter and hides the icon.
                if (event.getX() > myFilter.getWidth() - myFilter.getPaddingRight() - deleteIcon.getIntrinsicWidth()) {
                    myFilter.setText("");
                }
                // Always returns false, so the EditText still handles the touch for focus and
                // cursor placement.
                return false;
            }
		});
	}

    /**
     * Makes the three child layouts transparent so the body_bg image set on the main layout shows
     * through them.
     */
    private void prepareLayoutForBackgroundImage(){
    	LinearLayout childLayout1 = (LinearLayout) findViewById(R.id.rsChildLayout1);
    	childLayout1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	LinearLayout childLayout2 = (LinearLayout) findViewById(R.id.rsChildLayout2);
    	childLayout2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	LinearLayout childLayout3 = (LinearLayout) findViewById(R.id.rsChildLayout3);
    	childLayout3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	LinearLayout rsMainLayout = (LinearLayout) findViewById(R.id.rsMainLayout);
    	rsMainLayout.setBackgroundResource(R.drawable.body_bg);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Plays the slide-back animation opposite to the one used when the prediction screen was
		// opened.
		overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
	}
	
	@Override
  	public void onResume()
  	{
  		super.onResume();
  		System.out.println("on resume");
  		
  		GlobalState gs = (GlobalState)getApplication();
			if (gs != null) 
			{
				// Set true here and false in onPause, so the flag is true only while this screen
				// is in the foreground.
				gs.setMainActivityActive(true);
				// Called on every resume, including the first after onCreate.
				gs.startLocationServices(); //Keep gathering location
		}
			
  	}
  	
  	@Override
  	public void onPause(){
  		super.onPause();
			GlobalState gs = (GlobalState)getApplication();
			if (gs != null) 
			{
				gs.setMainActivityActive(false);
			}
			
  	}
  	
  
  	/**
  	 * Makes the five footer buttons transparent, then gives each a click handler that opens one
  	 * screen: routes, trip planning, home, nearest stops and settings.
  	 */
  	private void footerButtons(){
    	//Set background to transparent
    	ImageButton footerImage0 = (ImageButton) findViewById(R.id.footerBGImage0);
    	footerImage0.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	ImageButton footerImage1 = (ImageButton) findViewById(R.id.footerBGImage1);
    	footerImage1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	ImageButton footerImage2 = (ImageButton) findViewById(R.id.footerBGImage2);
    	footerImage2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	ImageButton footerImage3 = (ImageButton) findViewById(R.id.footerBGImage3);
    	footerImage3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	ImageButton footerImage4 = (ImageButton) findViewById(R.id.footerBGImage4);
    	footerImage4.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    	
    	//Setup animation
    	Animation mAnimation = new AlphaAnimation(1, 0);         
    	ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
    	fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	mAnimation.setDuration(50);
    	fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
				Intent intent = new Intent(NearestStopLocatorActivity.this, RoutesActivity.class);
				startActivity(intent);
				}
  		});

    		// The touch listeners return false, so the click listener still receives the tap.
    		fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {  		
    		return false;
    		}   
    		});   
    		
        	ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
        	fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        	
        	fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener(){
    				@Override
    				public void onClick(View view) {
    					Intent intent = new Intent(NearestStopLocatorActivity.this, PlanYourTripActivity.class);
    					startActivity(intent);
    				}
      		});

        		fbuttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener() {
        		public boolean onTouch(View v, MotionEvent event) {  		
        		return false;
        		}   
        		});   
        		
        		
            	ImageButton fbuttonTitleBarHome = (ImageButton) findViewById(R.id.footerBGImage2);
            	fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            	
            	fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener(){
        				@Override
        				public void onClick(View view) {
        				Intent intent = new Intent(NearestStopLocatorActivity.this, MainActivity.class);
        				startActivity(intent);
        				}
          		});

            		fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener() {
            		public boolean onTouch(View v, MotionEvent event) {  		
            		return false;
            		}   
            		});   
            		
            		
            		
                    
        ImageButton fbuttonTitleBarNearestStops = (ImageButton) findViewById(R.id.footerBGImage3);
        fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                	
        fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener(){
                @Override
               	public void onClick(View view) {
                   	// Opens a new instance of this screen, which reads the position again and
                   	// recomputes the nearest stops.
                   	Intent intent = new Intent(NearestStopLocatorActivity.this, NearestStopLocatorActivity.class);
                   	startActivity(intent);
               		}
        });

        fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {  		
                 return false;
                }   
        	});   
                		
     
    	ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton) findViewById(R.id.footerBGImage4);
    	fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
				// Opens the settings screen; like the other footer buttons, it starts a new
				// activity without finishing this one.
				Intent intent = new Intent(NearestStopLocatorActivity.this, SettingsActivity.class);
				startActivity(intent);
				}
    	});
    	
    	
    	
    	fbuttonTitleBarSettingsAlerts.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {  		
    		return false;
    		}   
    		});   
    	
    }
 
      	
}
