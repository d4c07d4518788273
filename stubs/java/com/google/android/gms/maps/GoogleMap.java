// Stand-in for Google Maps' GoogleMap: it keeps the camera, markers and listeners and draws
// nothing; tapMarker and tapInfoWindow do what a finger's tap does.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private CameraPosition mCameraPosition;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnCameraChangeListener mCameraChangeListener;
	private OnMarkerClickListener mMarkerClickListener;
	private OnInfoWindowClickListener mInfoWindowClickListener;

	public void moveCamera(CameraUpdate update) {
		mCameraPosition = update.mPosition;
		if (mCameraChangeListener != null) {
			mCameraChangeListener.onCameraChange(mCameraPosition);
		}
	}

	/**
	 * This stub returns null until moveCamera runs; the real GoogleMap always has a camera
	 * position.
	 */
	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	/**
	 * This stub ignores the flag; the real map turns its my-location layer on or off.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return mMarkers;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}

	/** A tap on the marker: returns the info window that the map then shows, or null for none. */
	public View tapMarker(Marker marker) {
		if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) {
			return null;
		}
		if (mInfoWindowAdapter == null) {
			return null;
		}
		View window = mInfoWindowAdapter.getInfoWindow(marker);
		return window != null ? window : mInfoWindowAdapter.getInfoContents(marker);
	}

	/** A tap on the marker's info window. */
	public void tapInfoWindow(Marker marker) {
		if (mInfoWindowClickListener != null) {
			mInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
