/*
 * Shows a transit map for one route and stop. In the background it loads the route's pattern
 * segments, the stop from the local database and an index of the passed-in predictions by vehicle
 * id. On the UI thread it then draws the stop marker and route lines and starts a timer. Each
 * timer tick runs a task that re-reads vehicle locations and replaces the bus markers, labelled
 * with arrival estimates from the predictions. Tapping the stop's info window requests walking
 * directions, which come back through the directions listener callbacks and fill a step list below
 * the map. Both loading tasks and both callbacks share the ProgressDialog field, and onPause stops
 * the refresh timer that the next onResume restarts.
 */
package com.calmezo.naz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calmezo.naz.adapter.DirectionsAdapter;
import com.calmezo.naz.model.Pattern;
import com.calmezo.naz.model.Prediction;
import com.calmezo.naz.model.RouteInfo;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.model.VehicleLocation;
import com.calmezo.naz.model.Version;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.Constants;
import com.calmezo.naz.util.DateTimeHandler;
import com.calmezo.naz.util.PatternParser;
import com.calmezo.naz.util.SubmitToAnalyticsServer;
import com.calmezo.naz.util.Utility;
import com.calmezo.naz.util.google.DirectionsAPI;
import com.calmezo.naz.util.local.LegAbstract;
import com.calmezo.naz.util.local.ParserAbstract;
import com.calmezo.naz.util.local.RouteAbstract;
import com.calmezo.naz.util.local.StepAbstract;
import com.calmezo.naz.util.parser.VehicleLocationParser;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own marker-click, drag and directions listener; setUpMap installs an anonymous
 * info-window listener rather than this class.
 */
public class RouteMapActivity extends FragmentActivity implements GoogleMap.OnMarkerClickListener,
		GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerDragListener, ParserAbstract.IDirectionsListener {

	private GoogleMap mMap;
	private Marker mPerth;

	private TextView mTopText;
	ProgressTaskStopDirection ptsd;
	private ProgressDialog dialog;
	/**
	 * Filled by ProgressTask only when a route is chosen; addRouteLines draws only its first inner
	 * list.
	 */
	List<List<Pattern>> patternsList;
	private DbImpl datasource;
	/**
	 * Null whenever no refresh is scheduled; setupTimer creates a Timer only while this is null,
	 * so repeated resumes don't stack timers.
	 */
	Timer myTimer;
	final Handler myHandler = new Handler();



	int i = 0;
	List<RouteAbstract> generateRouteList = null;
	/**
	 * Key 0 holds the first route of the latest directions result, and populateListView reads only
	 * that key.
	 */
	private Map<Integer, RouteAbstract> routeMap = new HashMap<Integer, RouteAbstract>();
	private List<RouteInfo> routeInfoList = new ArrayList<RouteInfo>();
	private ListView listView;
	/**
	 * Bus markers by numeric vehicle id, kept so each refresh can remove the previous ones without
	 * clearing the stop marker and route lines.
	 */
	private HashMap<Integer, Marker> visibleMarkers =
			new HashMap<Integer,Marker>();

	private RouteStop routeStop;
	private String vIds = "";
	/**
	 * The value "no" means no route was chosen: the title reads Map and no patterns are loaded,
	 * drawn or reported.
	 */
	private String selectedRt = "";
	private String selectedDir = "";
	private String stopId = "";
	/**
	 * Static, so one value is shared by all instances of the activity and outlives any one of
	 * them; ProgressTask sets it from the loaded stop, and it drives the camera and the bounce
	 * animation.
	 */
	private static LatLng stopLatLon = null;
	private static LatLng defaultLatLon = new LatLng(Constants.DefaultLat, Constants.DefaultLon);
	private List<VehicleLocation> locationList = new ArrayList<VehicleLocation>();
	private List<Prediction> predictions;
	/**
	 * Predictions keyed by vehicle id string, rebuilt on each resume so addMarkersToMap can pair a
	 * vehicle location with its ETA by lookup.
	 */
	private Map<String,Prediction> predictionsMap;



	@Override

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marker_demo);
		datasource = new DbImpl(this);
		// Without extras every field keeps its initial value; predictions then stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			vIds = extras.getString("vIds");
			selectedRt = extras.getString("selectedRt");
			selectedDir = extras.getString("selectedDir");
			System.out.println("selectedRt ----------------- "+selectedRt);
			stopId = extras.getString("selectedStop");
			predictions = extras.getParcelableArrayList("predictionList");

		}
		if (mMap==null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// The camera starts on the default location at zoom 13 until setUpMap recenters it on
			// the stop.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLon, 13));

		}

		final TextView titleText = (TextView) findViewById(R.id.text2);
		final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
		titleText.setTypeface(tf,Typeface.BOLD);
		String dirAbbrev = "";
		if (selectedDir != null && selectedDir.length() > 0) {
			// Only the first letter of the direction is shown in parentheses, e.g. a direction
			// starting with N gives " (N) ".
			dirAbbrev = " ("+selectedDir.substring(0,1)+") " ;
		}
		if (!selectedRt.equals("no")) {
			titleText.setText(Html.fromHtml(" <big>R</big>oute - "+selectedRt + dirAbbrev));
		} else {
			titleText.setText(Html.fromHtml(" <big>M</big>ap"));
		}
		titleText.setGravity(Gravity.CENTER);

		listView = (ListView) findViewById(R.id.dirlistForStop);
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.title_list_row, null);

		// The header goes in before any adapter is set on the list, which populateListView does
		// later.
		listView.addHeaderView(header);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.black)));
		listView.setDividerHeight(1);
		final LinearLayout dirView = (LinearLayout) findViewById(R.id.dirViewForStop);
		// The directions panel, list and step panel stay hidden until onDirectionsAvailable shows
		// them.
		dirView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		final LinearLayout fbChildLayout = (LinearLayout) findViewById(R.id.fbViewChildLayoutForStop);
		fbChildLayout.setVisibility(View.GONE);
		final ImageButton backButton = (ImageButton) findViewById(R.id.backbuttonForStop);
		backButton.setBackgroundDrawable(new ColorDrawable(0));
		backButton.setImageResource(R.drawable.left_arrow_thick);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow only hides the step panel; the directions panel and map are left
				// as they are.
				fbChildLayout.setVisibility(View.GONE);
			}
		});
	}




	private void prepareLayoutForBackgroundImage() {
		final LinearLayout childLayout1 = (LinearLayout) findViewById(R.id.rdChildLayout1);

		// A ColorDrawable with color 0 is fully transparent, so the three child layouts let the
		// main layout's body background show through.
		childLayout1.setBackgroundDrawable(new ColorDrawable(0));
		final LinearLayout childLayout2 = (LinearLayout) findViewById(R.id.rdChildLayout2);

		childLayout2.setBackgroundDrawable(new ColorDrawable(0));
		final LinearLayout childLayout3 = (LinearLayout) findViewById(R.id.rdChildLayout3);

		childLayout3.setBackgroundDrawable(new ColorDrawable(0));
		final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.rsMainLayout);

		mainLayout.setBackgroundResource(R.drawable.body_bg);
	}


	private void initializeCustomTitleBar() {
		// Locks portrait, then reads the platform's internal title_container id by reflection and
		// removes that view's padding. If the field or view can't be found, the exception is
		// printed and the title is left unchanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			Integer titleContainerId = (Integer) Class.forName("com.android.internal.R$id").getField("title_container").get(null);
			ViewGroup vg = (ViewGroup) getWindow().findViewById(titleContainerId);
			vg.setPadding(0, 0,0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Returning from another activity only applies the slide-in-from-right transition; the
		// result is not read.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	// Refreshes the vehicle locations periodically

	private void setupTimer() {
		if (myTimer == null) {
			myTimer = new Timer();
			// Zero initial delay: the first MapTask starts at once, then one starts every
			// Constants.MAP_REFRESH_TIME milliseconds, fixed-delay, from the timer's own thread.
			myTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					new MapTask(RouteMapActivity.this).execute();
				}
			}, 0,  Constants.MAP_REFRESH_TIME);
		}

	}

	/** Called when the activity is about to become visible. */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads stop, patterns and predictions; that task's onPostExecute redraws
		// the map and restarts the refresh timer.
		new ProgressTask(this).execute();


	}
	@Override
	protected void onPause() {
		super.onPause();
		GlobalState gs = (GlobalState) getApplication();
		if (gs!=null) {
			gs.setMainActivityActive(false);
		}

		if (myTimer!=null) {
			myTimer.cancel();

		}
		// A cancelled Timer cannot schedule again, so the field is nulled and setupTimer builds a
		// fresh one on the next resume.
		myTimer = null;

		System.out.println("On pause in routemapactivity");
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}



	/**
	 * Obtains the map if it has not been instantiated yet and, when a map is available,
	 * calls {@link #setUpMap()}.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
					.getMap();
		}
		// Check if we were successful in obtaining the map.
		if (mMap != null) {
			setUpMap();
		}
	}

	/**
	 * Adds the stop marker, registers the listeners and centers the camera on the stop.
	 * <p>
	 * This should only be called when we are sure that {@link #mMap} is not null.
	 */
	private void setUpMap() {

		// Hide the zoom controls as the button panel will cover it.
		mMap.getUiSettings().setZoomControlsEnabled(false);

		addStopMarkerToMap();


		// Setting custom info window adapter and OnMarkerClickListener
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mMap.setOnMarkerClickListener(this);

		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() 
		{
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Only the stop marker's window, recognised by its title text, starts the
				// directions request; bus markers are titled "Bus ...".
				if (marker.getTitle().equals("Bus Stop")) {
					System.out.println("inside marker...................");

					ProgressTaskStopDirection ptsd = new ProgressTaskStopDirection(RouteMapActivity.this);
							ptsd.execute();

				}
			}
		});



		// Set listener for marker drag events.
		mMap.setOnMarkerDragListener(this);
		// The camera is centred on the stop only when one was loaded.
		if (stopLatLon != null && getSupportFragmentManager().findFragmentById(R.id.map)!=null) {
			final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
			if (mapView.getViewTreeObserver().isAlive()) {
				// The camera move waits for the first layout pass, when the map view has a size,
				// and the listener removes itself so it runs once.
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@SuppressLint("NewApi")
					// We check which build version we are using.
					public void onGlobalLayout() {
						LatLngBounds bounds = new LatLngBounds.Builder()
						.include(stopLatLon) // Point A
						.build();
						// removeOnGlobalLayoutListener exists from Jelly Bean onward; older
						// releases only have the deprecated name.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stopLatLon, 13));
					}
				});
			}
		}
	}



	private void getVehicleLocations() {
		VehicleLocationParser vParser = new VehicleLocationParser();
		// Replaces the whole list on the MapTask background thread; addMarkersToMap reads it
		// afterwards on the UI thread.
		locationList = vParser.parseLocations(vIds);

	}


	private void addRouteLines(String selectedRt) {
		LatLng[] llA = new LatLng[] {};
		List<LatLng> ll1 = new ArrayList<LatLng>();
		System.out.println("patternsList.size(): "+patternsList.size());

		// Only the first pattern list is drawn, and each Pattern becomes its own two-point purple
		// geodesic segment from its from-coordinates to its to-coordinates.
		List<Pattern> pList = patternsList.get(0);

		System.out.println("pList.size() : "+pList.size());

		for (int ii =0;ii<pList.size();ii++) {
			llA = new LatLng[] {};
			Pattern pattern = pList.get(ii);
			ll1 = new ArrayList<LatLng>();
			// Coordinates are held as strings; Double.valueOf throws NumberFormatException on a
			// value that isn't a number.
			LatLng ll = new LatLng(Double.valueOf(pattern.getFromLat()), Double.valueOf(pattern.getFromLon()));
			ll1.add(ll);
			LatLng ll2 = new LatLng(Double.valueOf(pattern.getToLat()), Double.valueOf(pattern.getToLon()));
			ll1.add(ll2);
			mMap.addPolyline(new PolylineOptions()
			.add(ll1.toArray(llA))
			.width(5)
			.color(getResources().getColor(R.color.purple))
			.geodesic(true));
		}
	}

	private void addMarkersToMap() {
		Date nowDateTime = new Date();
		StringBuilder estStr = new StringBuilder();
		StringBuilder dirStr = new StringBuilder();
		// A vehicle with no prediction, or with an empty ETA, gets no marker.
		for (VehicleLocation vl: locationList) {
			estStr = new StringBuilder();
			dirStr = new StringBuilder();
			Prediction pFromMap = predictionsMap.get(vl.getVehicleId());
			if (pFromMap!=null) {
				if (pFromMap.getEta()!=null && pFromMap.getEta().length()>0) {
					// The ETA string must match the pattern month/day/year with a 12-hour clock
					// and an AM/PM marker.
					Date estArrivalTime = DateTimeHandler.getDateTimeFromString(pFromMap.getEta(), "MM/dd/yyyy hh:mm:ss a");
					// Seconds until arrival; a negative value means the ETA has
					// already passed.
					Long seconds = (estArrivalTime.getTime() - nowDateTime.getTime())/1000;
					if (seconds<0) {
						//departed
						estStr.append("[Departed]");
					} else {
						// Integer division: 150 s shows "2 mins", while anything below 60 s falls
						// to the under-a-minute text.
						if (seconds/60>=1) {
							estStr.append("[Est Arrival ").append(seconds/60).append(" mins]");
						} else {
							estStr.append("[Est Arrival < 1 min]");
						}
					}
					if (pFromMap!=null && pFromMap.getRouteDir()!=null && pFromMap.getRouteDir().length()>0) {
						// Only the first letter of the prediction's direction is appended to the
						// snippet, in parentheses.
						dirStr.append("(").append(pFromMap.getRouteDir().substring(0,1)).append(")");
					}
					Marker m = mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(vl.currentLat),Double.valueOf(vl.currentLon)))
							.title("Bus " +estStr.toString())
							.snippet("Route "+vl.getRouteNum() + " "+dirStr.toString())
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.buspin)));
					// Keyed by the parsed vehicle id so the next refresh can remove it; a
					// non-numeric id makes parseInt throw.
					visibleMarkers.put(Integer.parseInt(vl.getVehicleId()), m);
				}
			}
		}
	}

	private void addStopMarkerToMap() {
		// Nothing is drawn when no stop was loaded.
		if (routeStop!=null) {
			mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(routeStop.lat),Double.valueOf(routeStop.lon)))
					.title("Bus Stop")
					.snippet(routeStop.getStpnm()));
		}

	}

	/**
	 * When the map is not ready the CameraUpdateFactory cannot be used. This should be called on
	 * all entry points that call methods on the Google Maps API.
	 */
	private boolean checkReady() {
		boolean ready = false;
		if (mMap == null) {
			Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
		} else {
			ready = true;
		}
		return ready;
	}

	/** Called when the Clear button is clicked. */
	public void onClearMap(View view) {
		if (!checkReady()) {
			return;
		}
		mMap.clear();
	}

	/** Called when the Reset button is clicked. */
	public void onResetMap(View view) {
		if (!checkReady()) {
			return;
		}
		// Clear the map because we don't want duplicates of the markers.
		mMap.clear();
		// Only bus markers come back; the stop marker and route lines removed by clear are not
		// redrawn here.
		addMarkersToMap();
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {

		// Only the marker held in mPerth bounces; any other marker goes straight to the default
		// behaviour below.
		if (marker.equals(mPerth)) {
			// This causes the marker to bounce into position when it is clicked.
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			final Projection proj = mMap.getProjection();
			// The animation starts 100 screen pixels above the stop, converted back to map
			// coordinates with the current projection.
			final Point startPoint = proj.toScreenLocation(stopLatLon);
			startPoint.offset(0, -100);
			final LatLng startLatLng = proj.fromScreenLocation(startPoint);
			final long duration = 1500;

			final Interpolator interpolator = new BounceInterpolator();


			handler.post(new Runnable() {
				@Override
				public void run() {
					// Calculate progress using interpolator
					long elapsed = SystemClock.uptimeMillis() - start;
					float t = interpolator.getInterpolation((float) elapsed
							/ duration);
					// Blends the raised start point and the stop by the bounced fraction t: t of 0
					// is the raised point, t of 1 is the stop, and the interpolator's values in
					// between make the marker bounce over the 1500 ms.
					double lng = t * stopLatLon.longitude + (1 - t)
							* startLatLng.longitude;
					double lat = t * stopLatLon.latitude + (1 - t)
							* startLatLng.latitude;
					marker.setPosition(new LatLng(lat, lng));

					if (t < 1.0) {
						// Post again 16ms later.
						handler.postDelayed(this, 16);
					}
				}
			});
		}

		// We return false to indicate that we have not consumed the event and that we wish
		// for the default behavior to occur (which is for the camera to move such that the
		// marker is centered and for the marker's info window to open, if it has one).
		return false;
	}




	/**
	 * Not registered by setUpMap, which installs its own info-window listener; left empty.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {

	}



	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}



	@Override
	public void onMarkerDrag(Marker marker) {
		mTopText.setText("onMarkerDrag.  Current Position: " + marker.getPosition());
	}


	/**
	 * Requests walking directions in the background. Its constructor replaces the shared dialog
	 * field, so the callbacks and onPostExecute dismiss this task's dialog.
	 */
	private class  ProgressTaskStopDirection extends AsyncTask<String, Void, Boolean> {


		private Activity activity;
		List<Message> titles;
		private Context context;


		public ProgressTaskStopDirection(Activity activity) {

			this.activity = activity;
			context = activity;
			dialog = new ProgressDialog(context);

		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading...");
			dialog.show();

		}


		@Override
		protected Boolean doInBackground(final String... args) {

			try {
				List<GeoPoint> waypoints = new ArrayList<GeoPoint>();

				// Both ends are formatted as "lat,lon": the start from the position held in
				// GlobalState, the end from the loaded stop.
				GlobalState gs = (GlobalState) getApplication();

				DirectionsAPI directions = new DirectionsAPI();
				// Walking directions from the stored current position to the selected stop,
				// departing now. Results arrive through onDirectionsAvailable or
				// onDirectionsNotAvailable, which dismiss the dialog; onPostExecute does only when
				// the request threw.
				directions.getDirectionsThruWaypoints(waypoints, ParserAbstract.Mode.WALKING, gs.getLat()+","+gs.getLon() , routeStop.getLat()+","+routeStop.getLon(), (new Date()).getTime(), RouteMapActivity.this);


			} catch (Exception e) {
				Log.e("tag", "error", e);
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// A failed request gets no directions callback, so its dialog is dismissed here.
			if (!success && dialog.isShowing()) {
				dialog.dismiss();
			}



		}



	}

	/**
	 * Periodic refresh: reads vehicle locations off the UI thread, then swaps the bus markers; the
	 * Activity argument is not kept.
	 */
	private class MapTask extends AsyncTask<String, Void, Boolean> {


		public MapTask(Activity activity) {
		}




		@Override
		protected void onPreExecute() {


		}

		@Override
		protected void onPostExecute(final Boolean success) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Removing only these markers leaves the stop marker and route lines in place;
					// addMarkersToMap then overwrites the entries under the same vehicle ids.
					for (Map.Entry<Integer, Marker> entry : visibleMarkers.entrySet()) {
						entry.getValue().remove();
					}
					
					addMarkersToMap();

				}

			});




		}

		@Override
		protected Boolean doInBackground(final String... args) {

			try {
				// A failure here returns false, but onPostExecute still redraws from whatever
				// locationList holds.
				getVehicleLocations();


			} catch (Exception e) {
				Log.e("tag", "error", e);
				return false;
			}
			return true;
		}



	}





	/**
	 * Loads what the map needs on each resume; like the directions task, its constructor replaces
	 * the shared dialog field.
	 */
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {


		private Activity activity;
		List<Message> titles;
		private Context context;


		public ProgressTask(Activity activity) {

			this.activity = activity;
			context = activity;
			dialog = new ProgressDialog(context);

		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading...");
			dialog.show();

		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// Runs the map setup and timer whatever doInBackground returned; route lines are drawn
			// only when patterns were had.
			runOnUiThread(new Runnable() {
				public void run() {
					// Each resume draws the stop and the route afresh, so none are doubled.
					mMap.clear();
					setUpMapIfNeeded();

					// Route lines need both a chosen route and at least one pattern list, because
					// addRouteLines reads the first list.
					if(selectedRt!=null && !selectedRt.equals("no") && patternsList != null && !patternsList.isEmpty()) {
						addRouteLines(selectedRt);
					}
					setupTimer();

				}

			});

			// onPostExecute already runs on the UI thread, so runOnUiThread runs the setup at
			// once, before this dismissal.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}



		}

		@Override
		protected Boolean doInBackground(final String... args) {

			try {
				GlobalState gs = null;


				if (selectedRt != null && !selectedRt.equals("no")) {
					PatternParser parser = new PatternParser();
					patternsList = parser.parsePatterns(selectedRt);

				}
				gs = (GlobalState) getApplication();
				// Analytics are sent only for a chosen route, with the stored position and the
				// version id read from the local database.
				if (selectedRt != null && !selectedRt.equals("no")) {
					SubmitToAnalyticsServer analytics = new SubmitToAnalyticsServer();

					Version version = datasource.getVersion();

					String versionId = version.getVersionId();
					analytics.submitForPatternRequest(selectedRt,Double.toString(gs.getLat()),Double.toString(gs.getLon()), versionId);
				}

				// Rebuilt on each run; a later prediction for the same vehicle id replaces an
				// earlier one.
				predictionsMap = new HashMap<String,Prediction>();
				for (Prediction p : predictions) {
					predictionsMap.put(p.getVehicleId().toString(), p);
				}

				// get stop info
				if (stopId != null && stopId.length() > 0) {
					// The stop is looked up only for a non-empty id; otherwise routeStop keeps its
					// previous value.
					routeStop = datasource
							.getRouteStopById(stopId);

				}

				// Any exception in these steps, including a null prediction list or stop, ends the
				// task with false and leaves the later fields unset; onPostExecute still sets up
				// the map.
				stopLatLon = new LatLng(Double.valueOf(routeStop.getLat()), Double.valueOf(routeStop.getLon()));


			} catch (Exception e) {
				Log.e("tag", "error", e);
				return false;
			}
			return true;
		}



	}

	@Override
	public void onDirectionsNotAvailable() {
		System.out.println("onDirectionsNotAvailable..............");
		// Clears every overlay, including the stop marker, route lines and bus markers, before
		// telling the user no route was found.
		mMap.clear();
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 

		TextView title = new TextView(this); 
		title.setText("Alert"); 
		title.setPadding(10, 10, 10, 10); 
		title.setGravity(Gravity.CENTER); 
		title.setTextColor(Color.WHITE); 
		title.setTextSize(20); 

		// Setting dialog Title
		builder.setCustomTitle(title); 

		TextView msg = new TextView(this); 
		msg.setText("No Routes Found. Please Check Your Start & End Address");
		msg.setPadding(10, 10, 10, 10); 
		msg.setGravity(Gravity.CENTER); 
		msg.setTextColor(Color.WHITE); 
		msg.setTextSize(18); 

		builder.setView(msg);   
		AlertDialog alertDialog = builder.create();
		// OK only closes the alert; since it is not cancelable, the back key cannot dismiss it.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", 
				new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 


			} 
		}); 

		alertDialog.setCancelable(false);
		alertDialog.show();

		// Closes the shared loading dialog, ignoring any error from dismissing it.
		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				//drop it
			}
		} 
	}

	@Override
	public void onDirectionsAvailable(final List<RouteAbstract> routeList, final ParserAbstract.Mode mode) {

		final LinearLayout dirView = (LinearLayout) findViewById(R.id.dirViewForStop);

		dirView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);

		generateRouteList = new ArrayList<RouteAbstract>();
		// Keeps its own copy of the routes it was handed.
		generateRouteList.addAll(routeList);
		final LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottomViewForStop);
		bottomView.setVisibility(View.VISIBLE);
		int generateRouteListSize = generateRouteList.size();

		// Only the first route is shown: the count is capped at 1, so at most one pass puts route
		// 0 into routeMap and builds the list. An empty result shows the panels without rebuilding
		// the list.
		if(generateRouteListSize > 1){
			generateRouteListSize = 1;
		}

		for (int i = 0; i < generateRouteListSize; i++) {
			System.out.println("generateRouteList "+generateRouteList.size());
			routeMap.put(i, generateRouteList.get(i));
			populateListView();
		}

		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				//drop it
			}
		}
	}


	private void populateListView() {
		final LinearLayout fbChildLayout = (LinearLayout) findViewById(R.id.fbViewChildLayoutForStop);
		fbChildLayout.setVisibility(View.VISIBLE);
		// Reads key 0, which onDirectionsAvailable fills just before calling this.
		RouteAbstract rt = routeMap.get(0);

		generateRouteInfo(rt);
		listView.setAdapter(new DirectionsAdapter(RouteMapActivity.this,routeInfoList ));


	}
	/**
	 * Flattens every step of every leg into one RouteInfo row. The distance text is overwritten
	 * per leg, so with several legs the last leg's distance and time remain.
	 */
	private void generateRouteInfo(RouteAbstract route) {
		final TextView distancetext = (TextView) findViewById(R.id.distancetextForStop);
		distancetext.setVisibility(View.VISIBLE);
		routeInfoList = new ArrayList<RouteInfo>();

		for (LegAbstract leg : route.getLegs()) {
			distancetext.setText("Distance : " + leg.getDistance()+"   Time: " + leg.getDuration());

			for (final StepAbstract step : leg.getSteps()) {
				System.out.println("** step html_instructions "+step.getInstructions());
				System.out.println("** step.getTravelmode() : "+step.getTravelmode());
				RouteInfo routeInfo = new RouteInfo();
				routeInfo.setTravelmode(step.getTravelmode());

				// Transit steps take their title, type and times from the transit details; the
				// vehicle number follows the name after a colon only when Utility.validate accepts
				// it.
				if((routeInfo.getTravelmode() != null) && routeInfo.getTravelmode().equalsIgnoreCase(ParserAbstract.Mode.TRANSIT.toString()) ){

					if(Utility.validate(step.getTransitDetails().getVehicleNumber())){
						routeInfo.setTitle(step.getTransitDetails().getVehicleName()+" : "+step.getTransitDetails().getVehicleNumber());
					} else {
						routeInfo.setTitle(step.getTransitDetails().getVehicleName());

					}

					routeInfo.setDescription(step.getInstructions());
					routeInfo.setTransitType(step.getTransitDetails().getVehicleType());
					routeInfo.setArrivalTime(step.getTransitDetails().getArrivalTime());
					routeInfo.setDepartureTime(step.getTransitDetails().getDepartureTime());
				} else if(routeInfo.getTravelmode() != null) {
					routeInfo.setTitle(routeInfo.getTravelmode());
					// Non-transit instructions arrive as HTML and are converted to plain text;
					// transit instructions are stored unchanged.
					routeInfo.setDescription(Html.fromHtml(step.getInstructions()).toString());
					routeInfo.setDuration(step.getDuration());
				}
				// A step with no travel mode still adds a row, with none of its fields set.
				routeInfoList.add(routeInfo);

			}
		}



	}
	/**
	 * Builds both the full info window and its contents from fixed layouts, inflated once when the
	 * adapter is created and reused for every marker.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		private final View mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		private final RadioGroup mOptions = null;

		@Override
		public View getInfoWindow(Marker marker) {
			// Because this returns a view, the Maps API uses it for the whole window and does not
			// call getInfoContents.
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			render(marker, mContents);
			return mContents;
		}



		private void render(Marker marker, View view) {
			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				// Spannable string allows us to edit the formatting of the text.
				SpannableString titleText = new SpannableString(title);
				// The span colours the whole title white.
				titleText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titleText.length(), 0);
				titleUi.setText(titleText);
			} else {
				// A missing title or snippet gets empty text so the reused view shows nothing left
				// over from the last marker.
				titleUi.setText("");
			}

			String snippet = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				SpannableString snippetText = new SpannableString(snippet);
				snippetUi.setText(snippetText);
			} else {
				snippetUi.setText("");
			}
		}
	}
}
