// Stand-in for Google Maps' UiSettings: it keeps which gestures the map allows.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean mScroll = true;
	private boolean mZoom = true;
	private boolean mRotate = true;

	/**
	 * This stub keeps no tilt setting; the real setter also sets tilt.
	 */
	public void setAllGesturesEnabled(boolean enabled) {
		mScroll = mZoom = mRotate = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		mScroll = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		mZoom = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return mScroll;
	}

	public boolean isZoomGesturesEnabled() {
		return mZoom;
	}

	public boolean isRotateGesturesEnabled() {
		return mRotate;
	}
}
