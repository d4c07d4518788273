package com.braremex.betvoyagerspb;

/**
 * Application settings: the address of the rates server and the city whose exchangers the map
 * shows.
 */
public class AppSettings {

	public enum GeographicDistribution {
		Moscow, SaintPetersburg
	}

	/** The server that serves banks.json and rates.json; this machine's stand-in server by default. */
	public static String serverUrl = "http://localhost:8080/";

	public static GeographicDistribution currentGeographicDistribution = GeographicDistribution.SaintPetersburg;
}
