/*
 * Shows an array of direction strings as rows, each with an icon chosen by the trimmed string's
 * leading word. Rows are striped, and the last row takes a rounded background whose shade depends
 * on whether the row count is even.
 */
package com.calmezo.naz.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmezo.naz.R;

public class RouteDirectionAdapter extends ArrayAdapter<String> {
	private final String[] values;
	/**
	 * Static and set in every constructor call, so all instances use the inflater from the most
	 * recently built adapter's context.
	 */
	private static LayoutInflater inflater = null;

	public RouteDirectionAdapter(Context context, String[] values) {
		super(context, R.layout.icontitle_title_arrow_list_row, values);
		this.values = values;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.icon_title_arrow_list_row, null);
			convertView.setBackgroundResource(R.drawable.list_selector_1);
		}
		TextView textView = (TextView)convertView.findViewById(R.id.title);
		ImageView imageView = (ImageView)convertView.findViewById(R.id.list_image);

		// Trimmed only for the icon test so leading spaces don't block a match, while the text
		// shows the value untrimmed; the short "In" and "Out" prefixes also cover longer words
		// such as "Inbound".
		String direction = values[position].trim();
		textView.setText(values[position]);
		textView.setTypeface(Typeface.DEFAULT);
		if(direction.startsWith("East")){
			imageView.setBackgroundResource(R.drawable.ic_east);
		}else if(direction.startsWith("West")){
			imageView.setBackgroundResource(R.drawable.ic_west);
		}else if(direction.startsWith("North")){
			imageView.setBackgroundResource(R.drawable.ic_north);
		}else if(direction.startsWith("South")){
			imageView.setBackgroundResource(R.drawable.ic_south);
		}else if(direction.startsWith("In")){
			imageView.setBackgroundResource(R.drawable.ic_inbound);
		}else if(direction.startsWith("Out")){
			imageView.setBackgroundResource(R.drawable.ic_outbound);
		}
		
		// The first row gets the plain stripe rather than a rounded top. The last row is grey when
		// the count is even: with 2 rows, position 1 gets bottom_corner_grey, and with 3 rows,
		// position 2 gets bottom_corner.
		if(position == 0){
			convertView.setBackgroundResource(R.drawable.list_selector_1);
		}else if(position == (getCount() - 1)){
			if(getCount()%2 == 0){
				convertView.setBackgroundResource(R.drawable.list_selector_bottom_corner_grey);
			}else{
				convertView.setBackgroundResource(R.drawable.list_selector_bottom_corner);
			}
		}else if(position%2 == 0){
			convertView.setBackgroundResource(R.drawable.list_selector_1);
		}else{
			convertView.setBackgroundResource(R.drawable.list_selector_2);
		}
		
		return convertView;
	}
}
