package com.braremex.betvoyagerspb;

/**
 * Application settings: the rates server and the city that the map shows.
 */
public class AppSettings {

	public enum GeographicDistribution {
		Moscow, SaintPetersburg
	}

	/** Serves banks.json and rates.json; by default this machine's stand-in server. */
	public static String serverUrl = "http://localhost:8080/";

	public static GeographicDistribution currentGeographicDistribution = GeographicDistribution.SaintPetersburg;
}
