/*
 * Lists favourite routes, each with a number badge, a name that can carry a direction initial and
 * a share button, and filters them by typed text. The list passed to the constructor is both
 * ArrayAdapter's storage and the routes field that getView reads; the constructor also keeps
 * private copies of it. RouteFilter searches the copy originalList on a background thread, then
 * publishResults clears and refills the shared storage on the UI thread, so getView sees the
 * filtered routes through the same list object. A route named "Nothing To See Here" is drawn as an
 * empty-state message instead of a route row.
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
import com.calmezo.naz.model.Route;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.List;

/*
 * Routes ArrayAdapter
 */
public class FavoriteRouteAdapter extends ArrayAdapter<Route> {
	private final Context context;
	/**
	 * A raw List that points to the adapter's own storage; getView casts each element to Route.
	 */
	private List routes;
	private RouteFilter filter;
	/**
	 * Holds every favourite as passed in and is not changed afterwards, so each search starts from
	 * the full set and an empty query restores it.
	 */
	private ArrayList<Route> originalList;
	/**
	 * Takes the last filter result in publishResults, where it is iterated to refill the adapter.
	 */
	private ArrayList<Route> routeList;
	private boolean showDirection;

	static private class ViewHolder {
		public TextView textView;
		public TextView imageTextView;
	}

	/**************************************************************************************
	 * This is a method that returns the getFilter
	 * 
	 * @return filter
	 **************************************************************************************/
	@Override
	public Filter getFilter() {
		// Created once on first use and then reused, so every query goes through the same
		// RouteFilter.
		if (filter == null) {
			filter = new RouteFilter();
		}
		return filter;
	}

	/*
	 * RouteFilter
	 */
	private class RouteFilter extends Filter {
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

				ArrayList<Route> filteredItems = new ArrayList<Route>();

				int l = originalList.size();
				for (int i = 0; i < l; i++) {

					Route route = originalList.get(i);

					// The route number and name are joined, so the query "12" matches by number
					// and "main" matches by name; the constraint was lowercased above, so case is
					// ignored.
					String testStr = route.getRt() + " " + route.getRtnm();

					if (testStr.toLowerCase().contains(constraint))
						filteredItems.add(route);
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				// An empty or null query returns originalList itself, not a copy, and
				// publishResults only reads it.
				synchronized (this) {
					result.values = originalList;
					result.count = originalList.size();
				}
			}
			return result;
		}

		/**************************************************************************************
		 * This method publishes the results
		 **************************************************************************************/
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.
			routeList = (ArrayList<Route>) results.values;
			// clear and add change the list that getView reads through the routes field, and the
			// final invalidate makes the ListView rebuild its rows from the refilled list.
			notifyDataSetChanged();
			clear();
			int l = routeList.size();
			for (int i = 0; i < l; i++)
				add(routeList.get(i));
			notifyDataSetInvalidated();
		}
	}

	/**************************************************************************************
	 * This is the constructor for the FavoriteRouteAdapter
	 * 
	 * @param context
	 * @param values
	 * @param routeFragment
	 * @param showDirection
	 **************************************************************************************/
	public FavoriteRouteAdapter(Context context, List<Route> values,
			ListView routeFragment, boolean showDirection) {
		super(context, R.layout.icontitle_title_arrow_list_row, values);
		this.context = context;
		this.routes = values;

		routeList = new ArrayList<Route>();
		// Both copies stay separate from values, which publishResults clears.
		this.routeList.addAll(values);
		originalList = new ArrayList<Route>();
		this.originalList.addAll(values);

		this.showDirection = showDirection;

	}

	/**************************************************************************************
	 * This methods displays a list of stops/routes
	 * 
	 * @return view
	 **************************************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with the parent but not attached to it, so the ListView's layout parameters
			// apply; the ViewHolder tag lets reused rows skip the findViewById lookups.
			view = inflater.inflate(
					R.layout.icontitle_title_share_arrow_list_row, parent,
					false);

			holder = new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.label);
			holder.imageTextView = (TextView) view.findViewById(R.id.stopimagetext);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Route r = (Route) routes.get(position);
		System.out.println("RL SIZE" + routes.size());

		// The sentinel name marks the placeholder entry; every other name gets a full route row.
		if (!r.getRtnm().equals("Nothing To See Here")) {

			ImageView shareImage = (ImageView) view.findViewById(R.id.shareImage);
			shareImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Sharing sends the route name, its number and the type "route" to
					// ShareActivity as extras.
					Intent mainIntent = new Intent().setClass(context,
							ShareActivity.class);
					mainIntent.putExtra("name", r.getRtnm());
					mainIntent.putExtra("number", r.getRtnum());
					mainIntent.putExtra("type", "route");

					context.startActivity(mainIntent);
				}
			});

			String routeText = r.getRtnm();

			// When showDirection is set and a direction is present, its first letter is uppercased
			// and appended. For example, the direction "northbound" gives the camel-cased route
			// name followed by " - N".
			if (showDirection && r.getDir() != null) {

				String dir = r.getDir().substring(0, 1);
				System.out.println("dir1 " + dir);
				dir = dir.toUpperCase();
				System.out.println("dir " + dir);

				routeText = Utility.camelCaseString(r.getRtnm()) + " - " + dir;
			}

			holder.textView.setText(routeText);
			holder.imageTextView.setBackgroundResource(R.drawable.ic_route);
			holder.imageTextView.setTextColor(Color.WHITE);
			holder.imageTextView.setText(r.getRtnum());
			holder.imageTextView.setGravity(Gravity.CENTER);
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The placeholder is a separate layout, inflated fresh each time in place of any
			// reused view, with a centred black message and 60-pixel padding.
			view = inflater.inflate(R.layout.icon_title_list_row, parent, false);
			TextView distanceTextView = (TextView) view.findViewById(R.id.label);
			distanceTextView.setTextSize(17);
			distanceTextView.setTextColor(context.getResources().getColor(
					R.color.black));

			distanceTextView.setText(Html.fromHtml(" No Favorite Routes Found "));
			distanceTextView.setGravity(Gravity.CENTER);

			RelativeLayout mainContainerRelativeLayout = (RelativeLayout) view
					.findViewById(R.id.mainContainer);
			mainContainerRelativeLayout.setPadding(60, 60, 60, 60);
		}

		// Even positions get list_selector_1 and odd positions list_selector_2, for placeholder
		// rows and route rows alike.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.list_selector_1);
		} else {
			view.setBackgroundResource(R.drawable.list_selector_2);
		}

		return view;

	}
}
