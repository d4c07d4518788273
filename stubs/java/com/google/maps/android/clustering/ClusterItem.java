// Stand-in for the marker clustering library's ClusterItem: what one marker shows.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
	LatLng getPosition();

	String getSnippet();
}
