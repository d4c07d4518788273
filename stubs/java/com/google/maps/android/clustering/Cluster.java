// Stand-in for the marker clustering library's Cluster; the stand-in ClusterManager makes none.
package com.google.maps.android.clustering;

public interface Cluster<T extends ClusterItem> {
}
