/*
 * Lets the user turn push alerts on or off. onCreate reads the stored settings through the
 * database helper and sets the alerts checkbox from them. Each tap on the checkbox writes the new
 * state back at once and shows a toast. The stored value is the string "yes" or "no", not a
 * boolean. The footer wires five image buttons to other screens, and onPause clears a flag on the
 * application-wide GlobalState. An inner AsyncTask shows a modal loading dialog while it checks
 * connectivity and caches the GlobalState in the gs field.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmezo.naz.model.Settings;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.AppStatus;

public class SettingsActivity extends Activity {
	/**
	 * Created in onCreate before any read; both getSettings and updateSettings go through this
	 * helper.
	 */
	private DbImpl datasource;
	/**
	 * Starts out null; the activity keeps its task reference here.
	 */
	private ProgressTask pt = null;
	
	//for application wide data
	GlobalState gs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Remove title bar
		super.onCreate(savedInstanceState);
		// Must come before setContentView; window features cannot be requested once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		datasource = new DbImpl(this);
			
		setContentView(R.layout.settings);

		prepareLayoutForBackgroundImage();
		footerButtons();
		
		TextView vTitle = (TextView) findViewById(R.id.text2);
	    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
		vTitle.setTypeface(tf, Typeface.BOLD);
		vTitle.setText(Html.fromHtml("<big>S</big>ettings"));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Push Notifications");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);

		// Reads the saved settings before the checkbox is shown, so the box opens in the stored
		// state.
		Settings setting = datasource.getSettings();
		CheckBox alertsCB = (CheckBox) findViewById(R.id.alerts);
		// The box is checked only when the stored value equals "yes" exactly; any other value,
		// such as "no", leaves it unchecked.
		alertsCB.setChecked(setting.getAlertSetting().equals("yes"));

		// A click listener does not fire for the programmatic setChecked above, so only a user tap
		// triggers a save, not the initial load.
		alertsCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// perform action on click   
				saveSettings();
			}
		});
	}
	
	//===============================================================UI Helper Methods====================================================
	
	private void saveSettings() {
		System.out.println("Save Button Clicked");
		// The checkbox is looked up again by id, so its state after the tap is what gets saved.
		CheckBox alertCB = (CheckBox) findViewById(R.id.alerts);
		Settings settings = new Settings();
		// A fresh Settings object carries only the alert flag: checked maps to "yes" and unchecked
		// to "no". It is then passed to updateSettings.
		settings.setAlertSetting(alertCB.isChecked() ? "yes" : "no");
		datasource.updateSettings(settings);
        // The toast is shown once updateSettings returns; using the application context ties it to
        // the app rather than to this activity's window.
        Toast.makeText(getApplicationContext(), "Settings Saved Successfully", Toast.LENGTH_SHORT).show();
	}
	
	public boolean onTouch(View v, MotionEvent event) {
	    return false;
	}
	
	private void prepareLayoutForBackgroundImage(){
		LinearLayout childLayout1 =(LinearLayout)findViewById(R.id.rdChildLayout1);
		// ColorDrawable(0) is fully transparent, so the three child layouts show the main layout's
		// background image set below.
		childLayout1.setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout childLayout2 =(LinearLayout)findViewById(R.id.rdChildLayout2);
		childLayout2.setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout childLayout3 =(LinearLayout)findViewById(R.id.rdChildLayout3);
		childLayout3.setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout mainLayout =(LinearLayout)findViewById(R.id.rsMainLayout);
		mainLayout.setBackgroundResource(R.drawable.body_bg);
	}
	
	//==================================Footer Button========================================================
	
	private void footerButtons(){
		// Each footer button gets a transparent background and a click listener that starts its
		// target screen, keeping this one on the back stack.
		ImageButton fbuttonTitleBarRoute = (ImageButton)findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
		    	Intent intent = new Intent(SettingsActivity.this, RoutesActivity.class);
				startActivity(intent);
		    }
		});
		// Returning false leaves the touch unconsumed, so the click listener still receives the
		// press.
		fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	return false;
		    }
		});

		ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton)findViewById(R.id.footerBGImage1);
		fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
				Intent intent = new Intent(SettingsActivity.this, PlanYourTripActivity.class);
				startActivity(intent);
		    }
		});
		fbuttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	return false;
		    }
		});	
		
		
		ImageButton fbuttonTitleBarHome = (ImageButton)findViewById(R.id.footerBGImage2);
		fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
				Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
				startActivity(intent);
		    }
		});
		fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	return false;
		    }
		});	
		
		
		ImageButton fbuttonTitleBarNearestStops = (ImageButton)findViewById(R.id.footerBGImage3);
		fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
		    	Intent intent = new Intent(SettingsActivity.this, NearestStopLocatorActivity.class);
				startActivity(intent);
		    }
		});
		fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	return false;
		    }
		});	

		ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton)findViewById(R.id.footerBGImage4);
		fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(0));
	    fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	// Launch the settings activity
	        	Intent intent = new Intent(SettingsActivity.this, SettingsActivity.class);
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
	
	//===============================================================Life Cycle Methods====================================================
	
	@Override
	public void onResume(){
		super.onResume();

	}
	
	@Override
	public void onPause(){
		super.onPause();
		// This local gs hides the field of the same name. The cast throws ClassCastException
		// unless the application object is a GlobalState.
		GlobalState gs = (GlobalState)getApplication();
		// Each time this screen leaves the foreground, the main-activity flag is set to false.
		if(gs != null)
			gs.setMainActivityActive(false);
	}
	
	//=====================================================Async Task Thread===========================================================================
	
	// ===========================================================
    // Inner Classes
    // ===========================================================
    private class ProgressTask extends AsyncTask<String, Void, Boolean> {

        // ===========================================================
        // Fields
        // ===========================================================
        private Context context;

        // =======================
        // Constructor
        // =======================
        public ProgressTask(Activity activity) {
            // The activity also serves as the Context used for the connectivity check in
            // doInBackground.
            context = activity;
            dialog = new ProgressDialog(activity);
            // Keep the progress dialog open when touching outside of it
            dialog.setCanceledOnTouchOutside(false);
        }

        public ProgressDialog dialog;

        // =======================
        // Overridden Methods
        // =======================

        @Override
        protected void onPreExecute() {
			// onPreExecute already runs on the UI thread, so the posted Runnable runs at once and
			// the dialog is up before the background work starts.
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.setMessage("Loading...");
					dialog.show();
				}
			});						 
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // dismiss can throw if the activity's window is already gone; only a showing dialog is
            // dismissed, and any such exception is ignored.
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // nothing
                }
            }
        } 

        @Override
        protected Boolean doInBackground(final String... args) {
        	try{
        		// The GlobalState is fetched only when the device reports it is online and the
        		// field is still null, so later runs reuse the cached reference.
        		if(AppStatus.getInstance(context).isOnline(context)){
            		if(gs == null){
            			gs= (GlobalState)getApplication();
            		}			
                }
        	} catch (Exception e) {
                // An exception is logged and reported as false. Every run that completes returns
                // true, whether the device was online or not.
                Log.e("tag", "error", e);
                return false;
            }
        	
            return true;
        }
    }
}
