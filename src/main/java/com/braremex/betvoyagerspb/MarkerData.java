package com.braremex.betvoyagerspb;

import com.braremex.betvoyagerspb.model.Exchanger;

/**
 * The data behind one map marker: its exchanger.
 */
public class MarkerData {

	private final Exchanger exchanger;

	public MarkerData(Exchanger exchanger) {
		this.exchanger = exchanger;
	}

	public Exchanger getExchanger() {
		return exchanger;
	}
}
