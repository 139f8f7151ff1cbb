/*
 * Shows saved favorites (routes, stops and trips) from a DbImpl in one ListView whose adapter is
 * swapped when the user switches among three tab buttons. The selectedTab field is the shared
 * state: tab clicks set it, setupAdapterForFavRouteListView loads the matching list for it,
 * resetTabButtons repaints the tabs from it, and the item click listener uses it to decide how to
 * cast the tapped row and which screen to open. The list is first built in onResume, after
 * onCreate has created the database helper and found the views, and is rebuilt on every later
 * resume. An empty result is padded with one placeholder row named "Nothing To See Here", and
 * tapping that row opens nothing.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmezo.naz.adapter.FavoriteRouteAdapter;
import com.calmezo.naz.adapter.FavoriteRouteStopAdapter;
import com.calmezo.naz.adapter.FavoriteTripAdapter;
import com.calmezo.naz.model.FavoriteTrip;
import com.calmezo.naz.model.Route;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends Activity {

	/**
	 * Tab keys stored in selectedTab; a "selectedTab" extra passed to this screen is compared
	 * against these same strings.
	 */
	private static final String FAVORITE_TRIPS = "favtrips";
	private static final String FAVORITE_STOPS = "favstops";
	private static final String FAVORITE_ROUTES = "favroutes";
	ListView listView;
	FavoriteRouteAdapter adapter;
	FavoriteRouteStopAdapter adapterRouteStops;
	List<Route> routes = null;
	List<RouteStop> routeStops = null;
	List<FavoriteTrip> favoriteTrips = null;
	/**
	 * Shared by the tab handlers, the list loader and the item click listener; "" is treated
	 * everywhere like FAVORITE_ROUTES.
	 */
	String selectedTab = "";

	/**
	 * Created in onCreate, which runs before onResume, so it exists before the first list load.
	 */
	private DbImpl datasource;

    /**
     * The three tab buttons for routes, stops and trips, in that order, as their click handlers
     * show.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//make this class fill entire screen if you need it.
		super.onCreate(savedInstanceState);
        // Android only accepts window features requested before content is set, so this has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.favorites);

		
		// Looks up views from the inflated layout, so it has to run after setContentView.
		prepareLayoutForBackgroundImage();
		
		datasource = new DbImpl(this);
		
		
    	Bundle extras = getIntent().getExtras(); 
		if(extras != null) {
			// Expected to hold one of the three tab keys. Without extras, or without that key, it
			// stays "", which loads favorite routes.
			selectedTab = extras.getString("selectedTab", "");
		}
		
		listView = (ListView) findViewById(R.id.favMainListView);


        // The starting look shows the routes tab selected, which matches the default "" that loads
        // favorite routes.
        textView1 = (TextView) findViewById(R.id.tabButton1);
        textView1.setTextColor(Color.WHITE);
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.drawable.tab_routes_selected);
        // Each tab handler follows the same order: set the key, rebuild the list for it, then
        // repaint the tabs to match.
        textView1.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                System.out.println("Tab Button 1 Clicked");
                selectedTab = FAVORITE_ROUTES;
                setupAdapterForFavRouteListView();
                resetTabButtons();

            }
        });

        textView2 = (TextView) findViewById(R.id.tabButton2);
        textView2.setTextColor(Color.BLACK);
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundResource(R.drawable.tab_stops_routes_selected);
        textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                System.out.println("Tab Button 2 Clicked");
                selectedTab = FAVORITE_STOPS;
                setupAdapterForFavRouteListView();
                resetTabButtons();

			}
        });

        textView3 = (TextView) findViewById(R.id.tabButton3);
        textView3.setTextColor(Color.BLACK);
        textView3.setGravity(Gravity.CENTER);
        textView3.setBackgroundResource(R.drawable.tab_trips);
        textView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                System.out.println("Tab Button 3 Clicked");
                selectedTab = FAVORITE_TRIPS;
                setupAdapterForFavRouteListView();
                resetTabButtons();

            }
        });
		
        // A tab key from the extras gets its tab's look; "" keeps the starting look above.
        if (!selectedTab.equals(""))
            resetTabButtons();

		// The listener reads selectedTab only when a row is tapped, so it follows later tab
		// switches without being set again.
		setListViewClickListener();
		
        listView.setTextFilterEnabled(true);

        TextView titleText = (TextView)findViewById(R.id.text2);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
        titleText.setTypeface(tf, Typeface.BOLD);
        // The HTML markup draws the first letter larger than the rest of the title.
        titleText.setText(Html.fromHtml("<big>F</big>avorites"));

		tabButtons();
		footerButtons();
        
	}

    private void resetTabButtons2() {
        // set the appropriate buttons for the selected tab
        textView3.setBackgroundResource(R.layout.view_negative_top_roundcorner_item);
        textView2.setBackgroundResource(R.layout.view_negative_top_roundcorner_item);
        textView1.setBackgroundResource(R.layout.view_negative_top_roundcorner_item);
        textView1.setTextColor(Color.BLACK);
        textView2.setTextColor(Color.BLACK);
        textView3.setTextColor(Color.BLACK);
        if(selectedTab.equals(FAVORITE_ROUTES)) {
            textView1.setBackgroundResource(R.layout.view_top_roundcorner_item);
            textView1.setTextColor(Color.WHITE);

        }
        else if(selectedTab.equals(FAVORITE_STOPS)) {
            textView2.setBackgroundResource(R.layout.view_top_roundcorner_item);
            textView2.setTextColor(Color.WHITE);

        }
        else if(selectedTab.equals(FAVORITE_TRIPS)) {
            textView3.setBackgroundResource(R.layout.view_top_roundcorner_item);
            textView3.setTextColor(Color.WHITE);
        }
    }

    /**
     * Paints all three tab backgrounds for the current key. Each tab has a separate drawable per
     * selection, so a tab's look also depends on which neighbour is selected; for example,
     * FAVORITE_STOPS gives tab_routes_stops_selected, tab_stops_selected and
     * tab_trips_stops_selected. The first two lines cover keys that match no branch, which leave
     * textView3 as it was.
     */
    private void resetTabButtons(){
        System.out.println("in reset tab buttons");
        textView2.setBackgroundResource(R.drawable.tab_stops_routes_selected);
        textView1.setBackgroundResource(R.drawable.tab_routes);
        if(selectedTab.equals(FAVORITE_ROUTES)) {
            textView1.setBackgroundResource(R.drawable.tab_routes_selected);
            textView2.setBackgroundResource(R.drawable.tab_stops_routes_selected);
            textView3.setBackgroundResource(R.drawable.tab_trips);

        }
        else if(selectedTab.equals(FAVORITE_STOPS)) {
            textView1.setBackgroundResource(R.drawable.tab_routes_stops_selected);
            textView2.setBackgroundResource(R.drawable.tab_stops_selected);
            textView3.setBackgroundResource(R.drawable.tab_trips_stops_selected);
        }
        else if(selectedTab.equals(FAVORITE_TRIPS)) {
            textView1.setBackgroundResource(R.drawable.tab_routes);
            textView2.setBackgroundResource(R.drawable.tab_stops_trip_selected);
            textView3.setBackgroundResource(R.drawable.tab_trips_selected);
        }
    }
	
	/**
	 * Each branch casts the tapped item to the type its tab's adapter holds. This works because a
	 * tab click rebuilds the adapter in the same call that changes selectedTab.
	 */
	private void setListViewClickListener() {
		//set up list view to animate transition to the next screen on tap.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				System.out.println("selected Tab " + selectedTab);
				
				// "" counts as the routes tab here, the same rule the list loader uses.
				if(selectedTab != null && (selectedTab.equals("") || selectedTab.equals(FAVORITE_ROUTES))) {
					Route o = (Route)listView.getItemAtPosition(position);
					
					// The placeholder row carries only a name, so this check keeps its other
					// fields from being sent on.
					if(!o.getRtnm().equals("Nothing To See Here")) {
						//go to next screen.
						Intent mainIntent = new Intent().setClass(
								FavoritesActivity.this, RouteStopsActivity.class);
						mainIntent.putExtra("rt",o.getRt());	
						
						
						// Builds a display label such as "12 - Main" from route "12" and name
						// "Main".
						mainIntent.putExtra("rtDisplayName",o.getRt() + " - " + o.getRtnm());	
						mainIntent.putExtra("rtName",o.getRtnm());	
						mainIntent.putExtra("dir",o.getDir().trim());	
						// Request codes 600, 601 and 602 give each target its own code, though
						// onActivityResult does not check them.
						startActivityForResult(mainIntent,600);	
	                    // Slides the next screen in from the right; onActivityResult plays the
	                    // reverse slide on return.
	                    FavoritesActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
	
				} 
				else if(selectedTab != null && selectedTab.equals(FAVORITE_STOPS)) {
						// The stops tab opens predictions for the tapped stop, passing its id,
						// name, route and direction, plus two fixed flags.
						RouteStop o = (RouteStop)listView.getItemAtPosition(position);
						
						if(!o.getStpnm().equals("Nothing To See Here")) {
							//go to next screen.
							Intent mainIntent = new Intent().setClass(
									FavoritesActivity.this, PredictionActivity.class);
							mainIntent.putExtra("stopId",o.getStpid());	
							mainIntent.putExtra("stopName",o.getStpnm());
							mainIntent.putExtra("route",o.getRt());	
							mainIntent.putExtra("stopDir",o.getDir());
							mainIntent.putExtra("nearestStop","yes");
							mainIntent.putExtra("filterStopsByRoute","no");
							System.out.println("o.getRT FA" + o.getRt());
							
							startActivityForResult(mainIntent,601);	
		                    FavoritesActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}	
				} 
				else if(selectedTab != null && selectedTab.equals(FAVORITE_TRIPS)) {
					// Passes the saved trip id, both addresses and only the start coordinates to
					// the trip planner.
					FavoriteTrip o = (FavoriteTrip)listView.getItemAtPosition(position);
					
					if(!o.getTripName().equals("Nothing To See Here")) {
						//go to next screen.
						Intent mainIntent = new Intent().setClass(
								FavoritesActivity.this, PlanYourTripActivity.class);
						System.out.println("ID:::" + o.getId());
						mainIntent.putExtra("tripId",o.getId());
						mainIntent.putExtra("startAddress",o.getStartAddress());
						mainIntent.putExtra("endAddress",o.getEndAddress());
						mainIntent.putExtra("startLongitude",o.getStartLon());
						mainIntent.putExtra("startLatitude",o.getStartLat());
	 					startActivityForResult(mainIntent,602);
	 					FavoritesActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}				
				}
			}
		});
	}	
		
    private void prepareLayoutForBackgroundImage() {
    	//set non selected row color to transparent.
    	RelativeLayout childLayout1 = (RelativeLayout)findViewById(R.id.routesList);
    	// A ColorDrawable of 0 is fully transparent, so the application background set below shows
    	// through the list area.
    	childLayout1.setBackgroundDrawable(new ColorDrawable(0)); 

    	//set background graphic for container layout.
    	RelativeLayout fullLayout1 = (RelativeLayout)findViewById(R.id.routesMainLayout);
    	fullLayout1.setBackgroundResource(R.drawable.application_bg);
    }
    
    /**
     * Ignores the request code, result and data; it only plays the slide back from the left when
     * any screen started for a result returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, 
            Intent data) {  
    
            FavoritesActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    
    /**
     * Exactly one branch runs for a known key and returns after setting its adapter; a key that
     * matches none leaves the current adapter in place.
     */
    private void setupAdapterForFavRouteListView() {
    	//default to favorite routes
    	if((selectedTab.equals("")) || (selectedTab.equals(FAVORITE_ROUTES))) {
    		System.out.println("favroutes............setupAdapterForFavRouteListView");
    		// The placeholder is added to the returned list itself, so the data source has to
    		// return a non-null list that accepts additions.
    		routes = datasource.getAllFavRoutes();
        	
    		System.out.println("routes " + routes.size());
    		if(routes.size() == 0) {
        		Route r = new Route();
        		r.setRtnm("Nothing To See Here");
        		routes.add(r);
        	}
    		
        	// This refers to the same list, unchanged; no sorting happens here.
        	List<Route> sortedRoutes = routes;
    		
    		adapter = new FavoriteRouteAdapter(this, sortedRoutes,listView, true);

	       	listView.setAdapter(adapter);
	       	return;
    	}
    	
    	if(selectedTab != null && selectedTab.equals(FAVORITE_STOPS)) {
        	System.out.println("favstops............setupAdapterForFavRouteListView");

    		routeStops = datasource.getAllFavStops();
        	
        	if(routeStops.size() == 0) {
        		RouteStop rs = new RouteStop();
        		rs.setStpnm("Nothing To See Here");
        		routeStops.add(rs);
        	}
        	List<String> routeStopsList = new ArrayList<String>();
        	List<RouteStop> sortedRouteStops = routeStops;

        	for (RouteStop routeStop : sortedRouteStops) {
        		routeStopsList.add(Utility.camelCaseString(routeStop.getStpnm()));
        	}
        	  	
        	// The application object is cast to GlobalState to read the stored latitude and
        	// longitude, which go to the stops adapter along with the list.
        	GlobalState gs = ((GlobalState) this.getApplication());

    		// routeStops and sortedRouteStops are the same list object, so the adapter receives
    		// one list twice.
    		adapterRouteStops = new FavoriteRouteStopAdapter(this, routeStops,sortedRouteStops, gs.getLat(), gs.getLon());
	       	listView.setAdapter(adapterRouteStops);
	       	return;
    	}
    	
    	if(selectedTab != null && selectedTab.equals(FAVORITE_TRIPS)) {
        	System.out.println("favtrips............setupAdapterForFavRouteListView");

    		// Trips follow the same pattern: load, pad an empty result with a named placeholder,
    		// then bind a new adapter.
    		favoriteTrips = datasource.getAllFavTrips();
    		 
        	if(favoriteTrips.size() == 0) {
        		FavoriteTrip ft = new FavoriteTrip();
        		ft.setTripName("Nothing To See Here");
        		favoriteTrips.add(ft);
        	}

    		List<FavoriteTrip> sortedFavTrips = favoriteTrips;
    		
        	for (int i=0;i<favoriteTrips.size();i++) {
        		System.out.println("favTrips id: " + favoriteTrips.get(i).getId());
        	}			
    			
    		adapterFavoriteTrips = new FavoriteTripAdapter(this, sortedFavTrips,listView);
	       	listView.setAdapter(adapterFavoriteTrips);
	       	return;
    	}

    	
    }
    
    /**
     * Declared after the method that assigns it; field order in a class does not affect access in
     * Java.
     */
    FavoriteTripAdapter adapterFavoriteTrips;
    
	@Override
	protected void onResume() {
        System.out.println("onResume..............");

		super.onResume();
		// Rebuilding here means each return to this screen rereads the favorites from the database
		// rather than showing a cached list.
		setupAdapterForFavRouteListView();
	}
	

	@Override
	public void onPause() {
	    super.onPause();
	}
	
	
	private void tabButtons() {
    }
    
	
	private void footerButtons() {
		Animation mAnimation = new AlphaAnimation(1.0F, 0.0F);
		
    	ImageButton fbuttonTitleBarRoute = ((ImageButton)findViewById(R.id.footerBGImage0));
    	// Each footer button gets a transparent background and, on click, starts another screen
    	// with a plain startActivity, so no result comes back through onActivityResult.
    	fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0)); 
        mAnimation.setDuration(50);
        fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
						//go to next screen.
						Intent intent = new Intent(FavoritesActivity.this, RoutesActivity.class);
						startActivity(intent);
				
				}
			});	
        
        // Returning false leaves the touch event unconsumed, so the button's normal handling still
        // runs and the click listener above fires.
        fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent me) {
				return false;
			}
		});	
        
    	ImageButton fbuttonTitleBarPlanMyTrip = ((ImageButton)findViewById(R.id.footerBGImage1));
    	fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0)); 
        fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
						//go to next screen.
						Intent intent = new Intent(FavoritesActivity.this, PlanYourTripActivity.class);
						startActivity(intent);
				
				}
			});	
        
        fbuttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent me) {
				return false;
			}
		});	
        
    	// The home button opens MainActivity the same way the other footer buttons open their
    	// screens.
    	ImageButton fbuttonTitleBarHome = ((ImageButton)findViewById(R.id.footerBGImage2));
    	fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(0)); 
        fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
						//go to next screen.
						Intent intent = new Intent(FavoritesActivity.this, MainActivity.class);
						startActivity(intent);
				
				}
			});	
        
        fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent me) {
				return false;
			}
		});	
        
    	// Opens the nearest stop locator; as with the other footer buttons, this screen stays on
    	// the back stack beneath it.
    	ImageButton fbuttonTitleBarNearestStops = ((ImageButton)findViewById(R.id.footerBGImage3));
    	fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(0)); 
        fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {

                        //go to next screen.
                        Intent intent = new Intent(FavoritesActivity.this, NearestStopLocatorActivity.class);
                        startActivity(intent);

			}
		});	
        
        fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent me) {
				return false;
			}
		});	
        
    	// The last footer button opens SettingsActivity, again with a touch listener below that
    	// does not consume the event.
    	ImageButton fbuttonTitleBarSettingsAlerts = ((ImageButton)findViewById(R.id.footerBGImage4));
    	fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(0)); 
        fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
						//go to next screen.
						Intent intent = new Intent(FavoritesActivity.this, SettingsActivity.class);
						startActivity(intent);
				
				}
			});	

        
        fbuttonTitleBarSettingsAlerts.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent me) {
				return false;
			}
		});	
	}

}
