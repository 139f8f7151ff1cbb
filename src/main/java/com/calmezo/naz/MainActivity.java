/*
 * Home screen that wires header and footer image buttons to other screens and, on every resume,
 * runs a background task that prepares local data. The task seeds the database from bundled
 * comma-separated resources when it holds no routes, creates default settings and fares, and
 * registers for push messages. Once per calendar day it compares the server's version id with the
 * stored one, replacing all routes, directions and stops from a server download when they differ,
 * and stores new fare values when they changed. The task reads `datasource` from onCreate, and
 * parseData fills the three lists that insertDataFromAnalyticsServer consumes.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.calmezo.naz.model.FareData;
import com.calmezo.naz.model.Route;
import com.calmezo.naz.model.RouteDirection;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.model.Settings;
import com.calmezo.naz.model.Version;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.AppStatus;
import com.calmezo.naz.util.DateTimeHandler;
import com.calmezo.naz.util.SubmitToAnalyticsServer;
import com.calmezo.naz.util.Utility;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The starting page of the application.
 * Its buttons lead to the other screens:
 * 1. Routes
 * 2. Nearest Stops
 * 3. Plan Your Trip
 * 4. Service Alerts
 * 5. More Information
 * 6. Favorites
 */

public class MainActivity extends Activity {

    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_TITLE = "title";
    static final String KEY_SUBTITLE = "subtitle";

    private static final String TAG = "MainActivity";
	/**
	 * Created in onCreate and used only by the background task's helpers; the lifecycle runs
	 * onCreate before onResume starts that task, so it is set by then.
	 */
	private DbImpl datasource;
	/**
	 * Assigned in onResume; doInBackground fetches it again if it is still null.
	 */
	GlobalState gs;
	
	private String oldVersionId = null;
	/**
	 * Set in doInBackground from the server before insertDataFromAnalyticsServer reads it through
	 * createVersion.
	 */
	private String newVersionId = null;
	/**
	 * Replaced with fresh lists by each parseData call; an empty sList marks a failed or empty
	 * download.
	 */
	private List<Route> rList = null;
	private List<RouteDirection> dList = null;
	private List<RouteStop> sList = null;
	/**
	 * Stays empty until GCMRegistrar returns an id, and is sent as is even when empty.
	 */
	private String regId = "";
	/**
	 * A new task is built on each resume, because an AsyncTask instance can execute only once.
	 */
	private ProgressTask pt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the platform
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
	
		init();
		
		 // Built after the views are wired, but always before onResume starts the task that uses
		 // it.
		 datasource = new DbImpl(this);
		
		
	}

	private void init() {
	    TextView titleText = (TextView) findViewById(R.id.text1);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
	    titleText.setTypeface(tf, Typeface.BOLD);
	    // Enlarges the first letter of each of the three words.
	    titleText.setText(Html.fromHtml("<big>R</big>egional <big>T</big>ransit <big>S</big>ervice"));
	     
	    ImageButton buttonTitleBarRoute = (ImageButton) findViewById(R.id.ImageButtonRoute);
	    buttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    AlphaAnimation mAnimation = new AlphaAnimation(1, 0);                
	    mAnimation.setDuration(50);
	    
	    // Each button starts its screen on top of this one without finishing it, so Back returns
	    // here.
	    buttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            Intent intent = new Intent(MainActivity.this, RoutesActivity.class);
	            startActivity(intent);
	            
	        }
	    });

	    // Returning false leaves the touch unconsumed, so the click listener still fires; the
	    // other touch listeners below do the same.
	    buttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return false;
	        }
	    });
	    
	    ImageButton buttonTitleBarNearestStops = (ImageButton) findViewById(R.id.ImageButtonNearestStops);
	    buttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	    buttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            Intent intent = new Intent(MainActivity.this, NearestStopLocatorActivity.class);
	            startActivity(intent);
	        }
	    });

	    buttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return false;
	        }
	    });
	    
	    ImageButton buttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.ImageButtonPlanMyTrip);
	    buttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    buttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            Intent intent = new Intent(MainActivity.this, PlanYourTripActivity.class);
	            startActivity(intent);
	        }
	    });
	    buttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return false;
	        }
	    });
	    
	      ImageButton buttonTitleBarServiceAlerts = (ImageButton) findViewById(R.id.ImageButtonServiceAlerts);
	      buttonTitleBarServiceAlerts.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        
	        buttonTitleBarServiceAlerts.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            Intent intent = new Intent(MainActivity.this, ServiceAlertsActivity.class);
		            startActivity(intent);
		        }
		    });
		    buttonTitleBarServiceAlerts.setOnTouchListener(new View.OnTouchListener() {

		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            return false;
		        }
		    });
		    
		     ImageButton buttonTitleBarInformation = (ImageButton) findViewById(R.id.ImageButtonInformation);
		     buttonTitleBarInformation.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		        
			    buttonTitleBarInformation.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            Intent intent = new Intent(MainActivity.this, MoreInformationActivity.class);
			            startActivity(intent);
			        }
			    });
			    buttonTitleBarInformation.setOnTouchListener(new View.OnTouchListener() {

			        @Override
			        public boolean onTouch(View v, MotionEvent event) {
			            return false;
			        }
			    });
			    
			     ImageButton buttonTitleBarFavorites = (ImageButton) findViewById(R.id.ImageButtonFavorites);
			     buttonTitleBarFavorites.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			        
			        
				    buttonTitleBarFavorites.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				            Intent intent = new Intent(MainActivity.this, FavoritesActivity.class);
				            startActivity(intent);
				        }
				    });
				    buttonTitleBarFavorites.setOnTouchListener(new View.OnTouchListener() {

				        @Override
				        public boolean onTouch(View v, MotionEvent event) {
				            return false;
				        }
				    });

				    // The animation built above is handed to the footer wiring, which sets the
				    // same 50 ms duration.
				    footerButtons(mAnimation);
				}
				
	/**
	 * Wires the five footer buttons, indexed 0 to 4, to the same screens as the header, plus a
	 * home button.
	 */
	private void footerButtons(Animation mAnimation) {
		  ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
		   fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		   mAnimation.setDuration(50);
		   fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		           Intent intent = new Intent(MainActivity.this, RoutesActivity.class);
		           startActivity(intent);
		       }
		   });
		   fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {

		       @Override
		       public boolean onTouch(View v, MotionEvent event) {
		           return false;
		       }
		   });
		   
		   ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
		    fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		           Intent intent = new Intent(MainActivity.this, PlanYourTripActivity.class);
		           startActivity(intent);
		       }
		   });

		   fbuttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener() {

		       @Override
		       public boolean onTouch(View v, MotionEvent event) {
		           return false;
		       }
		   });
		   
		   ImageButton fbuttonTitleBarHome = (ImageButton) findViewById(R.id.footerBGImage2);
		   fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		   fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		           // Starts a new copy of this activity with no intent flags, so each tap stacks
		           // another instance, and its onResume runs the startup task again.
		           Intent intent = new Intent(MainActivity.this, MainActivity.class);
		           startActivity(intent);
		       }
		   });
		   fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener() {

		       @Override
		       public boolean onTouch(View v, MotionEvent event) {
		           return false;
		       }
		   });
		   
		   ImageButton fbuttonTitleBarNearestStops = (ImageButton) findViewById(R.id.footerBGImage3);
		   fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		   fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		           Intent intent = new Intent(MainActivity.this, NearestStopLocatorActivity.class);
		           startActivity(intent);
		       }
		   });
		   fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {

		       @Override
		       public boolean onTouch(View v, MotionEvent event) {
		           return false;
		       }
		   });
		   
		     ImageButton fbuttonTitleBarServiceAlerts = (ImageButton) findViewById(R.id.footerBGImage4);
			    fbuttonTitleBarServiceAlerts.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			    fbuttonTitleBarServiceAlerts.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            Intent intent = new Intent(MainActivity.this, ServiceAlertsActivity.class);
			            startActivity(intent);
			        }
			    });
			    fbuttonTitleBarServiceAlerts.setOnTouchListener(new View.OnTouchListener() {

			        @Override
			        public boolean onTouch(View v, MotionEvent event) {
			            return false;
			        }
			    });
		            			      
			     
		   
	}
	
	private void dbinit() {	
		// check if database contains routes, if not get from file
		List<Route> routesList = datasource.getAllRoutes();
		// A null result skips seeding; only an empty, non-null list triggers it.
		if(routesList != null && routesList.size() <= 0){
			// load data from file
			loadRoutesFromFile();
			// Directions and stops are loaded as separate passes after routes, each inserted only
			// if its whole file parses.
			loadDirsFromFile();
			loadStopsFromFile();
			// Records version "1" so the daily check has a stored id to compare with the server's.
			createVersion("1");
		}
		
		
	}
	/** Method to read the contents of routes file and load the data into db */
	public void loadRoutesFromFile() {
		
		try { 
			// Each line is rt,rtnum,rtnm; a line "5,5A,Central" becomes rt "5", rtnum "5A", rtnm
			// "Central". Extra fields are ignored, and a line with fewer than three fields throws
			// into the catch, so nothing from the file is inserted.
			InputStream inputStream = getResources().openRawResource(R.raw.routes);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				List<Route> routeList = new ArrayList<Route>();
				
				
				while ( (receiveString = bufferedReader.readLine()) != null) { 
					
					String[] separated = receiveString.split(",");
					
					String rt = separated[0];
					String rtnum = separated[1];
					String rtnm = separated[2];
					
					Route route = new Route();
					route.setRt(rt);
					route.setRtnum(rtnum);
					route.setRtnm(rtnm);
					routeList.add(route);
				}				
				
				// The batch is written only after every line parsed, so a bad line leaves the
				// routes table untouched.
				datasource.createRouteBatch(routeList);
				
				inputStream.close();
			}
		}
		catch (Exception e) { 
		} 
	}
	
	private void loadDirsFromFile(){
		try { 
			// Each line is rt,dir; one route has a line for each direction.
			InputStream inputStream = getResources().openRawResource(R.raw.routedir);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				List<RouteDirection> dirList = new ArrayList<RouteDirection>();
				
				
				while ( (receiveString = bufferedReader.readLine()) != null) { 				
					
					String[] separated = receiveString.split(",");
					
					String rt = separated[0];
					String dir = separated[1];
					RouteDirection routeDirection = new RouteDirection();
					routeDirection.setRt(rt);
					routeDirection.setDir(dir);
					
					dirList.add(routeDirection);
				}				
				
				datasource.createRouteDirectionBatch(dirList);
				
				inputStream.close();
			}
		}
		catch (Exception e) { 
		} 
	}
	
	/** Method to read the contents of routestops file and load the data into db */
	private void loadStopsFromFile(){
		try { 
			// Lines use the same column layout as the server's stop lines; fields 0 and 5 are
			// skipped, and a line with fewer than eight fields ends the load with no insert.
			InputStream inputStream = getResources().openRawResource(R.raw.routestops);
			List<RouteStop> stopsList = new ArrayList<RouteStop>();
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				
				
				
				while ( (receiveString = bufferedReader.readLine()) != null) { 					
					
					String[] separated = receiveString.split(",");
					
					String stpid = separated[1];
					String stpnm = separated[2];
					String lat = separated[3];
					String lon = separated[4];
					String rt = separated[6];
					String dir = separated[7];
					
					RouteStop stop = new RouteStop();
					stop.setStpid(stpid);
					stop.setStpnm(stpnm);
					stop.setLat(lat);
					stop.setLon(lon);
					stop.setRt(rt);
					stop.setDir(dir);
					stopsList.add(stop);
					
				}				
				inputStream.close();
				datasource.createRouteStopBatch(stopsList);
			}
		}
		catch (Exception e) { 
		} 
	}
	
	/**
	 * Blocking HTTP GET that returns the body as a string, or null after any I/O or protocol
	 * failure. Called only from the background task through parseData, and the connection manager
	 * is shut down in finally, so each call uses a fresh client.
	 */
	private String getDataFromServer(String url){
    	String serverResponse = null; 
        DefaultHttpClient httpclient = null;
        try {
      		
              httpclient = new DefaultHttpClient();
              HttpGet httpGet = new HttpGet(url);            
              HttpResponse resp= httpclient.execute(httpGet);
              HttpEntity ent= resp.getEntity();
               // EntityUtils uses the charset declared by the response, falling back to ISO-8859-1
               // when there is none.
               serverResponse = EntityUtils.toString(ent);
        }  
        catch (UnsupportedEncodingException e) {
              e.printStackTrace();
        }
        catch (ClientProtocolException e) {
              e.printStackTrace();
        } 
        catch (IOException e) {
              e.printStackTrace();
        }
        finally {
              if (httpclient != null)
                    httpclient.getConnectionManager().shutdown();
        }
        
        return serverResponse;
    }
	/*
	 * Response: stop lines (C,stpid,stpnm,lat,lon,ordinal,rt,dir), then "#####",
	 * then a header line followed by route lines (rt,rtnum,rtnm,directions...).
	 */

	public void parseData() {
		StringBuffer sb = new StringBuffer();
		sb.append(com.calmezo.naz.util.Constants.SERVER_URL);
		sb.append("/clientRequest?process=");
		sb.append("10");
		
		// May be null; the split below then throws, and the catch empties sList.
		String dataFromServer = getDataFromServer(sb.toString());
		
		// Fresh lists on each call, so a second run never appends to the first run's data.
		sList = new ArrayList<RouteStop>();
		dList = new ArrayList<RouteDirection>();
		rList = new ArrayList<Route>();
		
		try {
			// Part 0 holds stop lines and part 1 route lines; without the separator toArray has
			// one element, and toArray[1] throws into the catch.
			String[] toArray = dataFromServer.split("#####");
			
			// Lines must end in CRLF; a stop line with fewer than eight fields throws, discarding
			// the whole download.
			String[] stops= toArray[0].split("\r\n");
			String[] routeAndDirections= toArray[1].split("\r\n");
		
			for (int i = 0; i< stops.length; i++) {
				String[] str = stops[i].split(",");
				RouteStop sdata = new RouteStop();
				
				sdata.setStpid(str[1]);
				sdata.setStpnm(str[2]);
				sdata.setLat(str[3]);
				sdata.setLon(str[4]);
				sdata.setRt(str[6]);
				sdata.setDir(str[7]);
				sList.add(sdata);
				
			}
			
			// Starts at 1 to skip the header line of the route section.
			for (int i = 1; i< routeAndDirections.length; i++) {
				String[] str = routeAndDirections[i].split(",");
				Route rdata = new Route();
				rdata.setRt(str[0]);
				rdata.setRtnum(str[1]);
				rdata.setRtnm(str[2]);
				
				// Fields from index 3 on are direction names: "5,5A,Central,North,South" yields
				// route 5 and two directions, North and South, both keyed by rt "5".
				for (int j = 3; j <str.length; j++) {
					RouteDirection ddata = new RouteDirection();
					ddata.setRt(rdata.getRt());
					ddata.setDir(str[j]);
					dList.add(ddata);
				}
				rList.add(rdata);
			}
		
		}catch(Exception e) {
			// A failed download or a malformed line keeps nothing, so the stored data stays whole.
			sList.clear();
		}


	}
	
	/**
	 * Replaces all three route tables: deletes all three, then inserts the parsed batches, and
	 * records the server version last.
	 */
	private void insertDataFromAnalyticsServer() {
		parseData();
		
		// When the download failed or held no stops, nothing is deleted and the stored version
		// stays, so the next daily check sees the mismatch again.
		if(sList != null && sList.size()>0) {
			// Delete old data
			datasource.deleteRouteData();
			datasource.deleteRouteDirection();
			datasource.deleteRouteStopData();
			
			// Insert new data
			datasource.createRouteBatch(rList);
			datasource.createRouteDirectionBatch(dList);
			datasource.createRouteStopBatch(sList);
			// Recorded only once its data is stored, so a failed update is tried again.
			createVersion(newVersionId);
		}

	}
	
	/**
	 * Used with "1" after seeding from resources and with the server id after a successful
	 * refresh.
	 */
	private void createVersion(String vId) {
		Version version = new Version();
		version.setVersionId(vId);
		datasource.createVersion(version);
	}
	
	/**
	 * Creates settings only when none are stored or the stored row has no id.
	 */
	private void createDefaultsSettings(){
		Settings settings = datasource.getSettings();
		if(settings == null || settings.getId() == null){
			datasource.createSettings();
		}
		
	}
	/**
	 * Fills defaults when there is no fare record or its fare string is null or empty:
	 * String.valueOf gives "1.0", "25.4", "3.68" and "0.55". An existing record object is reused,
	 * so any other fields it carries are passed to createFareData.
	 */
	private void createDefaultFareData() {
		FareData fare = datasource.getFareData();
		if (fare == null || fare.getFare() == null || fare.getFare().length() <= 0){
			if (fare == null) {
				fare = new FareData();
			}
			fare.setFare(String.valueOf(1.0));
			fare.setMpgAvg(String.valueOf(25.4));
			fare.setFuelAvg(String.valueOf(3.68));
			fare.setReimbursement(String.valueOf(0.55));
			datasource.createFareData(fare);
		}
	}
	
	private void createFareData(FareData fare){
		datasource.createFareData(fare);
	}
	
	/**
	 * Starts the startup task, marks the activity active in the global state, starts location
	 * services, then may show the location alert.
	 */
	@Override
	protected void onResume() {
		super.onResume();
 pt = new ProgressTask(this);
    	
    	pt.execute();
    	
    	gs = (GlobalState)getApplication();
    	gs.setMainActivityActive(true);
    	gs.startLocationServices();
		
	      // Shown only when there is no GPS and the global flag is unset; the flag is set right
	      // after showing, so the alert does not repeat while the flag stays true.
	      if (!gs.hasGps() && gs.getShowLocationAlert() == false) {
	   		
	    	  AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
	  		TextView title = new TextView(this);
	        title.setText("Alert");
	        title.setPadding(10, 10, 10, 10);
	        title.setGravity(Gravity.CENTER);
	        title.setTextColor(Color.WHITE);
	        title.setTextSize(20);
	        builder.setCustomTitle(title);
	        
	        String text = "Turn On Location Services to Allow The Application to Determine Your Location"; 
	        TextView titleText = new TextView(this);
	        titleText.setText(text);
	        titleText.setTextSize(18);
	        titleText.setPadding(10, 10, 10, 10);
	        titleText.setGravity(Gravity.CENTER);
	        titleText.setTextColor(Color.WHITE);
	        builder.setView(titleText);
	  		
	  		final AlertDialog alertDialog = builder.create();
	  		// The handler does nothing; tapping a dialog button dismisses the dialog by default.
	  		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
	  		        public void onClick(DialogInterface dialog, int which) {
	  		            return;
	  		    } });
	  	    
	  		// Not cancelable, so Back does not close it; only OK does.
	  		alertDialog.setCancelable(false);
	  		alertDialog.show();
	  		
	  		gs.setShowLocationAlert(true);
	  		
	    	}
	}
	
	@Override
	public void onPause() {
		// Clears the active flag that onResume set, keeping the global state in step with this
		// screen's visibility.
		super.onPause();
		((GlobalState)getApplication()).setMainActivityActive(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart(); 
	}

	// Background task for startup resources
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {

		public ProgressDialog dialog;
		private Context context;

		public ProgressTask(Activity activity) {
			dialog = new ProgressDialog(activity);
			// Touches outside the dialog do not close it while the task runs.
			dialog.setCanceledOnTouchOutside(false);
			context = activity;
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute already runs on the UI thread, and runOnUiThread runs its Runnable at
			// once in that case.
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.setMessage("Loading...");
					dialog.show();
				}
			});
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Any exception from dismiss is swallowed, so finishing the task never crashes the
			// screen.
			if (dialog.isShowing()) {
				try{
					dialog.dismiss();
				}catch(Exception e){
					
				}
			}
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			try {
				dbinit();
				createDefaultsSettings();
				createDefaultFareData();

				// Catches its own exceptions, so a registration failure never stops the update
				// check below.
				registerClient();

				if (AppStatus.getInstance(context).isOnline(context)) {

					// Check once per day for updates / version changes
					if(gs == null){
						gs = (GlobalState)getApplication();
					}
					// Compared as a MM/dd/yyyy string, so a check at 23:00 and another at 00:30
					// the next day both run, while two checks on one day run once.
					String todaysDate = DateTimeHandler.getStringFromDate(new Date(), "MM/dd/yyyy");
					if(gs.getVersionCheckDate() == null || !gs.getVersionCheckDate().equals(todaysDate)) {
						
						// Stored before the network calls, so a failed check is not repeated on
						// the same day while this global state lives.
						gs.setVersionCheckDate(todaysDate);

						// get version at server
						com.calmezo.naz.util.parser.VersionParser versionFromServer = new com.calmezo.naz.util.parser.VersionParser();
						newVersionId = versionFromServer.parseVersion();

						// get version stored locally
						Version version = datasource.getVersion();

						// If no version row is returned, this throws into the outer catch and the
						// task returns false.
						oldVersionId = version.getVersionId();
						System.out.println("versionId ::::::: " + oldVersionId);
						System.out.println("newVersionId ::::::: " + newVersionId);
						// A null server id differs from the stored one, so it also leads to a
						// refresh attempt, which stores nothing when the download fails.
						if (!oldVersionId.equals(newVersionId)){
							
							insertDataFromAnalyticsServer();
						}

						FareData oldFareData = datasource.getFareData();

						FareData newFareData = new FareData();

						com.calmezo.naz.util.parser.FareDataParser fareDataFromServer = new com.calmezo.naz.util.parser.FareDataParser();
						String fares = fareDataFromServer.parseFares();
						String mpgAvg = fareDataFromServer.parseMpgAvg();
						String fuelAvg = fareDataFromServer.parseFuelAvg();
						String reimbursement = fareDataFromServer.parseReimbursement();

						System.out.println(fares+" : "+mpgAvg+" : "+fuelAvg+" : "+reimbursement);
						// Requires fare, mpg and fuel values to pass Utility.validate, and either
						// no stored record or a change in one of them; reimbursement is compared
						// only when non-null. With stored fare "1.0" and server fare "1.25", a new
						// record is written.
						if (Utility.validate(fares) && Utility.validate(mpgAvg) && Utility
								.validate(fuelAvg) && (oldFareData == null || !fares
										.equals(oldFareData.getFare()) || !mpgAvg.equals(
												oldFareData.getMpgAvg()) || !fuelAvg.equals(
														oldFareData.getFuelAvg()) || (reimbursement != null && !reimbursement
														.equals(oldFareData.getReimbursement())))) {
							newFareData.setFare(fares);
							newFareData.setMpgAvg(mpgAvg);
							newFareData.setFuelAvg(fuelAvg);
							// May be null here, since only the other three values were validated.
							newFareData.setReimbursement(reimbursement);

							// update fares for first time or if different
							createFareData(newFareData);
							System.out.println(fares+" : "+mpgAvg+" : "+fuelAvg);
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the steps above ends the task with false.
				Log.e("tag", "error", e);
				 return false;
				
			}

			return true;
		}
	}

	/**
	 * Sends the current regId, which may still be empty.
	 */
	private void sendRegistrationToServer() 
    {
		SubmitToAnalyticsServer ss = new SubmitToAnalyticsServer();
		ss.submitRegistrationId(regId);

    }
	
	 /**
	  * The GCMRegistrar check calls throw when the device or manifest cannot use push messaging;
	  * the catch then leaves regId empty and sends nothing.
	  */
	 public void registerClient(){
		try{
			 GCMRegistrar.checkDevice(this);
			 GCMRegistrar.checkManifest(this);
			 regId = GCMRegistrar.getRegistrationId(this);
			 // An empty id means no stored registration. register only starts registering, so the
			 // id read straight after it is whatever is stored at that moment, and that value is
			 // what gets sent.
			 if (regId.equals("")) 
			   {
			    GCMRegistrar.register(this,"YOUR_GCM_SENDER_ID");
			    regId = GCMRegistrar.getRegistrationId(this);
			    sendRegistrationToServer();
			   }
			   else
			   {
				   // An existing id is sent again each time the startup task runs.
				   sendRegistrationToServer();
			    Log.d(TAG, "Already registered");
			   }
		}catch(Exception e ){
			e.printStackTrace();
		}
		
		  Log.d(TAG, regId);
	 }
	

}
