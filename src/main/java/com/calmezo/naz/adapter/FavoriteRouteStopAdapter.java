/*
 * Lists favourite stops, each with a stop-id badge, a camel-cased name, a share button and the
 * straight-line distance in miles from a fixed point, and filters them by typed text. The list
 * passed as values is both ArrayAdapter's storage and the routeStops field that getView reads. The
 * constructor also copies values into originalStopList and sortedValues into sortedByIdList.
 * RouteStopFilter searches sortedByIdList on a background thread, then publishResults clears and
 * refills the shared list on the UI thread, so getView then reads the filtered stops. An entry
 * named "Nothing To See Here" is drawn as a "No Favorite Stops Found" message.
 */
package com.calmezo.naz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.ShareActivity;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**************************************************************************************
 * This class implements the favorite Route stop Adapter
 **************************************************************************************/
public class FavoriteRouteStopAdapter extends ArrayAdapter<RouteStop> {
	private final Context context;
	private final List<RouteStop> routeStops;
	/**
	 * Latitude and longitude are the origin for every distance; getView unboxes them, so both must
	 * be non-null whenever a stop row is drawn.
	 */
	private Double latitude;
	private Double longitude;
	private RouteStopFilter filter;
	/**
	 * Not changed after construction; an empty query returns this list, which brings back the
	 * order of values.
	 */
	private ArrayList<RouteStop> originalStopList;
	private ArrayList<RouteStop> routeStopList;
	/**
	 * Non-empty queries search this list, so filtered results follow the order of sortedValues,
	 * while clearing the query goes back to the order of values.
	 */
	private ArrayList<RouteStop> sortedByIdList;

	/**************************************************************************************
	 * Constructor for the FavoriteRouteStopAdapter Class
	 * 
	 * @param context
	 *            this is the context that is calling method
	 * @param values
	 *            the favorite stop values
	 * @param sortedValues
	 *            the favorite stop values used for filtering
	 * @param latitude
	 *            latitude the distances are measured from
	 * @param longitude
	 *            longitude the distances are measured from
	 **************************************************************************************/
	public FavoriteRouteStopAdapter(Context context,
			List<RouteStop> values, List<RouteStop> sortedValues, Double latitude, Double longitude) {
		super(context, R.layout.icon_title_subtitle_share_arrow_list_row, values);
		this.context = context;
		this.routeStops = values;

		this.latitude = latitude;
		this.longitude = longitude;

		routeStopList = new ArrayList<RouteStop>();
		// The copies stay separate from values, which publishResults clears and refills.
		this.routeStopList.addAll(values);
		originalStopList = new ArrayList<RouteStop>();
		this.originalStopList.addAll(values);

		sortedByIdList = new ArrayList<RouteStop>();
		this.sortedByIdList.addAll(sortedValues);
	}

	/**************************************************************************************
	 * This method returns the view of for each RouteStop
	 * 
	 * @return rowView
	 **************************************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Only rows inflated here start with list_selector_1, and every row's background is set
		// again at the end.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(
					R.layout.icon_title_subtitle_share_arrow_list_row, null);
			rowView.setBackgroundResource(R.drawable.list_selector_1);
		}

		final RouteStop stop = routeStops.get(position);

		// The placeholder is found by name; every other stop gets the full row.
		if (!stop.getStpnm().equals("Nothing To See Here")) {

			ImageView shareImage = (ImageView) rowView.findViewById(R.id.shareImage);
			shareImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Sharing sends the stop name, the stop id and the type "stop" to
					// ShareActivity as extras.
					Intent mainIntent = new Intent().setClass(
							context, ShareActivity.class);
					mainIntent.putExtra("name", stop.getStpnm());
					mainIntent.putExtra("number", stop.getStpid());
					mainIntent.putExtra("type", "stop");

					context.startActivity(mainIntent);
				}
			});

			// Display stop id
			TextView stopTextView = (TextView) rowView.findViewById(R.id.title);
			TextView imageTextView = (TextView) rowView.findViewById(R.id.list_image);
			imageTextView.setTextColor(Color.WHITE);
			imageTextView.setText(stop.getStpid());
			imageTextView.setGravity(Gravity.CENTER);

			// Display stop name
			stopTextView.setText(Utility.camelCaseString(stop.getStpnm()));

			// Display distance phrase (ex. 2.3 Mi)
			TextView distanceTextView = (TextView) rowView
					.findViewById(R.id.title2);
			// distanceBetween writes the distance to index 0, and bearings to the next indexes
			// when the array is long enough; only index 0 is read here.
			float[] distanceInMeters = new float[10]; // [0] holds the distance in meters
			Location
					.distanceBetween(latitude, longitude,
							new Double(stop.getLat()), new Double(stop.getLon()),
							distanceInMeters);
			// Converts meters to miles, then rounds half-up to one decimal place. For example,
			// 3700 m gives about 2.2991 miles, shown as "(2.3 mi)". Building the BigDecimal from
			// Double.toString rounds the printed decimal rather than the exact binary value.
			double miles = distanceInMeters[0] * 0.00062137119;
			BigDecimal bd = new BigDecimal(Double.toString(miles)).setScale(1,
					BigDecimal.ROUND_HALF_UP);
			distanceTextView.setText("(" + bd + " mi)");

			imageTextView.setBackgroundResource(R.drawable.ic_busstop);
		} else {
			System.out.println("No Stops found");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The placeholder replaces any reused view with a freshly inflated message layout,
			// with centred black text and 60-pixel padding.
			rowView = inflater.inflate(R.layout.icon_title_list_row, parent,
					false);
			TextView distanceTextView = (TextView) rowView.findViewById(R.id.label);
			distanceTextView.setTextSize(17);
			distanceTextView.setTextColor(context.getResources().getColor(
					R.color.black));

			distanceTextView.setText(Html
					.fromHtml(" No Favorite Stops Found "));
			distanceTextView.setGravity(Gravity.CENTER);

			RelativeLayout mainContainerRelativeLayout = (RelativeLayout) rowView
					.findViewById(R.id.mainContainer);
			mainContainerRelativeLayout.setPadding(60, 60, 60, 60);
		}

		// Backgrounds alternate by whether the position is even or odd, for placeholder rows and
		// stop rows alike.
		if (position % 2 == 0) {
			rowView.setBackgroundResource(R.drawable.list_selector_1);
		} else {
			rowView.setBackgroundResource(R.drawable.list_selector_2);
		}

		return rowView;
	}

	/**************************************************************************************
	 * This method returns the filter
	 * 
	 * @return filter
	 **************************************************************************************/
	@Override
	public Filter getFilter() {
		// Created once on first use and reused for every query.
		if (filter == null) {
			filter = new RouteStopFilter();
		}
		return filter;
	}

	/**************************************************************************************
	 * This class implements the RouteStopFilter Class
	 **************************************************************************************/
	private class RouteStopFilter extends Filter {

		/**************************************************************************************
		 * This method performs the filtering
		 * 
		 * @return results
		 **************************************************************************************/
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// NOTE: this function is *always* called from a background thread,
			// and
			// not the UI thread.
			if(constraint != null)
				constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();

			if (constraint != null && constraint.toString().length() > 0) {

				ArrayList<RouteStop> filteredItems = new ArrayList<RouteStop>();

				int l = sortedByIdList.size();
				for (int i = 0; i < l; i++) {

					RouteStop routeStop = sortedByIdList.get(i);

					// The stop id and name are joined, so "1520" matches by id and "main" matches
					// by name; the constraint is already lowercased, so case is ignored.
					String testStr = routeStop.getStpid() + " "
							+ routeStop.getStpnm();

					System.out.println(" teststr " + testStr);

					if (testStr.toLowerCase().contains(constraint))
						filteredItems.add(routeStop);
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				// A null or empty query returns originalStopList itself, not a copy.
				synchronized (this) {
					result.values = originalStopList;
					result.count = originalStopList.size();
				}
			}
			return result;
		}

		/**************************************************************************************
		* This method publishes the filtered results
		**************************************************************************************/
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.
			routeStopList = (ArrayList<RouteStop>) results.values;
			// clear and add change the list that getView reads, and the final invalidate makes the
			// ListView rebuild its rows from the refilled list.
			notifyDataSetChanged();
			clear();
			int l = routeStopList.size();
			for (int i = 0; i < l; i++)
				add(routeStopList.get(i));
			notifyDataSetInvalidated();
		}
	}
}
