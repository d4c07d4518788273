// Stand-in for the marker clustering library's ClusterManager: it shows each item as its own marker,
// groups none, and hands taps on an item's marker and info window on to its listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
		GoogleMap.OnMarkerClickListener {

	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}

	public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
		void onClusterItemInfoWindowClick(T item);
	}

	private final GoogleMap mMap;
	private final MarkerManager mMarkerManager;
	private final MarkerManager.Collection mMarkers;
	private final Map<Marker, T> mItems = new HashMap<Marker, T>();
	private OnClusterItemClickListener<T> mItemClickListener;
	private OnClusterItemInfoWindowClickListener<T> mItemInfoWindowClickListener;

	public ClusterManager(Context context, GoogleMap map) {
		mMap = map;
		mMarkerManager = new MarkerManager(map);
		mMarkers = mMarkerManager.new Collection();
		mMarkers.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				mItemInfoWindowClickListener.onClusterItemInfoWindowClick(mItems.get(marker));
			}
		});
	}

	/** Puts a marker on the map for each item. */
	public void addItems(Collection<T> items) {
		for (T item : items) {
			mItems.put(mMarkers.addMarker(new MarkerOptions().position(item.getPosition())
					.snippet(item.getSnippet())), item);
		}
	}

	public void clearItems() {
		mMap.getMarkers().removeAll(mItems.keySet());
		mItems.clear();
	}

	public MarkerManager.Collection getMarkerCollection() {
		return mMarkers;
	}

	public MarkerManager getMarkerManager() {
		return mMarkerManager;
	}

	/**
	 * Does nothing in this stub, whereas the library's ClusterManager reclusters its items when
	 * the camera's zoom changes.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mItemClickListener.onClusterItemClick(mItems.get(marker));
	}

	/**
	 * Ignores the listener in this stub; the library's ClusterManager keeps it and calls it when a
	 * cluster's marker is tapped.
	 */
	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		mItemClickListener = listener;
	}

	public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
		mItemInfoWindowClickListener = listener;
	}
}
