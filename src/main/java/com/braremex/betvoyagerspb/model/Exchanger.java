package com.braremex.betvoyagerspb.model;

/**
 * A currency exchanger. The short name is kept as the server sends it, with &quot; for quotes.
 */
public class Exchanger {

	private final int bankId;
	private final String shortName;
	private final String address;
	private final double latitude;
	private final double longitude;

	public Exchanger(int bankId, String shortName, String address, double latitude,
			double longitude) {
		this.bankId = bankId;
		this.shortName = shortName;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getBankId() {
		return bankId;
	}

	public String getShortName() {
		return shortName;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
