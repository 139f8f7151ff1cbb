/*
 * Shows the upcoming arrivals for one bus stop, which it gets through the launching intent's
 * extras, and lets the user mark that stop as a favourite. onCreate reads the stop, route and
 * direction extras, looks up the favourite state and the stop record in the local database, and
 * attaches an adapter to the list. onResume then starts a fresh ProgressTask each time. The task
 * fetches predictions off the UI thread, optionally keeps only the selected route, and reports the
 * request for analytics. populateListView then refreshes the adapter, header and list height on
 * the UI thread. Tapping a row while online opens RouteMapActivity with the current predictions.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.adapter.PredictionAdapter;
import com.calmezo.naz.model.Prediction;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.model.Version;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.AppStatus;
import com.calmezo.naz.util.SubmitToAnalyticsServer;
import com.calmezo.naz.util.Utility;
import com.calmezo.naz.util.parser.PredictionParser;

import java.util.ArrayList;
import java.util.List;

public class PredictionActivity extends Activity {
	/**
	 * Local database wrapper; used for favourite state, the stop lookup and the app version sent
	 * with analytics.
	 */
	private DbImpl datasource;	
	private ProgressTask pt;	
	private String selectedStop = "";
	private String selectedStopName = "";
	private String selectedRt = "";
	private String selectedDir = "";
	private String nearestStop = "";
	private String filterStops = "";
	/**
	 * Comma-terminated vehicle ids built by populateListView, e.g. "754,753,"; handed to the map
	 * screen on row tap.
	 */
	private String vIds = "";
	private int height;
	private PredictionAdapter adapter;
	/**
	 * Reassigned by ProgressTask.doInBackground rather than filled in place; populateListView then
	 * copies its items into the adapter.
	 */
	private List<Prediction> predictions = new ArrayList<Prediction>();
	private ListView listView;
	/**
	 * First set to 62% of the screen height by getDisplayHeight for the adapter constructor, then
	 * recomputed from measured views once layout finishes.
	 */
	private int desiredHeight;
	private TextView textView;
	private View bottomView;
	private RouteStop routeStop;
	/**
	 * Mirrors the stop's favourite flag in the database; the header touch listener flips both
	 * together.
	 */
	private Boolean isStopFav = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.predictions);

		// Set a background image to the layout
		prepareLayoutForBackgroundImage();		

		datasource = new DbImpl(this);

		// If there are no extras, the string fields keep their empty defaults; a missing key makes
		// Bundle.getString return null instead.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selectedStop = extras.getString("stopId");
			selectedStopName = extras.getString("stopName");
			selectedRt = extras.getString("route");
			selectedDir = extras.getString("stopDir");
			nearestStop = extras.getString("nearestStop");
			filterStops = extras.getString("filterStopsByRoute");
		}

		// Check whether the stop is a favourite
		System.out.println("------------selectedRt: " + selectedRt);
		isStopFav = datasource.checkStopFav(selectedStop);

		listView = (ListView) findViewById(R.id.rsMainListView);

		// Calculate the desiredHeight to be set to list view
		getDisplayHeight();

		// Create the adapter
		adapter = new PredictionAdapter(this, predictions,listView,desiredHeight);
		System.out.println("predictions size 3: " + predictions.size());

		System.out.println("setting click listener");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(AppStatus.getInstance(parent.getContext()).isOnline(parent.getContext()))
				{
					System.out.println("HHHHHHHHHHHHHHHHHHHHHHHHHHHH");
					Intent mainIntent = new Intent().setClass(PredictionActivity.this,RouteMapActivity.class);
					// putParcelableArrayListExtra needs an ArrayList, while the field is declared
					// as a List, so the items are copied into one.
					ArrayList<Prediction> dataList = new ArrayList<Prediction>();

					for (Prediction myPredObj : predictions) {
						dataList.add(myPredObj);
					}
					
					System.out.println("vIds : " + vIds);
					System.out.println("selectedRt : " + selectedRt);
					System.out.println("selectedStop : " + selectedStop);
					
					
					// In nearest-stop mode the stop can serve several routes, so the route is
					// taken from the tapped row. The direction is overwritten only when that row
					// carries a non-empty one.
					if(nearestStop.endsWith("yes"))
					{
						Prediction o = (Prediction) listView.getItemAtPosition(position);
						System.out.println("RouteId " + o.getRouteId());
						selectedRt = o.getRouteId();
						System.out.println("o.getRouteDir(): " + o.getRouteDir());
						if(o.getRouteDir() != null && (o.getRouteDir().length() > 0))
						{
							selectedDir = o.getRouteDir();
						}
					}
					
					mainIntent.putExtra("vIds", vIds);
					mainIntent.putExtra("selectedRt", selectedRt);					
					mainIntent.putExtra("selectedStop", selectedStop);
					mainIntent.putExtra("selectedDir", selectedDir);
					mainIntent.putParcelableArrayListExtra("predictionList", dataList);
					// On return, onActivityResult plays the reverse slide transition.
					startActivityForResult(mainIntent, 500);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
				else
				{
					showAlertDialog();
				}
			}
		});


		// Set the adapter to the ListView
		listView.setAdapter(adapter);
		
		System.out.println("XXXXXXXXXXXXXselectedStop " + selectedStop);
		
		// The stop record gets the route and direction from the extras; this is the object stored
		// when the user marks the stop as a favourite.
		routeStop = datasource.getStopsByStopId(selectedStop);
		routeStop.setRt(selectedRt);
		routeStop.setDir(selectedDir);
		
		System.out.println("ZZZZZZZZZZZZZZZZZrouteStop " + routeStop.getRt());
		init();

		TextView titleText = (TextView) findViewById(R.id.text2);
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/GOTHICI.TTF");
		titleText.setTypeface(tf, Typeface.BOLD);
		String titleSpan = "<big>S</big>chedule";		
		titleText.setText(Html.fromHtml(titleSpan));

		footerButtons();
	}

	private void populateListView() {
		List<String> predList = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (Prediction prediction : predictions) {
			predList.add("Route - " + prediction.getRouteId().toString());
			sb.append(prediction.getVehicleId()).append(",");				
		}		
		// vIds is built before the placeholder below is added, so an empty result gives an empty
		// string rather than "1,".
		vIds = sb.toString();
		System.out.println("predictions.size() ::::::::::::: " + predictions.size());
		// Keeps the list from ever being empty: a single placeholder row with route id "no", an
		// empty ETA and empty direction stands in when nothing was returned.
		if(predictions.size() == 0)
		{
			Prediction prediction = new Prediction();
			prediction.setEta("");
			prediction.setRouteDir("");
			prediction.setRouteId("no");
			prediction.setStopId("1");
			prediction.setStopName("1");
			prediction.setTimestamp("");
			prediction.setVehicleId("1");
			predictions.add(prediction);
		} 
		// The adapter is cleared and refilled on every load, so repeated resumes replace rows
		// rather than append them.
		adapter.clear();
		for (Prediction p : predictions) {
			adapter.add(p);
		}
		// The change notification is posted back onto the UI thread through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.notifyDataSetChanged();				    	
					}
				});				
			}
		}).start();		
		listView.setBackgroundResource(R.layout.listview_roundcorner_item_pink);
		
		bottomView = findViewById(R.id.bottomView);
		bottomView.setBackgroundResource(R.layout.listview_bottom_roundcorner_item_purple);
		
		textView = (TextView) findViewById(R.id.title);
		textView.setText(Html.fromHtml(" <small>Busses Arriving at:</small> <br> <b> " + Utility.camelCaseString(selectedStopName) + "</b>")); 
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);
	
		// Used only for its intrinsic width in the icon hit test below; the drawn icon is set by
		// resource id.
		final Drawable fav = getResources().getDrawable(R.drawable.ic_favorite);
		if(isStopFav)
		{
		    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite, 0, 0, 0);
		}
		else
		{
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfavorite, 0, 0, 0);
		}
		
		// A touch left of the padding plus the icon width counts as a hit on the icon. With 10px
		// padding and a 48px icon, any x below 58 toggles the favourite in both the view and the
		// database. Returning false leaves the event unconsumed.
		textView.setOnTouchListener(new View.OnTouchListener() {			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("on touch listener");
				// Touch on the favourite icon toggles the favourite state of the stop
				if(event.getX() < textView.getPaddingLeft() + fav.getIntrinsicWidth()){
					if(isStopFav)
					{
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfavorite, 0, 0, 0);
						datasource.makeStopUnFav(selectedStop);
						isStopFav = false;
					}
					else
					{
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite, 0, 0, 0);
						datasource.makeStopFav(routeStop);
						isStopFav = true;
					}	
				   System.out.println("1111YYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
			    }
				System.out.println("event.getX() " + event.getX());
				System.out.println("textView.getWidth() " + textView.getWidth());
				System.out.println("textView.getPaddingRight() " + textView.getPaddingRight());
				System.out.println("textView.getPaddingLeft() " + textView.getPaddingLeft());
				System.out.println("fav.getIntrinsicWidth() " + fav.getIntrinsicWidth());
		        return false;
			}
		});
			
		ViewTreeObserver vBottomView = bottomView.getViewTreeObserver(); 
		// Heights are only known after layout, so the list height is worked out here. For example,
		// a 1920 screen with a 150 title, a 100 footer and a 50 spacer gives 1920-150-100-50-125 =
		// 1495. The listener removes itself so this runs once per registration.
		vBottomView.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {		     
		        @Override 
		        public void onGlobalLayout() { 
		        	ViewTreeObserver obs = bottomView.getViewTreeObserver();
			           
		            View topSpacerView =  findViewById(R.id.rsViewChildLayout1);
		            
		            System.out.println("height " + height);
		            System.out.println("textView.getHeight() " + textView.getHeight());
		            System.out.println("bottomView.getHeight() " + bottomView.getHeight());
		            System.out.println("topSpacerView.getHeight() " + topSpacerView.getHeight());
		            
		            desiredHeight = height - textView.getHeight() - bottomView.getHeight() - topSpacerView.getHeight() - 125;
		            System.out.println("desiredHeight " + desiredHeight);
		            adapter.setMaxHeight(desiredHeight);
		            obs.removeGlobalOnLayoutListener(this);
		        } 		     
		});
	}

	private void createTestData() {
		// Clear the adapter from all data
		adapter.clear();
				
		while(adapter.getCount() < 1){
			Prediction prediction = new Prediction();
			prediction.setEta("12/12/2013 3:26:12 pm");
			prediction.setRouteDir("West Bound");
			prediction.setRouteId("1");
			prediction.setStopId("1");
			prediction.setStopName("1");
			prediction.setTimestamp("12/12/2013 3:24:12 pm");
			prediction.setVehicleId("754");
			adapter.add(prediction);
			
			prediction.setEta("12/12/2013 3:26:12 pm");
			prediction.setRouteDir("East Bound");
			prediction.setRouteId("3");
			prediction.setStopId("1007");
			prediction.setStopName("East & Alexander");
			prediction.setTimestamp("12/12/2013 3:24:12 pm");
			prediction.setVehicleId("753");
			adapter.add(prediction);
		}
	}

	private void init() {		
	}	
	
	/**
	 * The three child layouts are made transparent so that the main layout's body_bg drawable
	 * shows through them.
	 */
	private void prepareLayoutForBackgroundImage(){
		LinearLayout childLayout1 = (LinearLayout)findViewById(R.id.rsChildLayout1);
		childLayout1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 		
		LinearLayout childLayout2 = (LinearLayout)findViewById(R.id.rsChildLayout2);
		childLayout2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout childLayout3 = (LinearLayout)findViewById(R.id.rsChildLayout3);
		childLayout3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.rsMainLayout);  
		mainLayout.setBackgroundResource(R.drawable.body_bg);		
	}
	
	/**
	 * Runs on return from any activity started for a result here and plays the left-slide pair,
	 * mirroring the forward transition used when the map opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onResume() {
	    // The dialog only warns; the task still starts while offline, and its failure path still
	    // reaches populateListView. Running on every resume refreshes predictions when returning
	    // from other screens.
	    super.onResume();
	    if (!AppStatus.getInstance(this).isOnline(this)) {
	    	showAlertDialog();
	    }
	    
	    startProgressTask();
	}
	
	/**
	 * Builds its title and message as white, centred TextViews. Because the dialog is not
	 * cancelable, back and outside taps do not close it; only the OK button, which does nothing
	 * else, dismisses it.
	 */
	private void showAlertDialog()
	{	
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		TextView myMsg = new TextView(this);
        myMsg.setText("Error");
        myMsg.setPadding(10, 10, 10, 10);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTextSize(20);
        builder1.setCustomTitle(myMsg);
        TextView myMsg2 = new TextView(this);
        myMsg2.setText("This view requires internet. Please check your connection.");
        myMsg2.setPadding(10, 10, 10, 10);
        myMsg2.setGravity(Gravity.CENTER);
        myMsg2.setTextColor(Color.WHITE);
        myMsg2.setTextSize(18);
        
		builder1.setView(myMsg2);		
		AlertDialog alertDialog = builder1.create();
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * Clears the main-activity-active flag held in the application's GlobalState whenever this
	 * screen leaves the foreground.
	 */
	@Override
    public void onPause(){
        super.onPause();
        GlobalState gs = (GlobalState)getApplication(); 
        if(gs != null){
        	gs.setMainActivityActive(false);
        }
    }
	
	/**
	 * A new task is created each time, since an AsyncTask instance can only be executed once.
	 */
	private void startProgressTask() { 
	    pt = new ProgressTask(this);
	    pt.execute();	    
	}   
	
	
	/**
	 * Reads the full display height in pixels and derives the initial list height from it, e.g.
	 * 1920 gives (int)(1920*0.62) = 1190.
	 */
	private int getDisplayHeight()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		height = size.y;
		desiredHeight = (int) (height*0.62);
		return height;
	}
	
	/**
	 * Wires the five footer image buttons, each opening its screen with a fresh intent; their
	 * touch listeners return false so the click listeners still fire.
	 */
	private void footerButtons()
	{	
		Animation mAnimation = new AlphaAnimation(1, 0);

		final ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mAnimation.setDuration(50);
		fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PredictionActivity.this, RoutesActivity.class);
				PredictionActivity.this.startActivity(intent);				

			}
		});
		
		fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		final ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
		fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PredictionActivity.this, PlanYourTripActivity.class);
				PredictionActivity.this.startActivity(intent);

			}
		});
		fbuttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		final ImageButton fbuttonTitleBarHome = (ImageButton) findViewById(R.id.footerBGImage2);
		fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PredictionActivity.this, MainActivity.class);
				PredictionActivity.this.startActivity(intent);				

			}
		});
		fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		final ImageButton fbuttonTitleBarNearestStops = (ImageButton) findViewById(R.id.footerBGImage3);
		fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PredictionActivity.this, NearestStopLocatorActivity.class);
				PredictionActivity.this.startActivity(intent);				

			}
		});
		fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		final ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton) findViewById(R.id.footerBGImage4);
		fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PredictionActivity.this, SettingsActivity.class);
				PredictionActivity.this.startActivity(intent);				

			}
		});
		fbuttonTitleBarSettingsAlerts.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fetches and filters, and
	 * onPostExecute repopulates the list. The result flag is not checked, so failure and success
	 * take the same UI path.
	 */
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {

		/** progress dialog shown while the predictions are loading. */
		public ProgressDialog dialog;

		public ProgressTask(Activity activity) {
			dialog = new ProgressDialog(activity);
			// Taps outside the dialog do not dismiss it while loading.
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Loading...");
			this.dialog.show();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// populateListView runs even after a failed fetch and shows whatever predictions
			// holds, or the placeholder row if it is empty.
			populateListView();
			// dismiss can throw if the activity's window is already gone; any exception here is
			// ignored.
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			try {
				PredictionParser parser = new PredictionParser();
				predictions = parser.parsePredictions(selectedStop);


				System.out.println("predictions size 1 " + predictions.size());
				System.out.println("FILTER STOPS " + filterStops);

				// When filtering, only rows whose route id equals selectedRt are kept: with
				// selectedRt "3", rows for routes 1 and 3 reduce to the route 3 rows.
				if(filterStops.equals("yes"))
				{
					System.out.println("Filtering Stops");
					List<Prediction> filteredPredictions = new ArrayList<Prediction>();
					for (Prediction prediction : predictions) {
						if(prediction.getRouteId().toString().equals(selectedRt))
						{
							System.out.println("Found One");
							filteredPredictions.add(prediction);
						}
					}
					predictions = filteredPredictions;

				}
				System.out.println("predictions size 2 " + predictions.size());

				// Submit the prediction request with the current location to the analytics server
				GlobalState gs = (GlobalState)getApplication();
				SubmitToAnalyticsServer analytics = new SubmitToAnalyticsServer();
				Version version = datasource.getVersion();
				String versionId = version.getVersionId();	
				analytics.submitForPredictionRequest(selectedStop, Double.toString(gs.getLat()), Double.toString(gs.getLon()), versionId); 	

				return true;
			} catch (Exception ex) {
				Log.e("tag", "error", ex);
				return false;
			}
		}

	}
}
