/*
 * Stand-in for the Google Maps Android API v2's SupportMapFragment. Its view holds no map, only
 * the shape of the real one that the app reaches into: a frame whose first child holds the map
 * surface and, second, the controls, whose first child is the My Location button.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	public synchronized GoogleMap getMap() {
		// Never null here, even before onCreateView; the library's getMap gives null until the map
		// view exists.
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		RelativeLayout controls = new RelativeLayout(context);
		controls.addView(new View(context), new RelativeLayout.LayoutParams(80, 80));
		FrameLayout surface = new FrameLayout(context);
		surface.addView(new View(context));
		surface.addView(controls);
		FrameLayout root = new FrameLayout(context);
		root.addView(surface);
		return root;
	}
}
