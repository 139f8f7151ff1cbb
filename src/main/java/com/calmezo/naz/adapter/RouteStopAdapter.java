package com.calmezo.naz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------------------------------
// Mobile Application(Naz)
//
//-------------------------------------------------------------------------------------

/**
 * This is a custom list adapter used in the Directions list view. The Directions list view lists bus stops to choose from
 * to get more information on the selected stops.
 *  
 */
public class RouteStopAdapter extends ArrayAdapter<RouteStop>
{
	/**
	 * Declare private local variables.
	 * 
	 */
	
	private final List<RouteStop> routeStops;
	/**
	 * Used only to get the inflater service in getView.
	 */
	private final Context context;
	
	private Double latitude;
    private Double longitude;
    
    private RouteStopFilter filter;     //filter class used to implement the drop down search filter
    private ArrayList<RouteStop> routeStopList; // This array will be used by the filter
    private ArrayList<RouteStop>  originalStopList;  // This will be used to store the original data.

    private ArrayList<RouteStop>  sortedByIdList;  // This will be used to store a id sorted list of the route stops
    
	// The constructor initializing the local variables
	public RouteStopAdapter(Context context, List<RouteStop> routeStops, List<RouteStop> sortedDropDownList, Double latitude, Double longitude) {

		// The list given to super is the same object as routeStops. ArrayAdapter's clear() and
		// add() change it in place, so getView and getCount always see the filtered rows.
		super(context, R.layout.icon_title_subtitle_arrow_list_row, routeStops);
		this.context = context;
		this.routeStops = routeStops;
		this.latitude = latitude;
		this.longitude = longitude;
		
		routeStopList = new ArrayList<RouteStop>();  //Used for the drop down list
		routeStopList.addAll(routeStops);    
		
		// This must be a separate copy. clear() in publishResults empties routeStops, and this
		// list keeps the full set for an empty query.
		originalStopList = new ArrayList<RouteStop>();  // used for the drop down filter
		originalStopList.addAll(routeStops);
		
		// Search source for non-empty queries. Matches come out in this list's order, not in
		// routeStops order.
		this.sortedByIdList = new ArrayList<RouteStop>();    // used for the drop down filter
		this.sortedByIdList.addAll(sortedDropDownList);
	}
	
	
	// Method to set the content of the view.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled rows keep their old background, so the background is set again on every call
		// below.
		if (convertView == null) 
        {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			convertView = vi.inflate(R.layout.icon_title_subtitle_arrow_list_row, null);
			convertView.setBackgroundResource(R.drawable.list_selector_1);
		}
		
		TextView stopTextView = (TextView) convertView.findViewById(R.id.title);
		TextView imageTextView = (TextView) convertView.findViewById(R.id.list_image);	
		
		RouteStop routeStop = routeStops.get(position);		
		imageTextView.setTextColor(Color.WHITE);
		imageTextView.setText(routeStop.getStpid());		
		// Set the text to be aligned center
		imageTextView.setGravity(Gravity.CENTER);
		
		String realStopName =  Utility.camelCaseString(routeStop.getStpnm());
		stopTextView.setText(realStopName);
		
		stopTextView.setTypeface(Typeface.DEFAULT);
				
		TextView textView2 = (TextView) convertView.findViewById(R.id.title2);
		
		// Calulate the distance from the current lat/lon to that of the stop in miles.
		// This is used for display in the list view.
		float[] results = new float[10];
		// latitude and longitude are unboxed here, so a null passed to the constructor throws
		// NullPointerException. results[0] receives the distance in meters.
		android.location.Location.distanceBetween(latitude,longitude, new Double(routeStop.getLat()), new Double(routeStop.getLon()), results);
		// Converts meters to miles. For example, 1000 m gives 0.62137119 mi.
		double distanceMilesDouble = results[0] * .00062137119;
		// Goes through Double.toString so HALF_UP rounds the printed decimal. For example,
		// 0.62137119 shows as "0.6".
		BigDecimal app = new BigDecimal(Double.toString(distanceMilesDouble)).setScale(1, BigDecimal.ROUND_HALF_UP);
		textView2.setText("(" + app + " mi)");
		
		// Provide a rounded bus stop icon
		imageTextView.setBackgroundResource(R.drawable.ic_busstop);
		
		/**
		 * Set color to the rows in the list
		 * 
		 */
		// Color for the first row
        if(position == 0)
        {
            // For a one-row list, position 0 is also the last row, and this branch wins.
            convertView.setBackgroundResource(R.drawable.list_selector_1);		   
		}
        
        // Color for the last row
        else if(position == getCount() - 1)
        {
        	// Set the bottom row background based on the total number of stops in the list.
    		if((this.getCount() % 2) == 0)
    		{
    			// Count parity decides the corner style. An even count means the last position is
    			// odd.
    			convertView.setBackgroundResource(R.drawable.list_selector_bottom_corner_grey);
    		}
    		else
    		{
    			convertView.setBackgroundResource(R.drawable.list_selector_bottom_corner);
    		}
		}
        
     // Color for the rest of the rows
        else
        {
            if((position % 2) == 0)
            {
            	convertView.setBackgroundResource(R.drawable.list_selector_1);
            }
            else
            {
              convertView.setBackgroundResource(R.drawable.list_selector_2);
            }
        }		
		
		return convertView;
	}


	@Override
	public Filter getFilter() {
		
		// Created once and reused for every query.
		if (filter == null)
            filter = new RouteStopFilter();
        return filter;
	}
	
	
	/**
	* Custom filter for drop down auto suggest list
	*
	*/
	private class RouteStopFilter extends Filter
	{
	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{
	       // We implement here the filter logic
	       if (constraint == null || constraint.length() == 0) {
	           // No filter implemented we return all the list
	           FilterResults results = new FilterResults();
	           
	           // Runs on Filter's worker thread. Returns the stored list object itself, not a
	           // copy.
	           synchronized (this) {            
	            results.values = originalStopList;
	            results.count = originalStopList.size();
	        }
	           
	           return results;
	       }
	       else {
	           // We perform filtering operation
	    	// Filter the stops that contain the constraint either by name or by number. Ignore case.
	    	   
	    	   
	           FilterResults results = new FilterResults();

	           // Matching ignores case and looks for a substring. For example, "2 ma" matches stop
	           // "12" named "Main St" through "12 Main St".
	           String filterString = constraint.toString().toLowerCase();

	           String filterableString;

	           ArrayList<RouteStop> nlist = new ArrayList<RouteStop>();

	           RouteStop routeStop;
	           	
	           int j = sortedByIdList.size();
               for(int i=0; i<j; i++)
               {
	        	   routeStop = sortedByIdList.get(i);
	        	   
	        	   // filter by stop id or name or both
	        	   filterableString = new StringBuilder().append(routeStop.getStpid()).append(" ").append(routeStop.getStpnm()).toString();
	        	   System.out.println(" teststr " + filterableString);    
	        	   
	                if (filterableString.toLowerCase().contains(filterString))
	                {
	                	nlist.add(routeStop);
	                }
	            }

	           results.values = nlist;
	           results.count = nlist.size();

	           return results;
	        }
	    }

	    @SuppressWarnings("unchecked")
	    @Override
	    protected void publishResults(CharSequence constraint, FilterResults results) {
	    
	    	// Update local list for the drop down filter.
	    	routeStopList = (ArrayList<RouteStop>) results.values;
	        notifyDataSetChanged();
	        // Empties routeStops in place. The originalStopList copy is a different object and is
	        // not affected.
	        clear();
	        int j =  routeStopList.size();
	        for(int i = 0;i<j; i++)
	        {
	            add(routeStopList.get(i));
	        }
	        notifyDataSetInvalidated();        
	    }
	}	
}
