/*
 * Shows every route from the local database in a list that the search field filters as the user
 * types, and opens the direction screen for a tapped route. onCreate wires the adapter, the text
 * watcher and the clear-icon touch handler around the shared fields myFilter, adapter and
 * listView. The watcher and the touch handler work together: clearing the text fires the watcher,
 * which removes the clear icon and refilters. onResume empties the search box each time the screen
 * returns, and a footer row links to the other main screens.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmezo.naz.adapter.RouteAdapter;
import com.calmezo.naz.model.Route;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RoutesActivity extends Activity {
	/**
	 * Database access created in onCreate; here it only supplies the full route list, once.
	 */
	private DbImpl datasource;
	/**
	 * The search field, adapter and list are fields because the anonymous listeners below read
	 * them after onCreate returns.
	 */
	EditText myFilter;
	RouteAdapter adapter;
	ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.routes);
		// Runs right after setContentView, since it looks up views in the inflated layout.
		prepareLayoutForBackgroundImage();
		
		datasource = new DbImpl(this);
		// Loaded only in onCreate; onResume does not reload it.
		List<Route> routes = datasource.getAllRoutes();
		List<String> routesList = new ArrayList<String>();
		
		for (Route route : routes ) {
			routesList.add(Utility.camelCaseString(route.getRtnm()));
		}

		listView = (ListView) findViewById(R.id.routesMainListView);
		
		
		// The adapter is given the Route objects themselves, and the click handler below casts
		// each item back to Route.
		adapter = new RouteAdapter(this, routes,listView, false);  

		//Bind
		listView.setAdapter(adapter);
		
		
		myFilter = (EditText)findViewById(R.id.inputSearch);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides the keyboard before leaving so it does not stay over the next screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
		        // Looks the row up through the list view rather than the routes list, so the item
		        // comes from the adapter that the filter updates.
		        Route o = (Route) listView.getItemAtPosition(position);
		        Intent mainIntent = new Intent().setClass(RoutesActivity.this, RouteDirectionActivity.class);
		        // Route id and name travel as extras keyed rt and rtName; request code 500 brings
		        // control back to onActivityResult, which plays the reverse slide.
		        mainIntent.putExtra("rt", o.getRt()); 
		        mainIntent.putExtra("rtName", o.getRtnm()); 
		        startActivityForResult(mainIntent, 500);  
		        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		listView.setTextFilterEnabled(true);
		
		// These drawables are final because the listeners below capture them.
		final Drawable deleteIcon = getResources().getDrawable(R.drawable.delete);
		
		final Drawable searchIcon = getResources().getDrawable(R.drawable.search);
		
		//listen for changes
		myFilter.addTextChangedListener(new TextWatcher()
		{
		   public void afterTextChanged(Editable s)
		   {
		   }

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Rebuilds both side icons and reruns the adapter filter with the whole current text, so a
		// clear from the touch handler both hides the delete icon and refilters with an empty
		// string.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// show the clear icon only while there is text
			myFilter.setCompoundDrawables(searchIcon,null,myFilter.getText().toString().equals("")?null:deleteIcon,null);
			//filter our results
			adapter.getFilter().filter(s.toString());
		}
		});
		// setCompoundDrawables draws each icon within its own bounds, so both get their intrinsic
		// size here; without bounds they would have zero size and not show.
		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
		
    	searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
		
		// Until the first edit the field shows only the delete icon on the right, with no search
		// icon on the left.
		myFilter.setCompoundDrawables( null, null, deleteIcon, null);
		// clear the filter when the right-hand icon is tapped
		myFilter.setOnTouchListener(new View.OnTouchListener()
		{
		   @Override
		   public boolean onTouch(View v, MotionEvent event)
		   {
		       // Index 2 is the right-hand drawable; with none shown there is nothing to tap.
		       if (myFilter.getCompoundDrawables()[2] == null)
		       {
		           return false;
		       }
		       // Only the finger lift counts, so one tap clears once.
		       if (event.getAction() != MotionEvent.ACTION_UP)
		       {
		           return false;
		       }
		       // The hit area is the icon's intrinsic width just left of the right padding: with
		       // width 400, padding 10 and a 32-pixel icon, a tap with x above 358 clears the
		       // text.
		       if (event.getX() > myFilter.getWidth() - myFilter.getPaddingRight() - deleteIcon.getIntrinsicWidth())
		       {
		           myFilter.setText("");
		       }
		       // Returning false lets the EditText still handle the touch itself, for focus and
		       // cursor placement.
		       return false;
		   }
		});
		
		
		TextView titleText = (TextView) findViewById(R.id.text2);
		// The font is loaded from assets each time onCreate runs.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
		titleText.setTypeface(tf, Typeface.BOLD);
		// Html.fromHtml enlarges just the first letter of the title.
		titleText.setText(Html.fromHtml("<big>R</big>outes"));
    	
		footerButtons();
	}
	
	/**
	 * Clears the list container's background so the main layout's application_bg image shows
	 * behind the list.
	 */
	private void prepareLayoutForBackgroundImage() {
		RelativeLayout childLayout1 = (RelativeLayout) findViewById(R.id.routesList);
		childLayout1.setBackgroundDrawable(new ColorDrawable(0));
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.routesMainLayout);
		relativeLayout.setBackgroundResource(R.drawable.application_bg);	
	}



@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  // Called for any request code; it only plays the slide-back animation, and request 500 is the
  // only one this class starts for a result.
  overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
}

@Override
protected void onResume() {
	super.onResume();
	// Empties the search field every time the screen comes to the front, the first time included,
	// dropping any filter the user had typed.
	myFilter.setText("");
}
@Override
public void onPause() {
	super.onPause();
}


	/**
	 * Each of the five footer buttons gets a transparent background and starts its screen with a
	 * plain startActivity; the routes button starts a new RoutesActivity from this one.
	 */
	private void footerButtons() {
		Animation mAnimation = new AlphaAnimation(1, 0);
		ImageButton fbuttonTitleBarRoute = (ImageButton)findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		mAnimation.setDuration(50);
		fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent intent = new Intent(RoutesActivity.this, RoutesActivity.class);
				startActivity(intent); 
			}  
		});
		// These touch listeners return false, so the touch still reaches the button and its click
		// listener fires.
		fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {  
			public boolean onTouch(View v, MotionEvent event) {
				return false; 
			} 
		});
		ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
		fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent intent = new Intent(RoutesActivity.this, PlanYourTripActivity.class);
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
				Intent intent = new Intent(RoutesActivity.this, MainActivity.class);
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
				Intent intent = new Intent(RoutesActivity.this, NearestStopLocatorActivity.class);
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
				Intent intent = new Intent(RoutesActivity.this, SettingsActivity.class);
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
