// Stand-in for Google Maps' Marker: one marker that the stand-in GoogleMap shows.
package com.google.android.gms.maps.model;

public final class Marker {
	private final MarkerOptions mOptions;

	public Marker(MarkerOptions options) {
		mOptions = options;
	}

	public String getSnippet() {
		return mOptions.mSnippet;
	}
}
