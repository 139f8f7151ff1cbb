/*
 * Adapts FavoriteTrip entries into list rows, each showing the trip name and a share icon that
 * opens ShareActivity with the trip's start address. A trip named "Nothing To See Here" is drawn
 * instead as a centered "No Favorite Trips Found" message. The inner RouteFilter searches a
 * private copy of all trips on the filter's worker thread. Its publishResults clears the adapter
 * and adds the matches back. ArrayAdapter keeps the list given to super, which is the same
 * favoriteTrips that getView reads, so rows follow the latest filter result. getFilter creates
 * that filter once and then reuses it.
 */
package com.calmezo.naz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.ShareActivity;
import com.calmezo.naz.model.FavoriteTrip;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTripAdapter extends ArrayAdapter<FavoriteTrip> {

	/**
	 * The list handed to super; ArrayAdapter's clear and add change it in place, so getView's
	 * lookups by position always follow the most recent filter output.
	 */
	private final List favoriteTrips;
	private final Context context;
	private RouteFilter filter;
	/**
	 * Filled here, then only reassigned in publishResults, which copies its entries back into the
	 * adapter.
	 */
	private ArrayList<FavoriteTrip> routeList;
	private ArrayList<FavoriteTrip> originalList;
	
	public FavoriteTripAdapter(Context context, List<FavoriteTrip> favoriteTrips,ListView _lv) {
		super(context,R.layout.icontitle_title_arrow_list_row, favoriteTrips);
		this.context = context;
		this.favoriteTrips = favoriteTrips;
		this.routeList = new ArrayList<FavoriteTrip>();
		this.routeList.addAll(favoriteTrips);
		this.originalList = new ArrayList<FavoriteTrip>();
		// A separate copy taken once, so filtering always searches the full set and a cleared
		// query brings back rows an earlier query dropped.
		this.originalList.addAll(favoriteTrips);
	}

	@Override
	public Filter getFilter() {
		// Created on first request so every caller shares one filter working over the same
		// originalList snapshot.
		if (filter == null)
			filter  = new RouteFilter();
		return filter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View rowView = convertView;

		if (rowView == null) { // only if not recycled 
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.icontitle_title_share_arrow_list_row, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView)rowView.findViewById(R.id.label);
			holder.imageTextView = (TextView)rowView.findViewById(R.id.stopimagetext);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}

		// Looked up after the holder is ready so a recycled row is repainted with this position's
		// trip rather than the one it showed before.
		final FavoriteTrip r = (FavoriteTrip)favoriteTrips.get(position);
		// the placeholder entry stands for an empty favorites list
		if(!r.getTripName().equals("Nothing To See Here")){
			ImageView shareImage = (ImageView)rowView.findViewById(R.id.shareImage);
			// A fresh listener is attached on every call, replacing the one a recycled row
			// carried, so a click shares the trip at this position: its start address under "name"
			// and "trip" under "type".
			shareImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mainIntent = new Intent().setClass(context, ShareActivity.class);
					mainIntent.putExtra("name", r.getStartAddress());
					mainIntent.putExtra("type", "trip");
					context.startActivity(mainIntent);
				}
			});

			holder.textView.setText(Utility.camelCaseString(r.getTripName()));
			holder.imageTextView.setBackgroundResource(R.drawable.ic_trip);
			holder.imageTextView.setTextColor(Color.WHITE);
			holder.imageTextView.setGravity(Gravity.CENTER);
		}else{
			System.out.println("No Trips found");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This branch inflates a different layout with no ViewHolder tag and pads it by 60 on
			// every side so the message fills a larger area.
			rowView = inflater.inflate(R.layout.icon_title_list_row, parent, false);
			TextView distanceTextView = (TextView)rowView.findViewById(R.id.label);
			distanceTextView.setTextSize(17);
			distanceTextView.setTextColor(context.getResources().getColor(R.color.black));
			distanceTextView.setText(Html.fromHtml(" No Favorite Trips Found "));
			distanceTextView.setGravity(Gravity.CENTER);
			RelativeLayout childLayout1  = (RelativeLayout)rowView.findViewById(R.id.mainContainer);
			childLayout1.setPadding(60, 60, 60, 60);
		} 

		// Even positions get list_selector_1 and odd ones list_selector_2; position 3 gives 3 % 2
		// = 1 and so list_selector_2, which stripes the rows.
		if(position%2 == 0){
			rowView.setBackgroundResource(R.drawable.list_selector_1);
		}else{
			rowView.setBackgroundResource(R.drawable.list_selector_2);
		}

		return rowView;
	}

	private class RouteFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if(constraint != null)
				constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			// The lowercased query is matched as a substring of the start and end addresses joined
			// by a space, also lowercased; "elm" matches a trip starting at "12 Elm St". A null or
			// empty query returns every trip in originalList.
			if(constraint != null && constraint.toString().length() > 0){
				ArrayList<FavoriteTrip> filteredItems = new ArrayList<FavoriteTrip>();
				for(int i = 0, l = originalList.size(); i < l; i++){
					FavoriteTrip route = originalList.get(i);
					String testStr = route.getStartAddress() + " " + route.getEndAddress() ;
					if(testStr.toLowerCase().contains(constraint))  
					{
						filteredItems.add(route);
					}
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			}else{
				synchronized (this) {
					result.values = originalList;
					result.count = originalList.size();
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// results.values is either a new filtered list or originalList itself, neither of
			// which is the adapter's backing list, so the clear() below cannot empty the list this
			// loop copies from.
			routeList = (ArrayList<FavoriteTrip>)results.values;
			notifyDataSetChanged();
			clear();
			for(int i = 0, l = routeList.size(); i < l; i++)
				add(routeList.get(i));
			// Tells observers the earlier data no longer holds, after the loop has added every
			// match back.
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Caches the two TextViews of a freshly inflated row so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView textView;
		public TextView imageTextView;
	}
}
