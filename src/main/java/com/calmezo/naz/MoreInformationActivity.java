/*
 * Shows a "More Info" screen whose body is an HTML page fetched from the server, saved to the
 * local database and displayed in a WebView. Each onResume starts a ProgressTask that shows a
 * loading dialog, checks connectivity off the UI thread, and then either calls getInfoFromServer
 * or reads the last stored record from DbImpl. Both paths leave their result in the shared
 * moreInformation field, which onPostExecute renders on the UI thread. onPause cancels that task
 * and closes its dialog. onCreate also wires the social media and footer buttons to outside pages
 * and to other activities.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmezo.naz.model.MoreInformation;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.AppStatus;
import com.calmezo.naz.util.DateTimeHandler;
import com.calmezo.naz.util.Utility;

import java.util.Date;

public class MoreInformationActivity extends Activity {
	GlobalState gs;
	/**
	 * Written by the background task and read by onPostExecute; null means neither the server nor
	 * the database gave a record.
	 */
	MoreInformation moreInformation;
	private DbImpl datasource;
	/**
	 * Replaced on every onResume; onPause uses it to cancel the current load and dismiss its
	 * dialog, so onPause relies on onResume having run first.
	 */
	private ProgressTask pt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the title bar; a window feature has to be requested before setContentView adds
		// content, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Created before any load so that both the online and the offline branch can read or write
		// the stored information.
		datasource = new DbImpl(this);
		
		setContentView(R.layout.moreinfo);
		
		prepareLayoutForBackgroundImage();
		
		socialMediaButtons();
		
		footerButtons();
		
		TextView titleText = (TextView) findViewById(R.id.text2);
		// The asset font is applied in bold, and the <big> tags enlarge the initials of each word
		// in the title.
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/GOTHICI.TTF");
		titleText.setTypeface(tf,Typeface.BOLD);
		titleText.setText(Html.fromHtml("<big>M</big>ore <big>I</big>nfo"));
		
		WebView webView = (WebView) findViewById(R.id.webView1);
		// Draws the WebView in a software layer instead of a hardware-accelerated one.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	//sets all layouts without background images so the background image becomes visible
		private void prepareLayoutForBackgroundImage() {

			LinearLayout childLayout1 = (LinearLayout) findViewById(R.id.rdChildLayout1);
			// ColorDrawable(0x000) is an ARGB colour with alpha 0, so this layout paints nothing
			// and the body_bg of the main layout shows through.
			childLayout1.setBackgroundDrawable(new ColorDrawable(0x000));
			
			LinearLayout childLayout2 = (LinearLayout) findViewById(R.id.rdChildLayout2);
			childLayout2.setBackgroundDrawable(new ColorDrawable(0x000));
			
			LinearLayout childLayout3 = (LinearLayout) findViewById(R.id.rdChildLayout3);
			childLayout3.setBackgroundDrawable(new ColorDrawable(0x000));
			
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.rsMainLayout);
			mainLayout.setBackgroundResource(R.drawable.body_bg);
		}
		
		//adds onClick listener to the five social media buttons - to show a page or activity when
		//clicked - and makes the transparent colour be background of these buttons so they don't add
		//to the background image
		private void socialMediaButtons(){
			ImageButton smbutton0 = (ImageButton) findViewById(R.id.socialMediaImage0);
			smbutton0.setBackgroundDrawable(new ColorDrawable(0x000));
			// ACTION_VIEW with a web Uri lets the system choose a browser or app for the link; if
			// no activity handles it, startActivity throws ActivityNotFoundException.
			smbutton0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleTransit"));
					startActivity(browserIntent);									
				}
			});
			
			ImageButton smbutton1 = (ImageButton) findViewById(R.id.socialMediaImage1);
			smbutton1.setBackgroundDrawable(new ColorDrawable(0x000));
			smbutton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleTransit"));
					startActivity(browserIntent);									
				}
			});
			
			ImageButton smbutton2 = (ImageButton) findViewById(R.id.socialMediaImage2);
			smbutton2.setBackgroundDrawable(new ColorDrawable(0x000));
			smbutton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/user/ExampleTransitTV"));
					startActivity(browserIntent);									
				}
			});
			
			ImageButton smbutton3 = (ImageButton) findViewById(R.id.socialMediaImage3);
			smbutton3.setBackgroundDrawable(new ColorDrawable(0x000));
			smbutton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.transit.example/sub"));
					startActivity(browserIntent);									
				}
			});
			
			ImageButton smbutton4 = (ImageButton) findViewById(R.id.socialMediaImage4);
			smbutton4.setBackgroundDrawable(new ColorDrawable(0x000));
			smbutton4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the other four buttons, this one uses an explicit intent to open
					// FeedbackActivity inside the app, not a link.
					Intent browserIntent = new Intent(MoreInformationActivity.this, FeedbackActivity.class);
					startActivity(browserIntent);									
				}
			});
		}
		
		
		//adds onClick listener to the five buttons in the footer - to show a different activity when
		//clicked - and makes the transparent colour be the background of these buttons so they don't add
		//to the background image
		private void footerButtons(){
			
				
				ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
				fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0x000));
				fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No intent flags are set, so the target activity's launch mode alone
						// decides whether a new instance is stacked.
						Intent intent = new Intent(MoreInformationActivity.this, RoutesActivity.class);
						startActivity(intent);									
					}
				});
				
				// Returning false leaves the touch unconsumed, so the button's normal press
				// handling and its click listener still run.
				fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {						
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				
				
				
				ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
				fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0x000));
				fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MoreInformationActivity.this, PlanYourTripActivity.class);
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
				fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(0x000));
				fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MoreInformationActivity.this, MainActivity.class);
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
				fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(0x000));
				fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MoreInformationActivity.this, NearestStopLocatorActivity.class);
						startActivity(intent);									
					}
				});
				
				fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {						
					@Override
					public boolean onTouch(View v, MotionEvent event) {						
						return false;
					}
				});
				
				ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton) findViewById(R.id.footerBGImage4);
				fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(0x000));
				fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MoreInformationActivity.this, SettingsActivity.class);
						startActivity(intent);									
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
		 * Runs on the background thread from doInBackground, since it does network I/O. A
		 * non-empty reply is wrapped in a new MoreInformation, stamped with the current date and
		 * saved, so it becomes the offline fallback next time. A null or empty reply, or any
		 * exception, falls back to the stored record.
		 */
		public void getInfoFromServer(){
			
			StringBuffer url = new StringBuffer();
			url.append(com.calmezo.naz.util.Constants.SERVER_URL);
			url.append("/clientRequest?process=12");
			
			String dataFromServer;
			try {
				dataFromServer = Utility.getDataFromServer(url.toString());
				System.out.println("dataFromServer : "+dataFromServer);
				// A null reply and an empty reply are both treated as no answer.
				if(dataFromServer == null || dataFromServer.length() == 0){
					//get data from db
					System.out.println("i am here..............");
					moreInformation = datasource.getMoreInformation();
					
				}else{
					moreInformation = new MoreInformation();
					moreInformation.setInformation(dataFromServer);
					// Records when this copy was fetched.
					moreInformation.setInformationDate(DateTimeHandler.getStringFromDate(new Date()));
					
					datasource.createMoreInformation(moreInformation);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				//get local data from db
				moreInformation = datasource.getMoreInformation();
				
			}
			
		}
		
		
		@Override
		public void onResume(){
			super.onResume();
			
			
			// A new task is needed each time because an AsyncTask can be executed only once.
			// Loading on every resume also shows fresh server data after the user returns from
			// another screen.
			pt = new ProgressTask(this);
			pt.execute();
			
			
		}
		
		@Override
		public void onPause(){
			super.onPause();
			// Clears the main-activity flag in the application-wide GlobalState when this screen
			// leaves the foreground.
			GlobalState gs = ((GlobalState) getApplication());
			if(gs != null)
				gs.setMainActivityActive(false);
			// onResume starts the loading again, so the running task stops here with its dialog.
			pt.cancel(false);
			// cancel(false) does not interrupt doInBackground, and a cancelled task gets
			// onCancelled instead of onPostExecute, so the dialog has to be closed here.
			pt.dialog.dismiss();
		}
		
		/**
		 * execute is called with no arguments, and onPostExecute does not read the Boolean result,
		 * so only the shared moreInformation field carries the outcome.
		 */
		private class ProgressTask extends AsyncTask<String, Void, Boolean> {
		        
				public ProgressDialog dialog;
				private Context context = null;
				public ProgressTask(Activity activity) {
		            // The dialog belongs to the given activity; taps outside it do not close it.
		            dialog = new ProgressDialog(activity);
		            dialog.setCanceledOnTouchOutside(false);
		            this.context = activity;
		        }
		 
		        @Override
		        protected void onPreExecute() {
		            // onPreExecute already runs on the UI thread, so runOnUiThread runs this
		            // Runnable at once.
		            runOnUiThread(new Runnable() {
		                public void run() {
		                    dialog.setMessage("Loading...");
		                    dialog.show();
		                }
		                });
		        }
		 
		        @Override
		        protected void onPostExecute(final Boolean success) {
		        	
		        	// Looked up again because onCreate keeps the WebView only in a local variable.
		        	WebView webView = (WebView) findViewById(R.id.webView1);
		        	
		        	if(moreInformation == null){
		        		System.out.println("local data");
		        		// Plain text, without a base URL, shown when neither source produced a
		        		// record.
		        		webView.loadData("No Information Found", "text/html","UTF-8");
		        	}else{
		        		System.out.println("from db");
		        		// With a base URL the page is not URL-decoded, so a "#" or "%" in it shows as is.
		        		webView.loadDataWithBaseURL(null, moreInformation.getInformation(), "text/html", "UTF-8", null);
		        	}
		        	
		            // The dialog is dismissed only while it is still showing, and any exception
		            // from dismiss is swallowed so the page already loaded stays.
		            if (dialog.isShowing()) {
		                try {
		                    dialog.dismiss();
		                } catch (Exception e) {        
		                }
		            }    
		        }
		 
		        @Override
		        protected Boolean doInBackground(final String... args) {
		        	Boolean result = false;
		            try {
		                // AppStatus decides between the server path and the database-only path.
		                if(AppStatus.getInstance(context).isOnline(context)){
		                	
		                	// Fills the activity's gs field from the application object if it is
		                	// still unset.
		                	if(gs == null)
					           	gs = ((GlobalState) getApplication());
		                		                	
		                	getInfoFromServer();
		                } else {
		                	// Offline, the information stored at the last visit is shown.
		                	moreInformation = datasource.getMoreInformation();
		                }
		                // true even when the server call failed, because getInfoFromServer catches
		                // its own exceptions; false only if the connectivity check or the offline
		                // database read throws.
		                result = true;
		            } catch (Exception e) {
		                Log.e("tag", "error", e);
		                result = false;
		            }
		             
		            return result;
		        }
	        
		   }
	     
}
