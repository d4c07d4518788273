package com.braremex.betvoyagerspb.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.braremex.betvoyagerspb.MarkerData;

/**
 * The map item of one exchanger: its position, its address as the snippet, and its MarkerData.
 */
public class InputPoint implements ClusterItem {

	private final MarkerData data;

	public InputPoint(Exchanger exchanger) {
		this.data = new MarkerData(exchanger);
	}

	@Override
	public LatLng getPosition() {
		Exchanger exchanger = data.getExchanger();
		return new LatLng(exchanger.getLatitude(), exchanger.getLongitude());
	}

	@Override
	public String getSnippet() {
		return data.getExchanger().getAddress();
	}

	public MarkerData getData() {
		return data;
	}
}
