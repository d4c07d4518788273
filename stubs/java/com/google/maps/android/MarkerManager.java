// Stand-in for the marker clustering library's MarkerManager: it hands a map's info window calls
// on to the collection that holds the marker.
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class MarkerManager implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {
	private final GoogleMap mMap;
	private final Map<Marker, Collection> mCollections = new HashMap<Marker, Collection>();

	public MarkerManager(GoogleMap map) {
		mMap = map;
	}

	/**
	 * In this stub, these three calls throw for a marker outside any collection, or for a
	 * collection without an adapter or listener; the library returns null or does nothing instead.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return mCollections.get(marker).mInfoWindowAdapter.getInfoWindow(marker);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return mCollections.get(marker).mInfoWindowAdapter.getInfoContents(marker);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		mCollections.get(marker).mInfoWindowClickListener.onInfoWindowClick(marker);
	}

	public class Collection {
		private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;
		private GoogleMap.OnInfoWindowClickListener mInfoWindowClickListener;

		public Marker addMarker(MarkerOptions options) {
			Marker marker = mMap.addMarker(options);
			mCollections.put(marker, this);
			return marker;
		}

		public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
			mInfoWindowAdapter = adapter;
		}

		public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
			mInfoWindowClickListener = listener;
		}
	}
}
