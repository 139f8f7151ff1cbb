/*
 * Plans a transit trip on a map: the user types a start and an end address or long-presses the map
 * to fill them, may pick a date and time, and ProgressTask asks DirectionsAPI for transit routes.
 * Results come back through onDirectionsAvailable or onDirectionsNotAvailable. Up to four routes
 * get numbered buttons backed by routeMap, and addRouteLines draws the chosen route with start and
 * end markers while setting tripCost. generateRouteInfo turns the selected route's steps into rows
 * for the directions list and counts bus steps; the cost dialog combines that count with the fare
 * settings that onCreate loads from DbImpl. onCreate must run first, since it binds the views and
 * fields and starts LoadProgressTask, which obtains the map the other methods draw on.
 */
package com.calmezo.naz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calmezo.naz.adapter.DirectionsAdapter;
import com.calmezo.naz.model.FareData;
import com.calmezo.naz.model.FavoriteTrip;
import com.calmezo.naz.model.RouteInfo;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.Constants;
import com.calmezo.naz.util.DateTimeHandler;
import com.calmezo.naz.util.Utility;
import com.calmezo.naz.util.google.DirectionsAPI;
import com.calmezo.naz.util.local.LegAbstract;
import com.calmezo.naz.util.local.ParserAbstract.IDirectionsListener;
import com.calmezo.naz.util.local.ParserAbstract.Mode;
import com.calmezo.naz.util.local.RouteAbstract;
import com.calmezo.naz.util.local.StepAbstract;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class PlanYourTripActivity extends FragmentActivity implements
		OnMarkerClickListener, OnInfoWindowClickListener, OnMarkerDragListener,
		OnMapLongClickListener, IDirectionsListener {

	/**
	 * Static start point. onCreate sets it from the intent's coordinates when a start address was
	 * passed, otherwise from GlobalState's location, and then copies it into stopLatLon.
	 */
	private static LatLng currentLatLon;
	/**
	 * Static, so it keeps its value across instances of this activity in the same process. It
	 * starts at the Constants default, and onCreate replaces it with currentLatLon. It is the
	 * target of the first camera move, the place of the first start marker and the seed for
	 * startAddressLat/Lon.
	 */
	private static LatLng stopLatLon = new LatLng(Constants.DefaultLat, Constants.DefaultLon);// Marker
	/**
	 * Rounds toward zero: positive values round down and all others round up, so 3.789 at 2 places
	 * gives 3.78 and -3.789 gives -3.78. The BigDecimal is built from String.valueOf(x), so it
	 * starts from the printed decimal digits rather than the exact binary value of the double.
	 */
	private static BigDecimal truncateDecimal(final double x,
			final int numberofDecimals) {
		if (x > 0) {
			return new BigDecimal(String.valueOf(x)).setScale(numberofDecimals,
					BigDecimal.ROUND_FLOOR);
		} else {
			return new BigDecimal(String.valueOf(x)).setScale(numberofDecimals,
					BigDecimal.ROUND_CEILING);
		}

	}

	/**
	 * Keeps the new green "Start" marker in startAddressMarker. The old reference is overwritten
	 * without removing its marker; addRouteLines clears the whole map before it calls this.
	 */
	private void addStartAddressMarkerToMap(Double lat, Double lon) {
				startAddressMarker = mMap.addMarker(new MarkerOptions()
				.position(new LatLng(lat, lon))
				.title("Start")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pingreen)));
	}

	/**
	 * Same as the start marker, but purple, titled "End" and kept in endAddressMarker.
	 */
	private void addEndAddressMarkerToMap(Double lat, Double lon) {
		endAddressMarker = mMap.addMarker(new MarkerOptions()
				.position(new LatLng(lat, lon)).title("End")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinpurple)));
	}

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	/**
	 * onMarkerClick plays its bounce animation only for a marker equal to this one.
	 */
	private Marker mPerth;
	/**
	 * Null until LoadProgressTask.doInBackground or setUpMapIfNeeded fetches it from the map
	 * fragment. addRouteLines, onMapLongClick and onDirectionsNotAvailable all draw on it.
	 */
	private GoogleMap mMap;

	private Marker startAddressMarker;
	private Marker endAddressMarker;
	/**
	 * Set by updateDate as "M/d/yyyy " with a trailing space and by updatetime as "HH:mm". Both
	 * stay null until the pickers report, and ProgressTask joins them to parse a departure time.
	 */
	String seletedDate;
	String seletedTime;
	private EditText startAddressTextView;
	private EditText endAddressTextView;
	/**
	 * Both come from the intent extras and are never updated from the edit fields, so sharing and
	 * the favourite check in onCreate use the addresses the screen opened with.
	 */
	private String startAddress;
	private String endAddress;

	private ImageButton saveRouteDetailsButton;
	private ImageButton costAnalysisButton;
	private ImageButton shareButton;

	/**
	 * Strings from the intent. onCreate parses them only when startAddress is non-empty, and
	 * Double.parseDouble throws if either one is missing then.
	 */
	private String startLatitude;
	private String startLongitude;
	private ListView listView;
	private LoadProgressTask lpt;
	/**
	 * Bundle.getLong returns 0 when the "tripId" key is absent. makeTripFav replaces the value,
	 * and the unfavourite branch passes it to makeTripUnFav.
	 */
	private Long tripId;
	/**
	 * Start coordinates that a saved favourite stores. They are seeded from stopLatLon in
	 * setupStartAddressTextView and replaced by a long press while the start field has focus.
	 */
	private double startAddressLat;
	private double startAddressLon;
	/**
	 * MapTask removes every marker held here.
	 */
	private HashMap<Integer, Marker> visibleMarkers = new HashMap<Integer, Marker>();
	/**
	 * Shared progress dialog. Each task's constructor replaces it, so later dismiss calls act on
	 * the dialog of the most recently created task.
	 */
	private ProgressDialog dialog;
	private ProgressTask pt;
	private ImageButton mPickDate;
	private TextView mTopText;
	private List<RouteInfo> routeInfoList = new ArrayList<RouteInfo>();
	/**
	 * Maps a button index (0 to 3) to a route. Each result overwrites keys from 0 upward and
	 * nothing removes entries, so keys above the newest route count keep the routes of an earlier
	 * search.
	 */
	private Map<Integer, RouteAbstract> routeMap = new HashMap<Integer, RouteAbstract>();
	/**
	 * Every polyline that addRouteLines draws is appended here so that a long press can remove and
	 * forget them.
	 */
	private List<Polyline> currentPolylinesList = new ArrayList<Polyline>();
	/**
	 * Stays TRUE until Get Route is pressed. onDirectionsNotAvailable ignores callbacks while it
	 * is TRUE.
	 */
	private Boolean firstTime = Boolean.TRUE;
	/**
	 * The full route list of the latest result. Button ids index into it when a route is chosen.
	 */
	List<RouteAbstract> generateRouteList = null;
	private Integer indexCounter = null;
	/**
	 * Index of the selected route button. onDirectionsAvailable resets it to 0, and
	 * populateListView and the cost dialog read it to pick the route from routeMap.
	 */
	private int clickedIndex = 0;
	/**
	 * Copies of the intent addresses. onDirectionsAvailable keeps the favourite state only while
	 * both fields still hold these exact strings.
	 */
	private String origStartAddress;
	private String origEndAddress;
	private Boolean isTripFav = Boolean.FALSE;
	/**
	 * Number of bus steps in the route that generateRouteInfo last processed.
	 */
	private int busCounter = 0;
	private double savings = 0;
	private DbImpl datasource;
	/**
	 * Driving cost of the route last drawn, set by addRouteLines from the last leg's distance.
	 */
	private double tripCost = 0;

	/**
	 * All four stay 0 unless every stored value passes Utility.validate. When mpgAvg is 0, the
	 * division in addRouteLines gives Infinity for a positive distance, or NaN for a zero
	 * distance.
	 */
	private double fare = 0;
	private double mpgAvg = 0;
	private double fuelAvg = 0;
	private double reimbursement = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or the request
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tripplanner);
		datasource = new DbImpl(this);
		FareData currentFareData = datasource.getFareData();
		// Parses the settings only when all four validate, so either all four fields are loaded or
		// none of them is.
		if (currentFareData != null
				&& Utility.validate(currentFareData.getFare())
				&& Utility.validate(currentFareData.getMpgAvg())
				&& Utility.validate(currentFareData.getFuelAvg())
				&& Utility.validate(currentFareData.getReimbursement())) {
			this.fare = Double.parseDouble(currentFareData.getFare());
			this.mpgAvg = Double.parseDouble(currentFareData.getMpgAvg());
			this.fuelAvg = Double.parseDouble(currentFareData.getFuelAvg());
			this.reimbursement = Double.parseDouble(currentFareData
					.getReimbursement());
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			startAddress = extras.getString("startAddress");
			endAddress = extras.getString("endAddress");

			// Copies of the starting addresses, so later edits to the fields can be told apart
			// from the trip that was opened.
			origStartAddress = extras.getString("startAddress");
			origEndAddress = extras.getString("endAddress");

			startLatitude = extras.getString("startLatitude");
			startLongitude = extras.getString("startLongitude");
			tripId = extras.getLong("tripId");
			System.out.println("tripId " + tripId);
		}

		System.out.println("startAddress ::::: " + startAddress);
		System.out.println("endAddress ::::: " + endAddress);
		GlobalState gs = ((GlobalState) getApplication());
		// A passed start address means the caller also supplied its coordinates. Otherwise the
		// screen starts at the location held by GlobalState.
		if (startAddress != null && startAddress.length() > 0) {
			System.out.println("startLatitude 1 " + startLatitude);
			currentLatLon = new LatLng(Double.parseDouble(startLatitude),
					Double.parseDouble(startLongitude));
		} else {

			currentLatLon = new LatLng(gs.getLat(), gs.getLon());

		}
		// Both branches above assign a new LatLng, so this always runs and moves stopLatLon to the
		// chosen start.
		if (currentLatLon != null) {

			System.out.println("stopLatLon 3 " + stopLatLon);
			System.out.println("currentLatLon  3" + currentLatLon);
			stopLatLon = currentLatLon;
			System.out.println("stopLatLon 4 " + stopLatLon);

		}

		// Only starts a load while no map is held. The task's constructor also creates the shared
		// progress dialog.
		if (mMap == null) {
			lpt = new LoadProgressTask(this);
			lpt.execute();
		}

		ImageButton backButton = (ImageButton) findViewById(R.id.backbutton);
		backButton.setBackgroundDrawable(new ColorDrawable(0));
		backButton.setImageResource(R.drawable.left_arrow_thick);
		// Returns from the results view to the address form by showing qlayout and hiding the
		// result panels and distance text.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				// The listener fires on the next layout pass, which comes after the visibility
				// changes below, so the My Location button is placed under the form as it then
				// appears.
				addGlobalLayoutListener();
				
				LinearLayout qLayout = (LinearLayout) findViewById(R.id.qlayout);
				qLayout.setVisibility(View.VISIBLE);

				LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottomView);
				bottomView.setVisibility(View.GONE);

				LinearLayout middleView = (LinearLayout) findViewById(R.id.middleView);
				middleView.setVisibility(View.GONE);

				LinearLayout dirView = (LinearLayout) findViewById(R.id.dirView);
				dirView.setVisibility(View.GONE);

				TextView distancetext = (TextView) findViewById(R.id.distancetext);
				distancetext.setVisibility(View.GONE);

			}
		});

		TextView titleText = (TextView) findViewById(R.id.text2);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/GOTHICI.TTF");

		titleText.setTypeface(tf,Typeface.BOLD);

		// Enlarges the first letter of each word in the title.
		titleText.setText(Html.fromHtml("<big>P</big>lan <big>M</big>y <big>T</big>rip"));

		ImageButton listRouteDetailsButton = (ImageButton) findViewById(R.id.listroutebutton);
		listRouteDetailsButton.setBackgroundDrawable(new ColorDrawable(0));
		listRouteDetailsButton.setImageResource(R.drawable.detail);

		// Toggles the directions list. Hiding it leaves dirView visible, and showing it rebuilds
		// the rows for the selected route first.
		listRouteDetailsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				System.out
						.println("listView.getVisibility()......................."
								+ listView.getVisibility());
				listView.setBackgroundDrawable(new ColorDrawable(0));
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.GONE);
				} else {
					LinearLayout dirView = (LinearLayout) findViewById(R.id.dirView);
					dirView.setVisibility(View.VISIBLE);
					// Rebuilds the adapter before showing the list, so the rows match clickedIndex
					// and not the route shown last time.
					populateListView();
					listView.setVisibility(View.VISIBLE);
				}

			}
		});

		saveRouteDetailsButton = (ImageButton) findViewById(R.id.saveroutebutton);

		saveRouteDetailsButton.setBackgroundDrawable(new ColorDrawable(0));

		costAnalysisButton = (ImageButton) findViewById(R.id.costanalysisbutton);
		costAnalysisButton.setBackgroundDrawable(new ColorDrawable(0));

		costAnalysisButton.setImageResource(R.drawable.ic_fare);
		// Shows a non-cancelable dialog with the estimated savings of taking the bus over driving
		// the selected route.
		costAnalysisButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PlanYourTripActivity.this);
				TextView title = new TextView(PlanYourTripActivity.this);
				title.setText("Cost Analysis");
				title.setPadding(10, 10, 10, 10);
				title.setGravity(Gravity.CENTER);
				title.setTextColor(Color.WHITE);
				title.setTextSize(20);
				builder.setCustomTitle(title);

				TextView message = new TextView(PlanYourTripActivity.this);
				RouteAbstract rt = routeMap.get(clickedIndex);

				// generateRouteInfo must run first because it recounts busCounter for the selected
				// route. Each search sets clickedIndex back to 0 until a route button is pressed.
				// tripCost comes from addRouteLines for the route last drawn.
				generateRouteInfo(rt);
				System.out.println("busCounter ::::: " + busCounter);

				// For example, tripCost 12.50 with 2 buses at a fare of 1.75 gives 12.50 - 3.50 =
				// 9.00, shown as "Savings: $9.00". A value of zero or less shows the untouched
				// BigDecimal(0.0), which prints as "0".
				savings = tripCost - busCounter*fare;
				BigDecimal finalSavings = new BigDecimal(0.0);
				if(savings > 0){
					finalSavings = truncateDecimal(savings, 2);
				}
				// Html.fromHtml turns the anchor into a URL span, and the LinkMovementMethod set
				// below makes that span respond to taps.
				Spanned msg = Html.fromHtml("Savings: $"+finalSavings+"<br><br> Taking the bus can save you money when compared to driving a car! To learn more about the cost analysis, click <a href='http://m.transitagency.example/savings'>here</a>.");
				SpannableString s = new SpannableString(msg);  
				 
				message.setText(s);
				Linkify.addLinks(s,Linkify.ALL);
				message.setLinkTextColor(Color.CYAN);
				message.setMovementMethod(LinkMovementMethod.getInstance());
				message.setPadding(10, 10, 10, 10);
				message.setGravity(Gravity.CENTER);
				message.setTextColor(Color.WHITE);
				message.setTextSize(18);
				builder.setView(message);

				final AlertDialog alertDialog = builder.create();
				// The empty listener is enough because AlertDialog closes itself when its button
				// is pressed. With cancelable set to false, this button is the only way out.
				alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}

						});

				// set the dialog window properties
				alertDialog.setCancelable(false);

				// create and show the alert dialog
				alertDialog.show();
			}

		});

		shareButton = (ImageButton) findViewById(R.id.shareroutebutton);
		shareButton.setBackgroundDrawable(new ColorDrawable(0));
		shareButton.setImageResource(R.drawable.ic_share_white);

		// Passes the addresses from the intent, not the current field text, and marks the share as
		// a trip.
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent(PlanYourTripActivity.this,
						ShareActivity.class);
				mainIntent.putExtra("startAddress", startAddress);
				mainIntent.putExtra("endAddress", endAddress);
				mainIntent.putExtra("type", "trip");
				PlanYourTripActivity.this.startActivity(mainIntent);
			}

		});

		// Looks up the favourite state only when the screen was opened with both addresses.
		if (startAddress != null & endAddress != null) {
			isTripFav = datasource.checkTripFav(startAddress, endAddress);
		}
		System.out.println("isTripFav " + isTripFav);

		// Always starts with the empty icon, even for a favourite. onDirectionsAvailable sets the
		// icon once routes arrive.
		saveRouteDetailsButton.setImageResource(R.drawable.ic_unfavorite);

		// Toggles the favourite state. Saving asks for a name first; removing deletes the record
		// at once by tripId.
		saveRouteDetailsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				System.out.println("clicked save");
				System.out.println("isTripFav " + String.valueOf(isTripFav));
				if (!isTripFav) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							view.getContext());
					TextView title = new TextView(view.getContext());
					title.setText("Please Enter A Name");
					title.setPadding(10, 10, 10, 10);
					title.setGravity(Gravity.CENTER);
					title.setTextColor(Color.WHITE);
					title.setTextSize(20);
					alert.setCustomTitle(title);

					// Set an EditText view to get user input
					final EditText input = new EditText(view.getContext());
					alert.setView(input);

					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// A blank name falls back to "Favorite Trip", and only a name
									// the user typed is echoed in a toast.
									String value = input.getText().toString()
											.trim();
									FavoriteTrip favoriteTrip = new FavoriteTrip();
									// Stores the text now in the fields but the start coordinates
									// from startAddressLat/Lon. No end coordinates are kept.
									favoriteTrip
											.setStartAddress(startAddressTextView
													.getText().toString());
									favoriteTrip
											.setEndAddress(endAddressTextView
													.getText().toString());
									System.out
											.println("before making fav "
													+ stopLatLon.latitude);

									favoriteTrip
											.setStartLat(Double
													.valueOf(startAddressLat)
													.toString());
									favoriteTrip
											.setStartLon(Double
													.valueOf(startAddressLon)
													.toString());

									if (value != null
											&& value.trim().length() > 0) {
										favoriteTrip.setTripName(value);

										Toast.makeText(
												getApplicationContext(),
												value, Toast.LENGTH_SHORT)
												.show();
									} else {
										favoriteTrip
												.setTripName("Favorite Trip");
									}
									saveRouteDetailsButton
											.setImageResource(R.drawable.ic_favorite);
									// Keeps the new record id so that a later tap can remove this
									// favourite.
									tripId = datasource
											.makeTripFav(favoriteTrip);
									isTripFav = true;
								}
							});

					alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							});

					alert.show();
				} else {
					saveRouteDetailsButton
							.setImageResource(R.drawable.ic_unfavorite);
					// Uses the id from the intent or from the last makeTripFav call.
					datasource.makeTripUnFav(tripId.toString());
					isTripFav = false;
				}

			}
		});

		// The result panels stay hidden until onDirectionsAvailable shows them.
		LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottomView);
		bottomView.setVisibility(View.GONE);

		LinearLayout middleView = (LinearLayout) findViewById(R.id.middleView);
		middleView.setVisibility(View.GONE);

		LinearLayout dirView = (LinearLayout) findViewById(R.id.dirView);
		dirView.setVisibility(View.GONE);

		TextView distancetext = (TextView) findViewById(R.id.distancetext);
		distancetext.setVisibility(View.GONE);

		ImageButton swapAddressButton = (ImageButton) findViewById(R.id.swapaddress);
		swapAddressButton.setBackgroundDrawable(new ColorDrawable(0));
		swapAddressButton
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						swapAddress();
					}
				});

		// Each field must be bound before its setup method runs, because the setup methods use the
		// fields directly.
		startAddressTextView = (EditText) findViewById(R.id.startaddress);
		Drawable deleteIcon = getResources().getDrawable(R.drawable.delete);
		setupStartAddressTextView(deleteIcon, startAddress);
		endAddressTextView = (EditText) findViewById(R.id.endaddress);
		// Focus starts on the end field, so a first long press on the map fills the end address.
		// onMapLongClick acts only on the focused field.
		endAddressTextView.requestFocus();
		setupEndAddressTextView(deleteIcon, endAddress);

		Button getRouteButton = (Button) findViewById(R.id.getroute);

		getRouteButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Cleared before the internet check, so directions failures are reported from the
				// first tap on, even a tap made while offline.
				firstTime = Boolean.FALSE;
				// Without a connection the tap does nothing further.
				if (Utility.checkInternet(PlanYourTripActivity.this)) {
					startAddressTextView = (EditText) findViewById(R.id.startaddress);
					endAddressTextView = (EditText) findViewById(R.id.endaddress);
					// Hides the keyboard before the search so that the results panel is not
					// covered.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							startAddressTextView.getWindowToken(), 0);
					if (startAddressTextView.getText().length() != 0
							&& endAddressTextView.getText().length() != 0) {
						
						addGlobalLayoutListener();

						System.out.println(seletedDate + " ------ "
								+ seletedTime);
						// A new task on each search. Its constructor replaces the shared progress
						// dialog.
						pt = new ProgressTask(PlanYourTripActivity.this);
						pt.execute();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PlanYourTripActivity.this);
						TextView title = new TextView(PlanYourTripActivity.this);
						title.setText("Alert");
						title.setPadding(10, 10, 10, 10);
						title.setGravity(Gravity.CENTER);
						title.setTextColor(Color.WHITE);
						title.setTextSize(20);
						builder.setCustomTitle(title);

						TextView message = new TextView(PlanYourTripActivity.this);
						message.setText("Please Check Your Start & End Address");
						message.setPadding(10, 10, 10, 10);
						message.setGravity(Gravity.CENTER);
						message.setTextColor(Color.WHITE);
						message.setTextSize(18);
						builder.setView(message);

						final AlertDialog alertDialog = builder.create();
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
								"OK", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

									}

								});

						// set the dialog window properties
						alertDialog.setCancelable(false);

						// create and show the alert dialog
						alertDialog.show();

					}

				}
			}
		});

		// Returning false lets the click listener above still receive the tap.
		getRouteButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {

				return false;
			}
		});

		listView = (ListView) findViewById(R.id.dirlist);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.title_list_row, null);

		// The header row is added before any adapter is set. Older Android versions reject
		// addHeaderView once an adapter is attached.
		listView.addHeaderView(rowView);

		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.black)));
		listView.setDividerHeight(1);
		listView.setVisibility(View.GONE);

		/* get the current date */
		final Calendar c = Calendar.getInstance();
		// Seeds the date picker with today. seletedDate and seletedTime stay null until a picker
		// is confirmed, so a search without one uses the current time.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		mPickDate = (ImageButton) findViewById(R.id.getdatetime);

		mPickDate.setBackgroundDrawable(new ColorDrawable(0));
		// Opens both pickers at once. The date dialog is shown last, so it appears on top of the
		// time dialog.
		mPickDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				System.out.println("Creating new time picker 111111111");
				createTimePicker();
				createDatePicker();
			}
		});
		
		// Places the My Location button once the first layout has measured the form.
		addGlobalLayoutListener();

	}

	/**
	 * Registers a one-shot layout listener on the map's view that moves the My Location button
	 * below fbViewChildLayout2 and then unregisters itself.
	 */
	private void addGlobalLayoutListener() {
		final View mapView = getSupportFragmentManager()
				.findFragmentById(R.id.mapview).getView();

		ViewTreeObserver vBottomView = mapView.getViewTreeObserver();
		vBottomView
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Fetches the observer again, because the one captured when the listener
						// was added may no longer be alive when the callback runs.
						ViewTreeObserver obs = mapView.getViewTreeObserver();

						resetMyPositionButton(R.id.fbViewChildLayout2);
						obs.removeGlobalOnLayoutListener(this);

					}
				});
	}
	
	/**
	 * Sets up the start field: a delete icon appears on the right while there is text and clears
	 * the field when tapped. The field is filled with the passed address or the reverse-geocoded
	 * start point, and the start coordinates are seeded from stopLatLon.
	 */
	private void setupStartAddressTextView(final Drawable deleteIcon,String pStartAddress) {
		startAddressTextView.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				startAddressTextView.setCompoundDrawables(
						null,
						null,
						startAddressTextView.getText().toString()
								.equals("") ? null : deleteIcon, null);
			}
		});

		// setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
		// icon would have zero size and stay invisible.
		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
		startAddressTextView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Index 2 is the right-hand drawable. It is null while the field is empty, so taps
				// pass through untouched.
				if (startAddressTextView.getCompoundDrawables()[2] == null) {
					return false;
				}
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// Counts as a tap on the icon only when x lies within the icon's width inside the
				// right padding. With width 400, padding 10 and icon 40, any x above 350 clears.
				// Returning false keeps the normal cursor and focus handling.
				if (event.getX() > startAddressTextView.getWidth()
						- startAddressTextView.getPaddingRight()
						- deleteIcon.getIntrinsicWidth()) {
					startAddressTextView.setText("");
				}
				return false;
			}
		});

		// startAddressLat and startAddressLon are set only here, from the start passed in or the
		// current location, and by a long press on the map. These are the start coordinates a
		// saved favorite stores.
		startAddressLat = stopLatLon.latitude;
		startAddressLon = stopLatLon.longitude;

		String startAddressText;
		// When reverse geocoding returns "", the field keeps the text the layout gave it.
		if (pStartAddress != null && pStartAddress.length() > 0) {
			startAddressText = pStartAddress;
		} else {

			System.out.println("before reverse geocoding " + stopLatLon);

			startAddressText = reverseGeoCode(stopLatLon);
		}
		if (startAddressText != null && startAddressText.length() > 0) {
			startAddressTextView.setText(startAddressText);
		}
	}
	
/**
 * Sets up the end field with the same delete-icon behaviour as the start field. Only the passed
 * end address is filled in, and no coordinates are recorded.
 */
private void setupEndAddressTextView(final Drawable deleteIcon, String pEndAddress) {
				endAddressTextView.addTextChangedListener(new TextWatcher() {

					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						endAddressTextView.setCompoundDrawables(
								null,
								null,
								endAddressTextView.getText().toString()
										.equals("") ? null : deleteIcon, null);
					}
				});

				deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
				endAddressTextView.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {

						if (endAddressTextView.getCompoundDrawables()[2] == null) {
							return false;
						}
						if (event.getAction() != MotionEvent.ACTION_UP) {
							return false;
						}
						if (event.getX() > endAddressTextView.getWidth()
								- endAddressTextView.getPaddingRight()
								- deleteIcon.getIntrinsicWidth()) {
							endAddressTextView.setText("");
						}
						return false;
					}
				});

				if (pEndAddress != null && pEndAddress.length() > 0) {
					endAddressTextView.setText(pEndAddress);
				}
	}

	/**
	 * Looks up the My Location button by fixed child positions inside the map fragment's view:
	 * child 0 of the root, then child 1 of that view's first child, then its child 0. If the map
	 * library lays out its views differently, the casts fail or the wrong view is moved.
	 */
	private void resetMyPositionButton(int layoutView) {
		// Moves the map's "My Location" button below the given layout.
		View mapView = getSupportFragmentManager()
				.findFragmentById(R.id.mapview).getView();
		ViewGroup mapRoot = ((ViewGroup) mapView);
		ViewGroup mapInner = ((ViewGroup) mapRoot.getChildAt(0));

		ViewGroup mapInner2 = (ViewGroup) ((ViewGroup) mapInner.getChildAt(0))
				.getChildAt(1);
		View position = mapInner2.getChildAt(0);
		int positionWidth = position.getLayoutParams().width;
		int positionHeight = position.getLayoutParams().height;
		LinearLayout linearLayout = (LinearLayout) findViewById(layoutView);

		RelativeLayout.LayoutParams positionParams = new RelativeLayout.LayoutParams(
				positionWidth, positionHeight);
		// The new params keep the button's size, set the top margin to the layout's height plus 5
		// and the bottom margin to half the width, and align it to the right and below that
		// layout. For example, width 88 and height 120 give margins of 125 at the top and 44 at
		// the bottom.
		int margin = positionWidth / 2;
		positionParams.setMargins(0,
				linearLayout.getHeight() + 5, 0,
				margin);
		positionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		positionParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
		position.setLayoutParams(positionParams);

	}

	
	 /**
	  * A long press fills whichever address field has focus and replaces that field's marker. If
	  * neither field is focused, or there is no internet connection, nothing happens.
	  */
	 public void onMapLongClick(LatLng point) {
	        if (Utility.checkInternet(PlanYourTripActivity.this)) {
	            System.out.println("onmaplongclick ");
	            if (startAddressTextView.isFocused()) {
	                if (startAddressMarker != null) {
	                	System.out.println("Removing STart addres marker");
	                    startAddressMarker.remove();
	                    // Old route lines are cleared only when a marker already existed for this
	                    // field, since a drawn route always comes with both markers.
	                    if (currentPolylinesList.size() > 0) {
	                        for (int i = 0; i < currentPolylinesList.size(); i++) {
	                            currentPolylinesList.get(i).remove();
	                        }
	                        currentPolylinesList.clear();
	                    }

	                }

	                // Only a start picked on the map updates the coordinates that a saved
	                // favourite stores.
	                startAddressLat = point.latitude;
	                startAddressLon = point.longitude;
	                System.out.println("point being saved"+startAddressLat +" "+startAddressLon);

	                String startAddressText = reverseGeoCode(point);
	                if (startAddressText != null && startAddressText.length() > 0) {
	                    startAddressTextView.setText(startAddressText);
	                } else {
	                    // Falls back to "lat,lon" text when no address is found, so the field is
	                    // never left empty.
	                    startAddressTextView.setText(point.latitude + "," + point.longitude);
	                }
	                startAddressMarker = mMap.addMarker(new MarkerOptions()
	                        .title("Start")
	                        .position(point)
	                        .icon(BitmapDescriptorFactory
	                                .fromResource(R.drawable.pingreen))
	                      );
	            } else if (endAddressTextView.isFocused()) {
	                if (endAddressMarker != null) {
	                    endAddressMarker.remove();
	                    if (currentPolylinesList.size() > 0) {
	                        for (int i = 0; i < currentPolylinesList.size(); i++) {
	                        	System.out.println("Removing Polyline");
	                            currentPolylinesList.get(i).remove();
	                        }
	                        currentPolylinesList.clear();
	                    }
	                }

	                String endAddressText = reverseGeoCode(point);
	                if (endAddressText != null && endAddressText.length() > 0) {
	                    endAddressTextView.setText(endAddressText);
	                } else {
	                    endAddressTextView.setText(point.latitude + "," + point.longitude);
	                }
	                endAddressMarker = mMap.addMarker(new MarkerOptions()
	                        .title("End")
	                        .position(point)
	                        .icon(BitmapDescriptorFactory
	                                .fromResource(R.drawable.pinpurple)));
	            }
	        }
	 }

	private String reverseGeoCode(LatLng point) {
		String address = "";
		Geocoder geoCoder = new Geocoder(this);
		try {
			List matches = geoCoder.getFromLocation(point.latitude,
					point.longitude, 1);
			Address bestMatch = (Address) (matches.isEmpty() ? null : matches
					.get(0));
			if (bestMatch != null) {
				address = String
						.format("%s, %s",
								bestMatch.getMaxAddressLineIndex() >= 0 ? bestMatch
										.getAddressLine(0) : "",
								bestMatch.getLocality());
			}
			System.out.println("reversegeocoding to string" + address);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return address;
	}

	private void createCustomDialog() {
		// Builds a dialog with day and leave/arrive spinners. OK only dismisses it, and the code
		// does not read either selection.
		final Dialog dialog2 = new Dialog(this);

		dialog2.setContentView(R.layout.customdialog);
		dialog2.setTitle("Set Time");
		((TextView) dialog2.findViewById(android.R.id.title)).setTextSize(22);

		// Spinner for day selection : today / tomorrow
		final Spinner spinner1 = (Spinner) dialog2.findViewById(R.id.spinner1);
		List<String> list = new ArrayList<String>();
		list.add("Today");
		list.add("Tomorrow");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner1.setAdapter(dataAdapter);

		// Spinner for leave at / arrive by
		final Spinner spinner2 = (Spinner) dialog2.findViewById(R.id.spinner2);
		List<String> list2 = new ArrayList<String>();
		list2.add("Leave At");
		list2.add("Arrive By");
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list2);
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner2.setAdapter(dataAdapter2);

		Button dialogButton = (Button) dialog2.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();

	}

	// stores the time chosen in the time picker
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			System.out.println("on time set");
			mHour = hourOfDay;
			mMinute = minute;
			updatetime();

		}
	};

	/**
	 * Resets mHour and mMinute to now each time, so the picker opens at the current time and not
	 * the last choice. The false argument selects 12-hour display.
	 */
	private void createTimePicker() {
		System.out.println("Creating Time picker");
		final Calendar c;
		c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		TimePickerDialog tpd = new TimePickerDialog(this, mTimeSetListener,
				mHour, mMinute, false);
		tpd.setCanceledOnTouchOutside(false);
		tpd.show();
	}

	@SuppressWarnings("deprecation")
	private void createDatePicker() {
		System.out.println("CREATING DATE PICKERs");
		DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener,
				mYear, mMonth, mDay);
		dpd.setCanceledOnTouchOutside(false);
		dpd.show();
	}

	// used to set the date selected to a specific format e.g "month/day/year "
	private void updateDate() {
		// Calendar months start at 0, hence the +1. For example, mMonth 2 and mDay 5 give "3/5/",
		// then the year and a trailing space, which separates the date from the time when
		// ProgressTask appends seletedTime.
		seletedDate = (new StringBuilder().append(mMonth + 1).append("/")
				.append(mDay).append("/").append(mYear).append(" ")).toString();

	}

	// used to set the time selected to a specific format e.g "HH:mm"
	public void updatetime() {
		// For example, 9 and 5 become "09:05".
		seletedTime = pad(mHour) + ":" + pad(mMinute);
	}

	/**
	 * Adds a leading zero below 10 so that hours and minutes fit "HH:mm".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	// date picker listener fetches the selected date from the date picker
	// dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDate();

		}
	};

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	/**
	 * Fills the results view with one numbered button per route, at most four, draws the first
	 * route and closes the progress dialog.
	 */
	public void onDirectionsAvailable(List<RouteAbstract> routeList,
			Mode transportMode) {
		String sAddress = startAddressTextView.getText().toString();
		String eAddress = endAddressTextView.getText().toString();
		// Keeps the filled icon only for a favourite whose fields still match the addresses it was
		// opened with. Any other search clears isTripFav, so the next tap on the button saves a
		// new favourite.
		if (isTripFav && sAddress != null && eAddress != null
				&& sAddress.equals(origStartAddress)
				&& eAddress.equals(origEndAddress)) {
			System.out.println("startAddress " + sAddress);
			System.out.println("origStartAddress " + origStartAddress);

			System.out.println("endAddress " + eAddress);
			System.out.println("origEndAddress " + origEndAddress);


			saveRouteDetailsButton.setImageResource(R.drawable.ic_favorite);
		} else {
			isTripFav = false;
			saveRouteDetailsButton.setImageResource(R.drawable.ic_unfavorite);
		}
		generateRouteList = new ArrayList<RouteAbstract>();

		ImageButton listRouteButton = (ImageButton) findViewById(R.id.listroutebutton);
		listRouteButton.setVisibility(View.VISIBLE);
		LinearLayout qLayout = (LinearLayout) findViewById(R.id.qlayout);
		qLayout.setVisibility(View.GONE);

		generateRouteList.addAll(routeList);
		// Earlier route buttons are hidden, not removed, and stay children of the container.
		ViewGroup linearLayout = removeRouteButtons();

		LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottomView);
		bottomView.setVisibility(View.VISIBLE);

		LinearLayout middleView = (LinearLayout) findViewById(R.id.middleView);
		middleView.setVisibility(View.VISIBLE);

		int generateRouteListSize = generateRouteList.size();

		// Only four numbered images exist, so any extra routes get no button.
		if (generateRouteListSize > 4) {
			generateRouteListSize = 4;
		}

		for (int i = 0; i < generateRouteListSize; i++) {

			routeMap.put(i, generateRouteList.get(i));
			indexCounter = i;
			ImageButton bt = new ImageButton(this);
			bt.setBackgroundDrawable(new ColorDrawable(0));

			if (i == 0) {
				bt.setImageResource(R.drawable.no1_selected);
			}
			if (i == 1) {
				bt.setImageResource(R.drawable.no2);
			}
			if (i == 2) {
				bt.setImageResource(R.drawable.no3);
			}
			if (i == 3) {
				bt.setImageResource(R.drawable.no4);
			}
			// The id doubles as the route index. Click handling, resetRouteButtons and
			// removeRouteButtons rely on ids 0 to 3 to recognise route buttons.
			bt.setId(i);
			bt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			linearLayout.addView(bt);

			bt.setOnClickListener(new View.OnClickListener() {

				// Marks this route as selected, switches every route button to its plain image and
				// then this one to its highlighted image, redraws the map and refreshes the list
				// if it is showing.
				public void onClick(View view) {
					System.out.println("clicked................" + view.getId());
					indexCounter = view.getId();

					clickedIndex = view.getId();

					int id = view.getId();

					resetRouteButtons();
					ImageButton b = (ImageButton) view;

					if (id == 0) {
						b.setImageResource(R.drawable.no1_selected);
					}
					if (id == 1) {
						b.setImageResource(R.drawable.no2_selected);
					}
					if (id == 2) {
						b.setImageResource(R.drawable.no3_selected);
					}
					if (id == 3) {
						b.setImageResource(R.drawable.no4_selected);
					}

					// The list read here is the one current when the button is clicked, which for
					// a visible button is the result that created it.
					addRouteLines(generateRouteList.get(view.getId()));
					if (listView.getVisibility() == View.VISIBLE) {
						populateListView();

					}
				}
			});

			bt.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View view, MotionEvent motionEvent) {

					return false;
				}
			});

		}
		// Matches the first route, which is the one drawn just below.
		clickedIndex = 0;
		if (generateRouteList.size() > 0) {
			addRouteLines(generateRouteList.get(0));
		}
		// Dismiss is wrapped because it can throw once the window is gone.
		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Rebuilds the directions list for the selected route. generateRouteInfo also recounts
	 * busCounter as a side effect.
	 */
	private void populateListView() {
		RouteAbstract rt = routeMap.get(clickedIndex);

		generateRouteInfo(rt);

		listView.setAdapter(new DirectionsAdapter(this, routeInfoList));
	}

	/**
	 * Builds one row per step across all legs and counts the steps whose mode is TRANSIT and whose
	 * vehicle type is BUS, ignoring case. For example, walk, bus, walk, bus gives four rows and
	 * busCounter 2. A step with no travel mode still adds an empty row.
	 */
	private void generateRouteInfo(RouteAbstract route) {
		routeInfoList = new ArrayList<RouteInfo>();
		RouteInfo routeInfo;
		busCounter = 0;
		for (LegAbstract leg : route.getLegs()) {
			for (StepAbstract step : leg.getSteps()) {
				System.out.println("** step html_instructions "
						+ step.getInstructions());
				System.out.println("** step.getTravelmode() : "
						+ step.getTravelmode());

				if (step.getTravelmode() != null
						&& step.getTravelmode().equalsIgnoreCase(
								Mode.TRANSIT.toString())
						&& step.getTransitDetails() != null
						&& step.getTransitDetails().getVehicleType() != null
						&& step.getTransitDetails().getVehicleType()
								.equalsIgnoreCase("BUS")) {
					System.out.println("************** vn : "
							+ step.getTransitDetails().getVehicleName());
					System.out.println("************** vy : "
							+ step.getTransitDetails().getVehicleType());
					busCounter++;
				}
				routeInfo = new RouteInfo();
				routeInfo.setTravelmode(step.getTravelmode());
				if (routeInfo.getTravelmode() != null
						&& routeInfo.getTravelmode().equalsIgnoreCase(
								Mode.TRANSIT.toString())) {

					// Transit rows show "name : number" when the number validates and just the
					// name otherwise, along with the transit type and arrival and departure times.
					// Other modes use the mode as title and show the step's duration instead.
					if (Utility.validate(step.getTransitDetails()
							.getVehicleNumber())) {
						routeInfo.setTitle(step.getTransitDetails()
								.getVehicleName()
								+ " : "
								+ step.getTransitDetails().getVehicleNumber());
						System.out.println("** 1step.getTransitDetails().getVehicleType() : "
										+ step.getTransitDetails()
												.getVehicleName());
					} else {
						routeInfo.setTitle(step.getTransitDetails()
								.getVehicleName());
						System.out.println("** 2step.getTransitDetails().getVehicleType() : "
										+ step.getTransitDetails()
												.getVehicleName());
					}
					routeInfo.setDescription(step.getInstructions());
					routeInfo.setTransitType(step.getTransitDetails()
							.getVehicleType());
					routeInfo.setArrivalTime(step.getTransitDetails()
							.getArrivalTime());
					routeInfo.setDepartureTime(step.getTransitDetails()
							.getDepartureTime());
				} else if (routeInfo.getTravelmode() != null) {
					routeInfo.setTitle(routeInfo.getTravelmode());
					routeInfo.setDescription(step.getInstructions());
					routeInfo.setDuration(step.getDuration());
				}

				routeInfoList.add(routeInfo);
			}

		}
	}

	/**
	 * Hides every ImageButton in the route bar except the list and back buttons, and returns the
	 * bar so new buttons can be added.
	 */
	@SuppressWarnings("deprecation")
	private ViewGroup removeRouteButtons() {
		ViewGroup linearLayout;
		linearLayout = (ViewGroup) findViewById(R.id.routeButtonsView);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View v = linearLayout.getChildAt(i);
			if (v instanceof ImageButton
					&& v.getId() != R.id.listroutebutton 
					&& v.getId() != R.id.backbutton){
				v.setVisibility(View.GONE);
			}
		}
		return linearLayout;
	}

	@SuppressWarnings("deprecation")
	private ViewGroup resetRouteButtons() {
		ViewGroup linearLayout;
		linearLayout = (ViewGroup) findViewById(R.id.routeButtonsView);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View v = linearLayout.getChildAt(i);
			if (v instanceof ImageButton
					&& v.getId() != R.id.listroutebutton
					&& v.getId() != R.id.backbutton){
				ImageButton b = (ImageButton) v;
				System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXX " + v.getId());
				int id = v.getId();
				if (id == 0) {
					b.setImageResource(R.drawable.no1);
				}
				if (id == 1) {
					b.setImageResource(R.drawable.no2);
				}
				if (id == 2) {
					b.setImageResource(R.drawable.no3);
				}
				if (id == 3) {
					b.setImageResource(R.drawable.no4);
				}
			}
		}
		return linearLayout;
	}

	/**
	 * Swaps only the text. Markers, drawn lines and startAddressLat/Lon stay as they were.
	 */
	private void swapAddress() {
		startAddressTextView = (EditText) findViewById(R.id.startaddress);
		endAddressTextView = (EditText) findViewById(R.id.endaddress);
		String currentStartAddress = startAddressTextView.getText().toString();
		String currentEndAddress = endAddressTextView.getText().toString();
		startAddressTextView.setText(currentEndAddress);
		endAddressTextView.setText(currentStartAddress);
	}

	@SuppressWarnings("unused")
	private void setCurrentAddress() {
		GlobalState gs = (GlobalState) getApplication();
		System.out.println("gs.getLat() : " + gs.getLat());
		System.out.println("gs.getLon() : " + gs.getLon());

		if (startAddressTextView.isFocused()) {
			startAddressTextView.setText(gs.getLat().toString() + ","
					+ gs.getLon().toString());
		} else if (endAddressTextView.isFocused()) {
			endAddressTextView.setText(gs.getLat().toString() + ","
					+ gs.getLon().toString());
		}

	}

	/**
	 * Before the first Get Route tap it does nothing at all, not even dismissing the dialog. After
	 * that it clears the map of lines and markers, hides the route buttons, shows an alert and
	 * closes the progress dialog.
	 */
	public void onDirectionsNotAvailable() {
		System.out.println("onDirectionsNotAvailable..............");
		if (!firstTime) {
			mMap.clear();
			removeRouteButtons();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PlanYourTripActivity.this);
			TextView title = new TextView(PlanYourTripActivity.this);
			title.setText("Alert");
			title.setPadding(10, 10, 10, 10);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(20);
			builder.setCustomTitle(title);

			TextView message = new TextView(PlanYourTripActivity.this);
			message.setText("No Routes Found. Please Check Your Start & End Address");
			message.setPadding(10, 10, 10, 10);
			message.setGravity(Gravity.CENTER);
			message.setTextColor(Color.WHITE);
			message.setTextSize(18);
			builder.setView(message);

			final AlertDialog alertDialog = builder.create();
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}

					});

			// set the dialog window properties
			alertDialog.setCancelable(false);

			// create and show the alert dialog
			alertDialog.show();

			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * Locks portrait mode and strips padding from the platform's internal title container, which
	 * it finds by reflection. Any failure is printed and skipped.
	 */
	private void initializeCustomTitleBar() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		try {
			Integer titleContainerId = (Integer) Class
					.forName("com.android.internal.R$id")
					.getField("title_container").get(null);
			((ViewGroup) getWindow().findViewById(titleContainerId))
					.setPadding(0, 0, 0, 0); // less padding
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


	/**
	 * Fetches the map only when none is held and wires it up only if the fetch succeeds.
	 */
	private void setUpMapIfNeeded() {
			
		        // Do a null check to confirm that we have not already instantiated the map.
		        if (mMap == null) {
		            // Try to obtain the map from the SupportMapFragment.
		            mMap = ((SupportMapFragment) getSupportFragmentManager()
		                    .findFragmentById(R.id.mapview)).getMap();
		        }
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
		        setUpMap();
			}
		}
 
	public OnCameraChangeListener getCameraChangeListener()
	{
	    return new OnCameraChangeListener()
	    {
	        @Override
	        public void onCameraChange(CameraPosition position)
	        {
	            System.out.println("Zoom::::::::::::::: "+position.zoom);
	        }
	    }; 
	 
	}
	
	@SuppressLint("NewApi")
	private void setUpMap() {
		// Hide the zoom controls.

		System.out.println("SETTING UP MAPPPPPPPPPPPPPPPPPP");
		mMap.getUiSettings().setZoomControlsEnabled(false);

		// Setting an info window adapter allows us to change the both the
		// contents and look of the
		// info window.
		mMap.setOnCameraChangeListener(getCameraChangeListener());
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

		// Set listeners for marker events.
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnMarkerDragListener(this);

		final View mapView = getSupportFragmentManager()
				.findFragmentById(R.id.mapview).getView();
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(

					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							LatLngBounds bounds = new LatLngBounds.Builder()
									.include(stopLatLon).build();
							// removeOnGlobalLayoutListener exists only from Jelly Bean on, so
							// older versions use the older name.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								mapView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								mapView.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}
							System.out.println("Moving Camera "+String.valueOf(stopLatLon));
							mMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(stopLatLon, 12));
						}

					});
		}
	}

	/**
	 * Clears the map, then for each leg shows its distance and time, computes tripCost and draws
	 * one polyline per step. Each leg also moves the camera to its start and adds start and end
	 * markers, so with several legs the last one decides the text, tripCost and camera.
	 */
	private void addRouteLines(RouteAbstract route) {
		int rcolor = R.color.purple;
		List<LegAbstract> legList = route.getLegs();
		Float previousLat = null;
		Float previousLong = null;
		Float previousDistance = null;
		mMap.clear();
		TextView distancetext = (TextView) findViewById(R.id.distancetext);
		distancetext.setVisibility(View.VISIBLE);
		for (LegAbstract legAbstract : legList) {
			distancetext.setText("Distance: " + legAbstract.getDistance()
					+ "      Time: " + legAbstract.getDuration());
			// the distance text starts with the number, followed by a space and the unit
			String d = legAbstract.getDistance();
			// Throws if the distance text has no space or the part before it is not a number.
			d = d.substring(0, d.indexOf(" "));
			// Fuel cost plus mileage reimbursement. For example, "12.4 mi" with mpgAvg 25, fuelAvg
			// 3.50 and reimbursement 0.50 gives 12.4 / 25 * 3.50 + 12.4 * 0.50 = 1.736 + 6.2 =
			// 7.936. The unit is ignored.
			tripCost = Double.parseDouble(d) / mpgAvg * fuelAvg
					+ Double.parseDouble(d) * reimbursement;
			for (StepAbstract stepAbstract : legAbstract.getSteps()) {
				List<GeoPoint> patternsList = stepAbstract.getGeoPoints();
				List<LatLng> llList = new ArrayList<LatLng>();
				LatLng[] llArray = new LatLng[0];
				// Walking is grey, driving dark purple, subway the line's own colour or red, and
				// other transit light purple. A step whose mode matches none of these keeps the
				// previous step's colour.
				if (stepAbstract.getTravelmode() != null
						&& stepAbstract.getTravelmode().equalsIgnoreCase("WALKING")) {
					rcolor = Color.GRAY;
				} else if (stepAbstract.getTravelmode() != null
						&& stepAbstract.getTravelmode().equalsIgnoreCase("DRIVING")) {
					rcolor = getResources().getColor(R.color.darkpurple);
				} else if (stepAbstract.getTravelmode() != null
						&& stepAbstract.getTravelmode().equalsIgnoreCase("TRANSIT")) {
					if (stepAbstract.getTransitDetails() != null
							&& stepAbstract.getTransitDetails().getVehicleType() != null
							&& stepAbstract.getTransitDetails().getVehicleType()
									.equalsIgnoreCase("subway")) {
						if (Utility.validate(stepAbstract.getTransitDetails().getColor())) {
							rcolor = Color.parseColor(stepAbstract.getTransitDetails().getColor());
						} else {
							rcolor = Color.RED;
						}
					} else {
						rcolor = getResources().getColor(R.color.lightpurple);
					}
				}
				// previousLat, previousLong and previousDistance carry over across steps and legs,
				// so the first point of a step is measured from the last point of the step before.
				for (int i = 0; i < patternsList.size(); i++) {
					GeoPoint geoPoint = patternsList.get(i);
					LatLng ll = new LatLng(geoPoint.getLatitudeE6() / 1E6,
							geoPoint.getLongitudeE6() / 1E6);
					if (previousLat != null && previousLong != null) {
						float dist = Utility.distFrom(previousLat, previousLong,
								geoPoint.getLatitudeE6() / 1E6F,
								geoPoint.getLongitudeE6() / 1E6F);
						previousLat = geoPoint.getLatitudeE6() / 1E6F;
						previousLong = geoPoint.getLongitudeE6() / 1E6F;
						// A point is kept as is only when its segment length differs from the
						// segment before. The first measured segment, where previousDistance is
						// null, and any repeat of the same length are shifted 1e-05 degrees north.
						// For example, three segments of 50, 50 and 60 shift the first two
						// endpoints and keep the third.
						if (previousDistance != null
								&& previousDistance.floatValue() != dist) {
							llList.add(ll);
						} else {
							// nudge the point slightly so consecutive equal segments still draw
							ll = new LatLng(geoPoint.getLatitudeE6() / 1E6 + 1e-05,
									geoPoint.getLongitudeE6() / 1E6);
							llList.add(ll);
						}
						previousDistance = dist;
					} else {
						previousLat = geoPoint.getLatitudeE6() / 1E6F;
						previousLong = geoPoint.getLongitudeE6() / 1E6F;
						llList.add(ll);
					}
				}
				// The zero-length array makes toArray allocate one of the right size.
				PolylineOptions currentPolyLineOptions = new PolylineOptions()
						.add(llList.toArray(llArray)).width(10)
						.color(rcolor).geodesic(true);
				Polyline currentPolyline = mMap.addPolyline(currentPolyLineOptions);
				// Tracked so that a long press can remove the route without clearing the markers.
				currentPolylinesList.add(currentPolyline);
			}
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					legAbstract.getStartLocation().getLocation().getLatitudeE6() / 1E6,
					legAbstract.getStartLocation().getLocation().getLongitudeE6() / 1E6), 12));
			addStartAddressMarkerToMap(
					legAbstract.getStartLocation().getLocation().getLatitudeE6() / 1E6,
					legAbstract.getStartLocation().getLocation().getLongitudeE6() / 1E6);
			addEndAddressMarkerToMap(
					legAbstract.getEndLocation().getLocation().getLatitudeE6() / 1E6,
					legAbstract.getEndLocation().getLocation().getLongitudeE6() / 1E6);
		}
	}

	/** Customizes the info window and its contents. */
	class CustomInfoWindowAdapter implements InfoWindowAdapter {

		/**
		 * Both views are inflated once and re-rendered for each marker. Because getInfoWindow
		 * always returns a view, the map draws the whole window from mWindow and does not ask for
		 * getInfoContents.
		 */
		private final View mWindow;

		private final View mContents;

		CustomInfoWindowAdapter() {
			mWindow = getLayoutInflater().inflate(
					R.layout.custom_info_window, null);
			mContents = getLayoutInflater().inflate(
					R.layout.custom_info_contents, null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			render(marker, mContents);
			return mContents;
		}

		/**
		 * Shows the title in white and the snippet as given, and writes "" for either one when it
		 * is null, so the reused views keep no text from a previous marker.
		 */
		private void render(Marker marker, View view) {
			String title = marker.getTitle();
			TextView titleUi = (TextView) view.findViewById(R.id.title);
			if (title != null) {
				// Spannable string allows us to edit the formatting of the text.
				SpannableString titleText = new SpannableString(title);
				titleText.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
						titleText.length(), 0);
				titleUi.setText(titleText);
			} else {
				titleUi.setText("");
			}

			String snippet = marker.getSnippet();
			TextView snippetUi = (TextView) view.findViewById(R.id.snippet);
			if (snippet != null) {
				SpannableString snippetText = new SpannableString(snippet);
				snippetUi.setText(snippetText);
			} else {
				snippetUi.setText("");
			}
		}
	}

	public void onMarkerDragStart(Marker marker) {
	}

	public void onMarkerDragEnd(Marker marker) {

	}

	public void onMarkerDrag(Marker marker) {

		// Shows the dragged marker's current position in mTopText.
		mTopText.setText("onMarkerDrag.  Current Position: "
				+ marker.getPosition());
	}

	/**
	 * For mPerth, animates the marker from 100 pixels above stopLatLon on screen down to
	 * stopLatLon over 1500 ms, with a bounce. Returning false keeps the map's default handling,
	 * which centres the marker and opens its info window.
	 */
	public boolean onMarkerClick(final Marker marker) {
		if (marker.equals(mPerth)) {
			// This causes the marker to bounce into position when it
			// is clicked.
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			Projection proj = mMap.getProjection();
			Point startPoint = proj.toScreenLocation(stopLatLon);
			startPoint.offset(0, -100);
			final LatLng startLatLng = proj.fromScreenLocation(startPoint);
			final long duration = 1500;

			final Interpolator interpolator = new BounceInterpolator();

			handler.post(new Runnable() {
				@Override
				public void run() {
					long elapsed = SystemClock.uptimeMillis() - start;
					// Elapsed time over duration gives the animation progress; at 750 ms the
					// bounce curve receives 0.5. The handler reposts every 16 ms until the curve
					// reaches 1.0, at which point the marker sits exactly on stopLatLon.
					float t = interpolator.getInterpolation((float) elapsed
							/ duration);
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
		// We return false to indicate that we have not consumed the event and
		// that we wish
		// for the default behavior to occur (which is for the camera to move
		// such that the
		// marker is centered and for the marker's info window to open, if it
		// has one).
		return false;
	}

	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * Runs a directions search for the current field text, with the progress dialog shown. The
	 * dialog is closed by the listener callbacks, not by onPostExecute. An exception is logged and
	 * gives false.
	 */
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {
		private Context context;
		private Activity activity;

		List<Message> titles;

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

		// can use UI thread here
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {

			}
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Boolean doInBackground(final String... args) {

			try {
				List<GeoPoint> waypoints = new ArrayList<GeoPoint>();

				Date seletedDateTime = null;
				StringBuilder dt = new StringBuilder();
				// The date's trailing space separates the two parts, giving "M/d/yyyy HH:mm". With
				// neither part chosen the search departs now, and a null parse result also falls
				// back to now.
				dt.append((seletedDate != null ? seletedDate : ""));
				dt.append((seletedTime != null ? seletedTime : ""));

				if (dt != null && dt.toString().length() > 0) {
					seletedDateTime = DateTimeHandler.getDateFromString(
							dt.toString(), "MM/dd/yyyy HH:mm");
				} else {
					seletedDateTime = new Date();
				}

				DirectionsAPI directions = new DirectionsAPI();

				// Passes an empty waypoint list, transit mode, the departure time in epoch
				// milliseconds and this activity as the listener that receives the routes.
				directions.getDirectionsThruWaypoints(waypoints,
						Mode.TRANSIT,
						startAddressTextView.getText().toString(),
						endAddressTextView.getText().toString(),
						seletedDateTime != null ? seletedDateTime.getTime()
								: new Date().getTime(),
						PlanYourTripActivity.this);

			} catch (final Exception error) {
				Log.e("tag", "error", error);
				return false;
			}
			return true;
		}
	}

	/**
	 * Fetches the map from the fragment, and afterwards centres it on the start, drops the start
	 * marker, enables long presses and the My Location layer, and closes the dialog.
	 */
	private class LoadProgressTask extends AsyncTask<String, Void, Boolean> {
		private Context context;
		private Activity activity;
		List<Message> titles;

		public LoadProgressTask(Activity activity) {
			this.activity = activity;
			context = activity;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Loading...");
			dialog.show();
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Boolean success) {
			// Runs on the UI thread once the map was fetched. It centres on stopLatLon at zoom 12
			// and drops the start marker there. Long presses that pick addresses are enabled only
			// from this point, and only when a map was had.
			System.out.println("On camera move 2 "+String.valueOf(stopLatLon));

			if (success && mMap != null) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stopLatLon, 12));
				addStartAddressMarkerToMap(stopLatLon.latitude, stopLatLon.longitude);
				mMap.setOnMapLongClickListener(PlanYourTripActivity.this);
				
				mMap.setMyLocationEnabled(true);
			}
			
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
			}
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Boolean doInBackground(final String... args) {

			try {
				 mMap = ((SupportMapFragment) getSupportFragmentManager()
	                .findFragmentById(R.id.mapview)).getMap();

			} catch (final Exception error) {
				Log.e("tag", "error", error);
				return false;
			}
			return true;
		}
	}

	/**
	 * On completion removes every marker held in visibleMarkers. Its background step does no work
	 * and always reports true.
	 */
	private class MapTask extends AsyncTask<String, Void, Boolean> {
		public MapTask(Activity activity) {

		}

		// can use UI thread here
		@Override
		protected void onPreExecute() {

		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Boolean success) {
			runOnUiThread(new Runnable() {
				public void run() {
					for (Entry<Integer, Marker> entry : visibleMarkers
							.entrySet()) {
						entry.getValue().remove();
					}
				}
			});
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Boolean doInBackground(final String... args) {

			try {

			} catch (final Exception error) {
				Log.e("tag", "error", error);
				return false;
			}
			return true;
		}
	}

	/**
	 * An overlay for the older MapView. Each draw decodes app_icon and paints it at screenPts,
	 * which stays at (0,0), so the bitmap lands at x 0 and y -50.
	 */
	class MapOverlay extends Overlay {
		@SuppressWarnings("unused")
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			super.draw(canvas, mapView, shadow);
			Point screenPts = new Point();
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.app_icon);
			canvas.drawBitmap(bmp, screenPts.x, screenPts.y - 50, null);
			return true;
		}

		/**
		 * On a finger lift, converts the touch pixel to a GeoPoint, reverse geocodes it and joins
		 * the address lines below getMaxAddressLineIndex, then consumes the event. Every other
		 * action is left unconsumed.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {
			// ---when user lifts his finger---
			if (event.getAction() == MotionEvent.ACTION_UP) {
				GeoPoint p = mapView.getProjection().fromPixels(
						(int) event.getX(), (int) event.getY());
				Geocoder geoCoder = new Geocoder(getBaseContext(),
						Locale.getDefault());
				try {
					List<Address> addresses = geoCoder
							.getFromLocation(p.getLatitudeE6() / 1E6,
									p.getLongitudeE6() / 1E6, 1);

					String add = "";
					if (addresses.size() > 0) {
						for (int i = 0; i < addresses.get(0)
								.getMaxAddressLineIndex(); i++)
							add += addresses.get(0).getAddressLine(i) + "\n";
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				return true;
			} else
				return false;
		}
	}

}
