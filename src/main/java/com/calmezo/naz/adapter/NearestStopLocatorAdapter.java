/*
 * Shows nearby RouteStop entries as rows with the getStpid value on a bus-stop icon, the
 * camel-cased getStpnm value and the distance in miles. RouteStopFilter searches the
 * caller-supplied originalList, and publishResults clears the adapter and adds the matches back.
 * Because ArrayAdapter keeps the list given to super, that changes routeStops in place, and
 * getView reads from that list. getView also switches the parent ListView to wrap its content
 * once, the first time the last row becomes visible.
 */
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NearestStopLocatorAdapter extends ArrayAdapter<RouteStop> {
	private final Context context;
	private final List<RouteStop> routeStops;
	private RouteStopFilter filter;
	private ArrayList<RouteStop> routeStopList;
	private ArrayList<RouteStop> originalList;
	private boolean firstTime = true; // for changing listview params once

	public NearestStopLocatorAdapter(Context context, List<RouteStop> routeStops, ArrayList<RouteStop> routeStopOriginalList, Double lat, Double lon) {
		super(context, R.layout.icon_title_subtitle_arrow_list_row, routeStops);
		this.context = context;
		this.routeStops = routeStops;
		// Cast without a check, so the caller must pass an ArrayList; routeStopList starts as the
		// same list object as routeStops.
		this.routeStopList = (ArrayList<RouteStop>)routeStops;
		// Kept by reference rather than copied, so the filter sees whatever the caller's list
		// holds when filtering runs.
		this.originalList = routeStopOriginalList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView; // reuse views
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflate a separate view for each row
			rowView = inflater.inflate(R.layout.icon_title_subtitle_arrow_list_row, null);
			rowView.setBackgroundResource(R.drawable.list_selector_1);
		}

		TextView stopTextView = (TextView)rowView.findViewById(R.id.title);
		TextView imageTextView = (TextView)rowView.findViewById(R.id.list_image);
		// Every view is rewritten on each call, because a recycled row still shows the stop it was
		// last bound to.
		final RouteStop stop = routeStops.get(position);
		imageTextView.setTextColor(Color.WHITE);
		imageTextView.setText(stop.getStpid());
		imageTextView.setGravity(Gravity.CENTER);
		stopTextView.setText(Utility.camelCaseString(stop.getStpnm()));
		stopTextView.setTypeface(Typeface.DEFAULT);
		TextView distanceTextView = (TextView)rowView.findViewById(R.id.title2);
		// The distance is printed exactly as getDistance returns it, so a value of 0.4 shows "(0.4
		// mi)".
		distanceTextView.setText("(" + stop.getDistance() + " mi)");
		imageTextView.setBackgroundResource(R.drawable.ic_busstop);

		// The parent must be a ListView for these casts. With 5 stops, a last visible position of
		// 4 gives 4 + 1 == 5 and the list takes WRAP_CONTENT; firstTime keeps later calls from
		// setting the layout params again.
		if(((ListView) parent).getLastVisiblePosition() + 1 == getCount() && firstTime){
			firstTime = false;
			((ListView) parent).setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		if(position == 0){
			rowView.setBackgroundResource(R.drawable.list_selector_top_corner);
		}else{
			rowView.setBackgroundResource(R.drawable.list_selector_bottom_corner);
		}
		
		// Even positions end up with list_selector_1 and odd ones with list_selector_2, giving
		// striped rows.
		if(position%2 == 0){
			rowView.setBackgroundResource(R.drawable.list_selector_1);
		}else{
			rowView.setBackgroundResource(R.drawable.list_selector_2);
		}

		return rowView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new RouteStopFilter();
		return filter;
	}

	private class RouteStopFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			System.out.println("performfiltering");
			if(constraint != null)
				constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			// Matching is a lowercase substring test on the getStpid and getStpnm values joined by
			// a space, so a query of "5th" matches a stop whose getStpnm value is "5th Ave".
			if(constraint != null && constraint.toString().length() > 0){
				ArrayList<RouteStop> filteredItems = new ArrayList<RouteStop>();
				for(int i = 0, l = originalList.size(); i < l; i++){
					RouteStop routeStop = originalList.get(i);
					String testStr = routeStop.getStpid() + " " + routeStop.getStpnm() ;
					if(testStr.toLowerCase().contains(constraint))  
						filteredItems.add(routeStop);
				}
				System.out.println("performfiltering 1");
				result.count = filteredItems.size();
				result.values = filteredItems;
			}else{
				// Clearing the query brings back every stop in originalList.
				synchronized (this) {
					System.out.println("performfiltering 2 " + originalList.size());
					// a copy, so the adapter's own list never becomes originalList
					result.values = new ArrayList<RouteStop>(originalList);
					result.count = originalList.size();
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			System.out.println("publish results ");
			// results.values is always a list built in performFiltering, never routeStops itself,
			// so the clear() below leaves it intact for the copy loop.
			routeStopList = (ArrayList<RouteStop>)results.values;
			notifyDataSetChanged();
			System.out.println("routeStopList.size(): " + routeStopList.size());
			clear();
			for(int i = 0, l = routeStopList.size(); i < l; i++)
				add(routeStopList.get(i));
			notifyDataSetInvalidated();
		}
	}
}
