/*
 * Lists Route entries as rows with the getRtnum value on a route icon and the getRtnm value as the
 * title, optionally followed by a one-letter direction. RouteFilter searches a private copy of all
 * routes. publishResults clears the adapter and adds the matches back into routes, the list
 * ArrayAdapter was given and getView reads. Backgrounds round the first and last rows and stripe
 * the rows between them.
 */
package com.calmezo.naz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.model.Route;
import com.calmezo.naz.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends ArrayAdapter<Route> {
	
	private final List routes;
	private final Context context;
	private RouteFilter filter;
	private ArrayList<Route> routeList;
	private ArrayList<Route> originalList;
	/**
	 * When true and a route has a direction, getView appends its first letter; otherwise the
	 * getRtnm value is shown as is, without camelCaseString.
	 */
	private boolean showDirection;

	public RouteAdapter(Context context, List<Route> routes, ListView _lv, boolean _showDirection) {
		super(context,R.layout.icontitle_title_arrow_list_row, routes);
		this.context = context;
		this.routes = routes;
		this.routeList = new ArrayList<Route>();
		this.routeList.addAll(routes);
		this.originalList = new ArrayList<Route>();
		// An independent copy, so filtering always searches every route.
		this.originalList.addAll(routes);
		this.showDirection = _showDirection;
	}

	@Override
	public Filter getFilter() {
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
			rowView = inflater.inflate(R.layout.icontitle_title_arrow_list_row, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView)rowView.findViewById(R.id.label);
			holder.imageTextView = (TextView)rowView.findViewById(R.id.stopimagetext);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}

		final Route r = (Route)routes.get(position);
		String routeText = r.getRtnm();
		// The direction must be non-empty, since its first character is taken. For example, a
		// getRtnm value of "MAIN ST" with a getDir value of "northbound" gives
		// camelCaseString("MAIN ST") + " - (N)".
		if(showDirection && r.getDir() != null){
			String dir = r.getDir().substring(0, 1);
			System.out.println("dir1 " + dir);
			dir = dir.toUpperCase();
			System.out.println("dir " + dir);
			routeText = Utility.camelCaseString(r.getRtnm()) + " - (" + dir + ")";
		}
		holder.textView.setText(routeText);
		holder.imageTextView.setBackgroundResource(R.drawable.ic_route);
		holder.imageTextView.setTextColor(Color.WHITE);
		holder.imageTextView.setText(r.getRtnum());
		holder.imageTextView.setGravity(Gravity.CENTER);

		// With 4 rows, position 0 gets top_corner, 1 gets list_selector_2 and 2 gets
		// list_selector_1. Position 3 is last and gets bottom_corner_grey because 4 is even,
		// making its index odd like the list_selector_2 rows. With one row, position 0 is also
		// last and top_corner wins.
		if(position == 0){
			rowView.setBackgroundResource(R.drawable.list_selector_top_corner);
		}else if(position == (getCount() - 1)){
			if(getCount()%2 == 0){
			rowView.setBackgroundResource(R.drawable.list_selector_bottom_corner_grey);
			}else{
				rowView.setBackgroundResource(R.drawable.list_selector_bottom_corner);
			}
		}else if(position%2 == 0){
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
			// Lowercased substring match on the getRt and getRtnm values joined by a space; a null
			// or empty query returns originalList itself.
			if(constraint != null && constraint.toString().length() > 0){
				ArrayList<Route> filteredItems = new ArrayList<Route>();
				for(int i = 0, l = originalList.size(); i < l; i++){
					Route route = originalList.get(i);
					String testStr = route.getRt() + " " + route.getRtnm() ;
					if(testStr.toLowerCase().contains(constraint))  
						filteredItems.add(route);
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
			// originalList is a separate copy, so the clear() below never empties the list this
			// loop reads from.
			routeList = (ArrayList<Route>)results.values;
			notifyDataSetChanged();
			clear();
			for(int i = 0, l = routeList.size(); i < l; i++)
				add(routeList.get(i));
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
