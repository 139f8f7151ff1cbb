package com.calmezo.naz.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.model.RgrtaAlert;

import java.util.List;

//------------------------------------------------------------------------------------
// Mobile Application(Naz)
//
//------------------------------------------------------------------------------------

/**
 * This is a custom list adapter used in the service alerts list view.
 * 
 */

public class ServiceAlertsAdapter extends ArrayAdapter<RgrtaAlert> 
{
	/**
	 * Declare private local variables.
	 * 
	 */
	private final List<RgrtaAlert> rgrtaAlerts;
	/**
	 * Static, so every instance shares one inflater, taken from the context of the most recently
	 * built adapter.
	 */
	private static LayoutInflater inflater=null;
	
	// The constructor initializing the local variables
	public ServiceAlertsAdapter(Context context, List<RgrtaAlert> rgrtaAlerts) 
	{
		super(context, R.layout.icontitle_title_arrow_list_row, rgrtaAlerts);
		this.rgrtaAlerts = rgrtaAlerts;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Method to set the content of the view.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    View view = convertView;
	    
	    System.out.println("--------------------------------------------------------");
		if (convertView == null) 
		{// if it's not recycled, initialize some attributes
			// Inflates a different layout from the one given to super. Only this layout must
			// contain title, list_image and rdChildLayout1.
			view = inflater.inflate(R.layout.icon_title_arrow_list_row_alerts, null);
		  	view.setBackgroundResource(R.drawable.list_selector_1);
		}
		
		TextView textView = (TextView) view.findViewById(R.id.title);
		ImageView imageView = (ImageView) view.findViewById(R.id.list_image);
		
		System.out.println(rgrtaAlerts.size());
		
		// With an empty list, get(position) would throw, so the placeholder message is drawn
		// instead.
		if(rgrtaAlerts.size() > 0)
		{
		
			RgrtaAlert grtcAlert = rgrtaAlerts.get(position);
			
			textView.setText(grtcAlert.getTitle());
			textView.setTypeface(Typeface.DEFAULT);
					
			// An alert titled exactly "No alerts" (case-sensitive) is a placeholder row, so it is
			// shown centered and padded with no icon.
			if(grtcAlert.getTitle().equals("No alerts"))
			{
				textView.setText(Html.fromHtml(" No Alerts Found "));		
			    textView.setGravity(Gravity.CENTER);  
			    // Set the left, top, right and bottom padding values to 60.
			    textView.setPadding(60, 60, 60, 60);
			    // Set the background to transparent.
			    textView.setBackgroundResource(android.R.color.transparent);
			    
			}
			else
			{
				// Set the image next to the alert
		    	imageView.setImageResource(R.drawable.noupdatestransparent);    
			}
		}
		else
		{
			System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
			
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			textView.setText(Html.fromHtml(" No Arrivals Found In The Next 30 Mins <br>"));		
		    textView.setGravity(Gravity.CENTER);  		    
		    // Remove the padding.
		    textView.setPadding(0, 0, 0, 0);
		    // Set the background to transparent.
		    textView.setBackgroundResource(android.R.color.transparent);
		    // Inner layout in the alerts tab with the no data alerts message
		    LinearLayout childLayout1;
		    // rdChildLayout1 in the inflated layout must be a LinearLayout, or this cast fails.
		    childLayout1 = (LinearLayout) view.findViewById(R.id.rdChildLayout1);
		    // Add padding to the inner layout
			childLayout1.setPadding(0, 50, 0, 50);
		}
		
		// Set the color for the alerts rows
		if(position == 0)
		{
			// Set the image showing that this is the first row in the service alerts list view.
			view.setBackgroundResource(R.drawable.list_selector_top_corner);
        }
		else
		{
			// Set the image showing that this is the last row in the service alerts list view.
			view.setBackgroundResource(R.drawable.list_selector_bottom_corner);
		}
		
		// Runs after the corner step and replaces that background. Every row ends with
		// list_selector_1 or list_selector_2 by parity.
		if((position % 2) == 0)
		{
			// Background for even rows.
			view.setBackgroundResource(R.drawable.list_selector_1);
		}
		else
		{
			// Background for odd rows.
			view.setBackgroundResource(R.drawable.list_selector_2);
		}
		
		return view;
	}
}
