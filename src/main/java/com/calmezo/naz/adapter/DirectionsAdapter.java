/*
 * Draws each RouteInfo step of a directions list as a white-text row with a title, a description,
 * a time note in brackets and an icon. The icon depends on the travel mode and, for transit, on
 * the vehicle type. getView reads the step at the given position from the list passed to the
 * constructor, which ArrayAdapter also holds, and branches on the travel mode to choose the note
 * and the icon. All text goes through Utility.camelCaseString before display, and the title is
 * also parsed as HTML.
 */
package com.calmezo.naz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.model.RouteInfo;
import com.calmezo.naz.util.Utility;
import com.calmezo.naz.util.local.ParserAbstract;

import java.util.List;

/**************************************************************************************
 * This class creates the list for the routes
 **************************************************************************************/
public class DirectionsAdapter extends ArrayAdapter<RouteInfo> {
	private boolean firstTime = true;
	private final Context context;
	private final List<RouteInfo> routeInfoList;

	// ViewHolder pattern
	private static class ViewHolder {
		public TextView textViewTitle;
		public TextView textViewDescription;
		public ImageView imageViewTransitType;
	}

	/**************************************************************************************
	 * This is a constructor for the DirectionsAdapter
	 *
	 * @param context
	 * @param routeInfoList
	 **************************************************************************************/
	public DirectionsAdapter(Context context, List<RouteInfo> routeInfoList) {
		// The same list goes to ArrayAdapter, which uses it for the row count, and is kept here
		// for getView to index.
		super(context, R.layout.directions_list_row, routeInfoList);

		this.context = context;
		this.routeInfoList = routeInfoList;
	}

	/**************************************************************************************
	 * Returns the value of the current routeInfo item on the list
	 *
	 * @return rowView
	 **************************************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent, so layout parameters declared on the row's root element
			// are not applied from the ListView.
			rowView = layoutInflater.inflate(R.layout.directions_list_row, null);
			rowView.setBackgroundResource(R.drawable.directions_list_selector_1);
			// The transparent drawable replaces the selector set on the line before, so a newly
			// inflated row ends up transparent; reused rows keep the background they already had.
			rowView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		RouteInfo routeInfo = routeInfoList.get(position);

		TextView textViewTitle = (TextView) rowView.findViewById(R.id.title);
		TextView textViewDescription = (TextView) rowView
				.findViewById(R.id.description);
		TextView distanceTextView = (TextView) rowView.findViewById(R.id.subtitle);
		ImageView imageViewTransitType = (ImageView) rowView
				.findViewById(R.id.list_image);

		textViewTitle.setTextColor(Color.WHITE);
		// Html.fromHtml lets markup in the step title, such as bold tags, show as styled text.
		textViewTitle.setText(Html.fromHtml(Utility.camelCaseString(routeInfo
				.getTitle())));

		// Modes are compared, ignoring case, with the string form of the ParserAbstract.Mode
		// constants; a null mode falls through every check to the last branch.
		if (routeInfo.getTravelmode() != null
				&& routeInfo.getTravelmode().equalsIgnoreCase(
						ParserAbstract.Mode.TRANSIT.toString())) {

			// Only transit steps show a departure time, e.g. "8:15am" becomes "( Leaving at 8:15am
			// )". When Utility.validate rejects the time, the note is cleared so a reused row does
			// not keep an older note.
			if (Utility.validate(routeInfo.getDepartureTime())) {
				distanceTextView.setText("( Leaving at "
						+ routeInfo.getDepartureTime() + " )");
			} else {
				distanceTextView.setText("");
			}

			// Vehicle types are matched, ignoring case, in three groups. Road vehicles get the bus
			// icon and rail vehicles the metro icon. Water and cable types get the car icon, as do
			// unlisted and null types.
			if (routeInfo.getTransitType() != null
					&& (routeInfo.getTransitType().equalsIgnoreCase("BUS")
							|| routeInfo.getTransitType().equalsIgnoreCase("INTERCITY_BUS")
							|| routeInfo.getTransitType().equalsIgnoreCase("TROLLEYBUS") 
							|| routeInfo.getTransitType().equalsIgnoreCase("SHARE_TAXI"))) {
				imageViewTransitType.setBackgroundResource(R.drawable.bus);
			} else if (routeInfo.getTransitType() != null
					&& (routeInfo.getTransitType().equalsIgnoreCase("RAIL")
							|| routeInfo.getTransitType().equalsIgnoreCase("METRO_RAIL")
							|| routeInfo.getTransitType().equalsIgnoreCase("SUBWAY")
							|| routeInfo.getTransitType().equalsIgnoreCase("TRAM") 
							|| routeInfo.getTransitType().equalsIgnoreCase("MONORAIL")
							|| routeInfo.getTransitType().equalsIgnoreCase("HEAVY_RAIL")
							|| routeInfo.getTransitType().equalsIgnoreCase("COMMUTER_TRAIN")
							|| routeInfo.getTransitType().equalsIgnoreCase("HIGH_SPEED_TRAIN"))) {
				imageViewTransitType.setBackgroundResource(R.drawable.metro);
			} else if (routeInfo.getTransitType() != null
					&& (routeInfo.getTransitType().equalsIgnoreCase("FERRY")
							|| routeInfo.getTransitType().equalsIgnoreCase("CABLE_CAR")
							|| routeInfo.getTransitType().equalsIgnoreCase("GONDOLA_LIFT")
							|| routeInfo.getTransitType().equalsIgnoreCase("FUNICULAR"))) {
				// please mind that currently we do not have icon for these
				// traffic type, please upload more image to update this part of
				// code and get correct icon
				imageViewTransitType.setBackgroundResource(R.drawable.car);
			} else {
				// Please upload correct image for default case
				imageViewTransitType.setBackgroundResource(R.drawable.car);
			}
		} else if (routeInfo.getTravelmode() != null
				&& routeInfo.getTravelmode().equalsIgnoreCase(
						ParserAbstract.Mode.WALKING.toString())) {

			// Walking and driving steps show their duration instead, e.g. "12 mins" becomes "( 12
			// mins )".
			if (Utility.validate(routeInfo.getDuration())) {
				distanceTextView.setText("( " + routeInfo.getDuration() + " )");
			} else {
				distanceTextView.setText("");
			}

			imageViewTransitType.setBackgroundResource(R.drawable.walk);
		} else if (routeInfo.getTravelmode() != null
				&& routeInfo.getTravelmode().equalsIgnoreCase(
						ParserAbstract.Mode.DRIVING.toString())) {
			
			System.out.println(" routeInfo.getTravelmode() " + routeInfo.getTravelmode());

			if (Utility.validate(routeInfo.getDuration())) {
				distanceTextView.setText("( " + routeInfo.getDuration() + " )");
			} else {
				distanceTextView.setText("");
			}

			imageViewTransitType.setBackgroundResource(R.drawable.car);
		} else {
			// Any other mode, or a null mode, clears the note, shows the no1 icon and prints the
			// mode to standard output.
			System.out.println("*****************************CATCHALL******************************");
			System.out.println(" routeInfo.getTravelmode() " + routeInfo.getTravelmode());
			distanceTextView.setText("");
			imageViewTransitType.setBackgroundResource(R.drawable.no1);
		}

		// The description is set for every step, so a reused row never keeps the previous step's
		// text.
		textViewDescription.setText(Utility.camelCaseString(routeInfo.getDescription()));

		textViewDescription.setTextColor(Color.WHITE);
		
		System.out.println("routeInfo.getTravelmode() position " + position + " " + routeInfo.getTravelmode());
		System.out.println("routeInfo.getTravelmode() position " + position + " " + routeInfo.getDescription());

		return rowView;
	}
}
