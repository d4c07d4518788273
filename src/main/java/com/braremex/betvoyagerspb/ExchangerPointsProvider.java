/*
 * Keeps one shared instance that loads a city's exchangers from the database on an AsyncTask and
 * keeps them as map points. The background step reads the rows and wraps each one. The main-thread
 * step stores the list and then hands it to the callback. hasPoints and getPoints let a later
 * caller reuse that list without another query.
 */
package com.braremex.betvoyagerspb;

import android.os.AsyncTask;

import com.braremex.betvoyagerspb.common.DBAdapter;
import com.braremex.betvoyagerspb.model.Exchanger;
import com.braremex.betvoyagerspb.model.InputPoint;

import java.util.ArrayList;

/**
 * Loads the map points of a city's exchangers off the main thread and keeps them for reuse.
 */
public class ExchangerPointsProvider {

	public interface GenerateCallback {
		void onExchangersMarkersGenerated(ArrayList<InputPoint> result);
	}

	private static ExchangerPointsProvider instance;

	private DBAdapter db;
	private ArrayList<InputPoint> points;

	public static ExchangerPointsProvider getInstance(DBAdapter db) {
		if (instance == null) {
			instance = new ExchangerPointsProvider();
		}
		// Each call swaps in the caller's adapter, so a load uses the adapter passed most
		// recently.
		instance.db = db;
		return instance;
	}

	public boolean hasPoints() {
		return points != null;
	}

	public ArrayList<InputPoint> getPoints() {
		return points;
	}

	public void loadPoints(final GenerateCallback callback,
			final AppSettings.GeographicDistribution distribution) {
		new AsyncTask<Void, Void, ArrayList<InputPoint>>() {

			@Override
			protected ArrayList<InputPoint> doInBackground(Void... params) {
				ArrayList<InputPoint> result = new ArrayList<InputPoint>();
				db.open();
				for (Exchanger exchanger : db.getExchangerListByCity(distribution.name())) {
					result.add(new InputPoint(exchanger));
				}
				db.close();
				return result;
			}

			@Override
			protected void onPostExecute(ArrayList<InputPoint> result) {
				// The list is stored before the callback runs, so hasPoints is already true inside
				// the callback.
				points = result;
				callback.onExchangersMarkersGenerated(result);
			}
		}.execute();
	}
}
