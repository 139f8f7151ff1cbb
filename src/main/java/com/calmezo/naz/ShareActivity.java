/*
 * Offers three ways to share a route (Facebook, Twitter and email) as a list on the
 * route-direction layout. onCreate copies the number, type, name and route name from the intent
 * extras into fields. It queries route directions from the database and fills a BaseListAdapter
 * with one title-and-icon map per option. Each list position maps to an activity started for a
 * result, and each of the three receives the same three identifiers; the email option also passes
 * a sharing flag to the feedback screen. On return, onActivityResult only requests the reverse
 * slide animation, and the footer buttons link to the other main screens.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmezo.naz.adapter.BaseListAdapter;
import com.calmezo.naz.model.RouteDirection;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareActivity extends Activity{
	private DbImpl datasource;
	private ListView listView;
	/**
	 * These fields default to empty strings, and those empty strings are what the share intents
	 * carry when the intent has no extras.
	 */
	private String number = "";
	private String type = "";
	private String name = "";
	private String selectedRtName = "";
	/**
	 * Built from the number, a spaced dash and then the camel-cased route name; for number "12" it
	 * begins "12 - ".
	 */
	private String selectedRtNumberAndRtName ="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Remove title bar
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        setContentView(R.layout.routedir);
        
        prepareLayoutForBackgroundImage();
		//Getting number, type, name and route name
        Bundle extras = getIntent().getExtras();
		// When there are no extras, every field keeps its empty default. A single missing key
		// instead yields null, and for rtName that null is what Utility.camelCaseString receives.
		if(extras != null){
			number = extras.getString("number");
			type = extras.getString("type");
			name = extras.getString("name");
			selectedRtName = Utility.camelCaseString(extras.getString("rtName"));	
			selectedRtNumberAndRtName = number + " - " + selectedRtName;
		}
		datasource = new DbImpl(this);
		// The helper is opened before the direction query that follows.
		datasource.open();		
		// Directions are read for route "1", and each direction name is camel-cased into dirList.
		List<RouteDirection> routeDirs = datasource.getDirectionsByRoute("1");
		List<String> dirList = new ArrayList<String>();
		for (RouteDirection routeDir : routeDirs) {			
			dirList.add(Utility.camelCaseString(routeDir.getDir()));           	
        }
        listView = (ListView) findViewById(R.id.rdMainListView);
        
        // The options are added in the same order the click switch expects: index 0 is Facebook, 1
        // is Twitter and 2 is Email. Reordering the list without the cases sends taps to the wrong
        // screen.
        ArrayList<HashMap<String, String>> noDataList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> data1 = new HashMap<String, String>();
		data1.put("title", "Facebook");
		// The map values are Strings, so the drawable resource id is stored as its decimal text
		// under thumb_url, next to the title, for the adapter.
		data1.put("thumb_url", R.drawable.ic_facebook_sm+"");
		HashMap<String, String> data2 = new HashMap<String, String>();
		data2.put("title", "Twitter");
		data2.put("thumb_url", R.drawable.ic_twitter_sm+"");
		HashMap<String, String> data3 = new HashMap<String, String>();
		data3.put("title", "Email");
		data3.put("thumb_url", R.drawable.ic_email_sm+"");
		noDataList.add(data1);
		noDataList.add(data2);
		noDataList.add(data3);
		BaseListAdapter badapter = new BaseListAdapter(ShareActivity.this, noDataList);
		listView.setAdapter(badapter);
       
        // The rounded list background pairs with the rounded-top header set on the title just
        // below.
        listView.setBackgroundResource(R.layout.listview_roundcorner_item_pink);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Share Via");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);
        
        listView.setAdapter(badapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	// pos is the tapped row's index in noDataList; an index above 2 matches no case and
        	// does nothing.
        	@Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        		switch(pos){
	        		case 0:
	        	    	 Intent mainIntent = new Intent().setClass(ShareActivity.this, FacebookActivity.class);
	        	    	 mainIntent.putExtra("number" , number);
	        	    	 mainIntent.putExtra("type",type);
	        	    	 mainIntent.putExtra("name",name);
	        	    	 // All three options use request code 500, and onActivityResult does not
	        	    	 // inspect it.
	        	    	 startActivityForResult(mainIntent, 500);
	        	    	 // Called right after starting the activity, so the new screen slides in
	        	    	 // from the right while this one slides out to the left.
	        	    	 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        			break;
	        		case 1:
	        			Intent twitterIntent = new Intent().setClass(ShareActivity.this, TwitterActivity.class);
	        			twitterIntent.putExtra("number" , number);
	        			twitterIntent.putExtra("type",type);
	        			twitterIntent.putExtra("name",name);
	        			startActivityForResult(twitterIntent, 500);
	        			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        			break;
	        		case 2:
	        			Intent intent = new Intent(ShareActivity.this, FeedbackActivity.class);
	        			// Email sharing reuses the feedback screen, and the sharing extra set to
	        			// "yes" tells it which mode it is in.
	        			intent.putExtra("sharing","yes");
	        			intent.putExtra("number" , number);
	        			intent.putExtra("type",type);
	        			intent.putExtra("name",name);
	        			startActivityForResult(intent, 500);
	        			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        			break;
        		}
        	}
        });
        
		TextView vTitle = (TextView) findViewById(R.id.text2);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
		vTitle.setTypeface(tf, Typeface.BOLD);
		// The HTML big tag enlarges only the first letter of the heading.
		vTitle.setText(Html.fromHtml("<big>S</big>hare"));
		
		// The footer is wired last; it needs only the views inflated by setContentView.
		footerButtons(); 
    }
    
    //===============================================================UI Helper Methods====================================================
    
	private void prepareLayoutForBackgroundImage(){
		RelativeLayout childLayout =(RelativeLayout)findViewById(R.id.routesList);
		// Made transparent so that the application background set on the main layout shows behind
		// the list.
		childLayout.setBackgroundDrawable(new ColorDrawable(0));
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.routesMainLayout);
		mainLayout.setBackgroundResource(R.drawable.application_bg);
	}
	
	//===============================================================Life Cycle Methods====================================================
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs when a share screen returns. It requests the slide directions reversed from those
		// used on launch, and the result code and data are not read.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	//==================================Footer Button========================================================
	
	private void footerButtons(){
		// Each footer button gets a transparent background and a click listener that starts its
		// target screen, leaving this one on the back stack.
		ImageButton fbuttonTitleBarRoute = (ImageButton)findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
		    	Intent intent = new Intent(ShareActivity.this, RoutesActivity.class);
				startActivity(intent);
		    }
		});
		// Returning false leaves the touch unconsumed, so the click listener still fires.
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
				Intent intent = new Intent(ShareActivity.this, PlanYourTripActivity.class);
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
				Intent intent = new Intent(ShareActivity.this, MainActivity.class);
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
		    	Intent intent = new Intent(ShareActivity.this, NearestStopLocatorActivity.class);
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
	    // The fifth button opens the settings screen, using the same pattern as the four above.
	    fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	// Launch the settings activity
	        	Intent intent = new Intent(ShareActivity.this, SettingsActivity.class);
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
}
