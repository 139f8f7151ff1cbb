/*
 * Feeds a ListView from a list of string maps: each row shows the text stored under "title" and
 * the drawable whose resource id is stored as text under "thumb_url". The constructor keeps the
 * activity and the list and fetches an inflater. getView then reuses or inflates a row, fills it
 * from the map at that position, and picks a background from the row's place in the list.
 */
package com.calmezo.naz.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmezo.naz.R;

import java.util.ArrayList;
import java.util.HashMap;

/**************************************************************************************
 This class implements an ListView adapter
 **************************************************************************************/
public class BaseListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	/**
	 * Static, so all instances share one inflater, and each new adapter replaces it with one from
	 * its own activity.
	 */
	private static LayoutInflater inflater = null;
	private HashMap<String, String> mainScreenOption = new HashMap<String, String>();

	/**************************************************************************************
	 * Constructor for the BaseListAdapter
	 *
	 **************************************************************************************/
	public BaseListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**************************************************************************************
	 * Returns the size of the list
	 *
	 * @return size
	 **************************************************************************************/
	public int getCount() {
		// The row count comes straight from the backing list, so later changes to that list appear
		// only after the ListView is told to refresh.
		return data.size();
	}

	/**************************************************************************************
	 * Returns the item row id
	 *
	 * @return position
	 **************************************************************************************/
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the map for that row; callers that
		// need the data must index the list they passed in.
		return position;
	}

	/**************************************************************************************
	 * Returns the item row id
	 *
	 * @return position
	 **************************************************************************************/
	public long getItemId(int position) {
		return position;
	}

	/**************************************************************************************
	 * Returns the view at the current row position
	 *
	 * @return vi
	 **************************************************************************************/
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_icon_title, null);

		TextView optionText = (TextView) vi.findViewById(R.id.title);
		ImageView options_image = (ImageView) vi.findViewById(R.id.list_image);

		// Reassigned on every call, so the field only holds the map of the row drawn last.
		mainScreenOption = data.get(position);

		// Setting all values in listview
		optionText.setText(mainScreenOption.get("title"));
		// The value must be a drawable id written as a decimal number; Integer.valueOf throws
		// NumberFormatException on a missing or non-numeric value.
		options_image.setImageResource(Integer.valueOf(mainScreenOption.get("thumb_url")));

		optionText.setTypeface(Typeface.DEFAULT);
		optionText.setTextColor(Color.BLACK);
		optionText.setTextSize(16);

		// Traced for four rows: 0 gets list_selector_1, 1 gets list_selector_2 and 2 gets
		// list_selector_1. Row 3 is last and the count is even, so it gets the grey bottom-corner
		// selector. With a single row this first branch wins, so no bottom-corner shape is used.
		if (position == 0) {
			vi.setBackgroundResource(R.drawable.list_selector_1);
		} else if (position == getCount() -1) {
			if (getCount() % 2 == 0) {
				vi.setBackgroundResource(R.drawable.list_selector_bottom_corner_grey);
			} else {
				vi.setBackgroundResource(R.drawable.list_selector_bottom_corner);
			}
		} else {
			if (position % 2 == 0) {
				vi.setBackgroundResource(R.drawable.list_selector_1);
			} else {
				vi.setBackgroundResource(R.drawable.list_selector_2);
			}
		}

		return vi;
	}
}
