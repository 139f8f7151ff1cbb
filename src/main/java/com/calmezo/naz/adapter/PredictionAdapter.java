/*
 * Renders Prediction entries as rows with a direction icon, "Route - " plus the route id, and an
 * estimated wait computed from the prediction's own eta and timestamp. A prediction with no eta
 * becomes a centered "No Arrivals Found In The Next 30 Mins" message row. As rows are built,
 * getView resizes the parent ListView to the estimated height of all rows, capped at maxHeight.
 * setMaxHeight can change that cap between layouts.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.R;
import com.calmezo.naz.model.Prediction;
import com.calmezo.naz.util.DateTimeHandler;

import java.util.Date;
import java.util.List;

public class PredictionAdapter extends ArrayAdapter<Prediction> {
	private final Context context;
	private final List<Prediction> predictionList;
	/**
	 * Static, so it is shared by every PredictionAdapter and reassigned whenever a row is
	 * inflated.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Upper bound in pixels on the list height set in getView; it is read on each call, so a value
	 * from setMaxHeight applies to the next row drawn.
	 */
	private int maxHeight;

	public PredictionAdapter(Context context, List<Prediction> predictionList, ListView _lv, int maxHeight) {
		super(context, R.layout.icontitle_title_arrow_list_row, predictionList);
		this.context = context;
		this.maxHeight = maxHeight;
		this.predictionList = predictionList;
		System.out.println("predictionList size:" + predictionList.size());
	}

	public void setMaxHeight(int maxHeight){
		this.maxHeight = maxHeight;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView; // reuse views
		if (rowView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflate a separate view for each row
			rowView = inflater.inflate(R.layout.icon_title_subtitle_subtitle_list_row, null);
			rowView.setBackgroundResource(R.drawable.list_selector_1);
		}
		TextView routeTextView = (TextView)rowView.findViewById(R.id.title);
		TextView estArrivalConstantTextView = (TextView)rowView.findViewById(R.id.title2);
		TextView estArrivalTextView = (TextView)rowView.findViewById(R.id.title3);
		routeTextView.setTypeface(Typeface.DEFAULT);
		ImageView imageView = (ImageView)rowView.findViewById(R.id.list_image);
		// predictionList is the list given to super, so positions here line up with getCount().
		Prediction prediction = predictionList.get(position);
		String direction = prediction.getRouteDir();
		StringBuilder estStr = new StringBuilder();
		if(prediction.getEta() != null && prediction.getEta().length() > 0){
			// The wait is measured against the prediction's timestamp, not the device clock; both
			// strings are parsed with the 12-hour pattern "MM/dd/yyyy hh:mm:ss a" including an
			// AM/PM marker.
			Date nowDateTime = DateTimeHandler.getDateTimeFromString(prediction.getTimestamp(), "MM/dd/yyyy hh:mm:ss a");
			Date estArrivalTime = DateTimeHandler.getDateTimeFromString(prediction.getEta(),"MM/dd/yyyy hh:mm:ss a");
			// The wait in seconds, then in whole minutes, truncated. 150 s gives "2 min", while
			// anything from 0 to 59 s shows "< 1 min". An eta earlier than the timestamp shows
			// "Depart".
			Long seconds  = (estArrivalTime.getTime() - nowDateTime.getTime()) / 1000L;
			Long minutes = seconds / 60L;

			if(seconds < 0){
				estArrivalTextView.setText("Depart");
				estArrivalConstantTextView.setText("Est Arrival ");
			} else{
				estArrivalConstantTextView.setText("Est Arrival ");
				if(minutes >= 1) 
					estArrivalTextView.setText(minutes + " min");
				else 
					estArrivalTextView.setText("< 1 min");
			}

			// Width 0 with weight 3 makes the route text share the row with the arrival views by
			// weight. Layout params and padding are set in both branches because a recycled row
			// may last have been drawn by the other branch.
			routeTextView.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 3f));
			routeTextView.setText("Route - " +  prediction.getRouteId() + " " + estStr.toString());
			routeTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			routeTextView.setPadding(0, 0, 0, 0);
			LinearLayout childLayout1  = (LinearLayout)rowView.findViewById(R.id.rsChildLayout1);
			childLayout1.setPadding(0, 0, 0, 0);
		} else{
			estArrivalTextView.setText("");
			estArrivalConstantTextView.setText("");
			// Full width so the message spans the row, with both arrival texts blanked and the
			// icon made transparent.
			routeTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			routeTextView.setText(Html.fromHtml(" No Arrivals Found In The Next 30 Mins <br> "));
			routeTextView.setGravity(Gravity.CENTER);
			routeTextView.setPadding(0, 0, 20, 0);
			imageView.setBackgroundResource(android.R.color.transparent);
			LinearLayout childLayout1  = (LinearLayout)rowView.findViewById(R.id.rsChildLayout1);
			// Padding of 50 above and below makes the message row taller than a prediction row,
			// whose padding is reset to 0.
			childLayout1.setPadding(0, 50, 0, 50);
		}

		// shrink the list to its content while it fits within maxHeight
		if(((ListView)parent).getChildAt(0) != null){
			// Estimates the total list height as rows × first child height, for example 4 × 120 px
			// = 480. If that exceeds maxHeight, the list takes maxHeight. Before any child exists,
			// this step is skipped.
			int childHeight = getCount() * ((ListView)parent).getChildAt(0).getHeight();
			((ListView)parent)
			.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, Math.min(childHeight, maxHeight)));
		}

		if(position == 0){
			rowView.setBackgroundResource(R.drawable.list_selector_top_corner);
		}else{
			rowView.setBackgroundResource(R.drawable.list_selector_bottom_corner);
		}

		// Even positions get list_selector_1 and odd ones list_selector_2, which stripes the rows.
		if(position%2 == 0){
			rowView.setBackgroundResource(R.drawable.list_selector_1);
		}else{
			rowView.setBackgroundResource(R.drawable.list_selector_2);
		}

		// Runs last, after either branch has set up the row; getRouteDir must not return null here
		// since startsWith is called on it.
		setDirectionIcon(imageView, direction);

		return rowView;
	}

	/**
	 * Picks the icon by the direction's leading word, tested in the order East, West, North,
	 * South, Inbound, Outbound, so "Northbound" gives ic_north. Matching is case-sensitive, and a
	 * direction that matches none leaves the background as it was.
	 */
	private void setDirectionIcon(ImageView imageView, String direction) {
		if(direction.startsWith("East")){
			imageView.setBackgroundResource(R.drawable.ic_east);
		}else if(direction.startsWith("West")){
			imageView.setBackgroundResource(R.drawable.ic_west);
		}else if(direction.startsWith("North")){
			imageView.setBackgroundResource(R.drawable.ic_north);
		}else if(direction.startsWith("South")){
			imageView.setBackgroundResource(R.drawable.ic_south);
		}else if(direction.startsWith("Inbound")){
			imageView.setBackgroundResource(R.drawable.ic_inbound);
		}else if(direction.startsWith("Outbound")){
			imageView.setBackgroundResource(R.drawable.ic_outbound);
		}
	}
}
