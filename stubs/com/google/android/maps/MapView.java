/*
 * Stand-in for the Google Maps v1 add-on's MapView (a renderer, not rebuilt here): a view that
 * shows nothing, whose projection puts point (0, 0) at pixel (0, 0), a microdegree to a pixel.
 */
package com.google.android.maps;

import android.content.Context;
import android.view.View;

public class MapView extends View {

	public MapView(Context context) {
		super(context);
	}

	public Projection getProjection() {
		return new Projection() {
			public GeoPoint fromPixels(int x, int y) {
				// A fixed mapping; the add-on's projection depends on the map's center and zoom.
				return new GeoPoint(-y, x);
			}
		};
	}
}
