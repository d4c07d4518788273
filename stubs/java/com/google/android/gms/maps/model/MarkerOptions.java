// Stand-in for Google Maps' MarkerOptions: a marker's position and snippet.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng mPosition;
	String mSnippet;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}
}
