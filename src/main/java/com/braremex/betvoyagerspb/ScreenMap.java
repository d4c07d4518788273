/*
 * Shows exchanger points as clustered markers on a Google map, and opens the bank screen when a
 * marker's info window is tapped. onCreate either reuses points that ExchangerPointsProvider
 * already holds (when restoring state) or asks it to load them; the loaded list arrives through
 * onExchangersMarkersGenerated. All of these paths, plus onResume, go through initMap. initMap
 * builds the map and cluster manager once, then moveMapCameraToBoundsAndInitPoints wires the
 * listeners, places the camera and adds the points, but only when both the map and the points
 * exist. A tapped marker is stored in mChosenPoint, which the popup adapter and the info-window
 * click handler both read.
 */
package com.braremex.betvoyagerspb;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.braremex.betvoyagerspb.adapters.RateListAdapter;
import com.braremex.betvoyagerspb.common.DBAdapter;
import com.braremex.betvoyagerspb.common.Translator;
import com.braremex.betvoyagerspb.model.Exchanger;
import com.braremex.betvoyagerspb.model.InputPoint;
import com.braremex.betvoyagerspb.model.Rate;

import java.util.ArrayList;

public class ScreenMap extends FragmentActivity implements
		ExchangerPointsProvider.GenerateCallback,
		ClusterManager.OnClusterItemClickListener<InputPoint>,
		ClusterManager.OnClusterClickListener<InputPoint>,
		ClusterManager.OnClusterItemInfoWindowClickListener<InputPoint> {

	/**
	 * Bundle key that onSaveInstanceState writes the camera under and onCreate reads it back from.
	 */
	private static final String KEY_CAMERA_POSITION = "camera position";
	private static final String TAG = "ScreenMap";

	private ActionBar actionBar;

	private GoogleMap mGoogleMap;
	private ClusterManager<InputPoint> mClusterManager;
	/**
	 * Set by onClusterItemClick. While it is null, the popup has no contents and an info-window
	 * click does nothing.
	 */
	private InputPoint mChosenPoint = null;

	/**
	 * Stays null until points are supplied, and while it is null the listener wiring and marker
	 * placement are skipped.
	 */
	private ArrayList<InputPoint> inputPoints;

	/**
	 * Camera waiting to be applied by the next moveMapCameraToBoundsAndInitPoints call. It comes
	 * from the saved bundle or from onPause, and is used once and then cleared.
	 */
	private CameraPosition restoreCameraPosition;
	private DBAdapter db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView. It enables the title-bar spinner that is shown while
		// points load.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminate(true);

		setContentView(R.layout.screen_map);

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		
		// Initialize a DBAdapter
		db = new DBAdapter(this);

		ExchangerPointsProvider exchPointsProvider = ExchangerPointsProvider
				.getInstance(db);

		// Saved state alone is not enough. Points are reused only if the provider still holds
		// them; otherwise a fresh load starts and the bundle's camera is not read.
		if (savedInstanceState != null && exchPointsProvider.hasPoints()) {
			restoreCameraPosition = savedInstanceState
					.getParcelable(KEY_CAMERA_POSITION);
			this.inputPoints = exchPointsProvider.getPoints();
		} else {
			setProgressBarIndeterminateVisibility(true);
			exchPointsProvider.loadPoints(this,
					AppSettings.currentGeographicDistribution);
		}

		// inputPoints may still be null here, in which case only the map is created and the rest
		// waits for onExchangersMarkersGenerated.
		initMap();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean event_was_handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			event_was_handled = true;
			break;
		default:
			event_was_handled = super.onOptionsItemSelected(item);
			break;
		}

		return event_was_handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGoogleMap != null) {
			// Keeps the camera so that the initMap call in onResume restores it instead of jumping
			// back to the city default.
			restoreCameraPosition = mGoogleMap.getCameraPosition();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initMap();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mGoogleMap != null) {
			CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
			if (cameraPosition != null) {
				outState.putParcelable(KEY_CAMERA_POSITION, cameraPosition);
			}
		}
	}

	/**
	 * The first call that finds the fragment's map does the one-time setup: the city camera, a new
	 * ClusterManager and the gesture limits. Later calls go straight to
	 * moveMapCameraToBoundsAndInitPoints. If getMap returns null, mGoogleMap stays null and the
	 * next call tries again.
	 */
	private void initMap() {
		Log.v(TAG, "initMap()");
		if (mGoogleMap == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_main_mapview);
			if (mapFragment != null) {
				mGoogleMap = mapFragment.getMap();
				if (mGoogleMap != null) {
					switch (AppSettings.currentGeographicDistribution) {
					case Moscow:
						Log.v(TAG, "move camera to Moscow");
						mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(55.753665, 37.619883), 11));
						break;
					case SaintPetersburg:
						Log.v(TAG, "move camera to Saint Petersburg");
						mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(59.939026, 30.315792), 11));
						break;
					default:
						mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(0, 0), 4));
					}

					mClusterManager = new ClusterManager<InputPoint>(this,
							mGoogleMap);

					UiSettings uiSettings = mGoogleMap.getUiSettings();

					// Turning everything off and re-enabling two gestures leaves only panning and
					// pinch-zoom; tilt and rotate stay disabled.
					uiSettings.setAllGesturesEnabled(false);
					uiSettings.setScrollGesturesEnabled(true);
					uiSettings.setZoomGesturesEnabled(true);

					moveMapCameraToBoundsAndInitPoints();
				}
			}
		} else {
			moveMapCameraToBoundsAndInitPoints();
		}
	}

	/**
	 * Replaces the cluster items with the current list, so the repeated calls from each onResume
	 * do not duplicate markers. An empty list leaves the existing items in place. The popup
	 * adapter is set on the cluster manager's marker collection, so it applies to cluster item
	 * markers.
	 */
	private void initPoints() {
		Log.v(TAG, "initPoints()");
		if (mGoogleMap != null && inputPoints != null
				&& inputPoints.size() > 0) {
			mClusterManager.clearItems();
			mClusterManager.addItems(inputPoints);
			mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(
					new PopupAdapter(this, getLayoutInflater(), db));
		}
	}

	private void moveMapCameraToBoundsAndInitPoints() {
		Log.v(TAG, "moveMapCameraToBoundsAndInitPoints()");
		if (mGoogleMap != null && inputPoints != null) {

			// Camera changes must reach the cluster manager so it reclusters on zoom. Marker
			// clicks and info-window events are routed through it so that the on-cluster listeners
			// and the collection adapter from initPoints take effect.
			mGoogleMap.setOnCameraChangeListener(mClusterManager);
			mGoogleMap.setOnMarkerClickListener(mClusterManager);
			mGoogleMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
			mGoogleMap
					.setOnInfoWindowClickListener(mClusterManager.getMarkerManager());
			mGoogleMap.setMyLocationEnabled(true); // мое местоположение

			mClusterManager.setOnClusterClickListener(this);
			mClusterManager.setOnClusterItemClickListener(this);
			mClusterManager.setOnClusterItemInfoWindowClickListener(this);

			try {
				if (restoreCameraPosition != null) { // ранее сохраненное
														// положение камеры
					Log.v(TAG, "restoreCameraPosition()");

					mGoogleMap.moveCamera(CameraUpdateFactory
							.newCameraPosition(restoreCameraPosition));
					// Cleared so the saved position is applied only once; a later call without an
					// onPause in between recentres on the city.
					restoreCameraPosition = null;
				} else { // первоначальное построение карты
					switch (AppSettings.currentGeographicDistribution) {
					case Moscow:
						Log.v(TAG, "move camera to Moscow");
						mGoogleMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(new LatLng(55.753665, 37.619883),
										11));
						break;
					case SaintPetersburg:
						Log.v(TAG, "move camera to Saint Petersburg");
						mGoogleMap
								.moveCamera(CameraUpdateFactory.newLatLngZoom(
										new LatLng(59.939026, 30.315792), 11));
						break;
					default:
						mGoogleMap
								.moveCamera(CameraUpdateFactory.newLatLngZoom(
										new LatLng(0, 0), 4));
					}
				}
				// Sits inside the try, so an IllegalStateException from moveCamera also skips
				// adding the points.
				initPoints();
			} catch (IllegalStateException e) {
			}
		}
	}
	
	/**
	 * Adapter for customize the markers popup
	 */
	private class PopupAdapter implements GoogleMap.InfoWindowAdapter {
		private static final String TAG = "PopupAdapter";
		LayoutInflater inflater = null;
		private Context context;
		DBAdapter db;
		String currentLanguage;

		public PopupAdapter(Context ctx, LayoutInflater inflater,
				DBAdapter database) {
			this.context = ctx;
			this.inflater = inflater;
			this.db = database;
			currentLanguage = context.getResources().getConfiguration().locale
					.getLanguage();
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame and has the map ask getInfoContents
			// for the inner view.
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Built from mChosenPoint rather than from the marker argument, which supplies only
			// the snippet. Returns null when no point was chosen.
			View popup = null;
			Log.v(TAG, "getInfoContents()");
			if (mChosenPoint != null) {
				MarkerData data = mChosenPoint.getData();
				Exchanger bank = data.getExchanger();

				Log.v(TAG, bank.getAddress());

				ArrayList<Rate> rateList = new ArrayList<Rate>();

				try {
					// Rates are read each time a popup is built. The finally block closes the
					// database even if the lookup fails, and after a caught Error the list stays
					// empty, so the popup shows no rates.
					db.open();

					rateList = db.getRateListByBankId(bank.getBankId());

				} catch (Error e) {
					Log.e(TAG, e.getLocalizedMessage());
				} finally {
					db.close();
				}

				popup = inflater.inflate(R.layout.popup, null);

				ListView lv = (ListView) popup.findViewById(R.id.popup_rate_list);
				lv.setAdapter(new RateListAdapter(context, rateList));

				TextView tvTitle = (TextView) popup
						.findViewById(R.id.popup_title);
				
				// The name is stored with HTML-escaped quotes, and this turns each "&quot;" into a
				// real quote character.
				String strTitle = bank.getShortName().replace("&quot;", "\"");
				// Names are shown as stored for the "ru" locale; every other language passes
				// through Translator.
				if (!currentLanguage.equals("ru")) {
					strTitle = Translator.translate(strTitle);
				}
				
				tvTitle.setText(strTitle);

				TextView tvSnippet = (TextView) popup
						.findViewById(R.id.popup_snippet);
				
				// strTitle is reused here to hold the snippet text.
				strTitle = marker.getSnippet();
				if (!currentLanguage.equals("ru")) {
					strTitle = Translator.translate(strTitle);
				}
				
				tvSnippet.setText(strTitle);
			}
			return popup;
		}

	}

	/**
	 * Callback for ExchangerPointsProvider.loadPoints. It stores the points, hides the spinner and
	 * reruns initMap so that the markers get placed.
	 */
	@Override
	public void onExchangersMarkersGenerated(ArrayList<InputPoint> result) {
		Log.v(TAG, "onExchangersMarkersGenerated()");
		this.inputPoints = result;
		setProgressBarIndeterminateVisibility(false);
		initMap();
	}

	@Override
	public boolean onClusterClick(Cluster<InputPoint> cluster) {
		Log.v(TAG, "onClusterClick()");
		// Returning false leaves the click unconsumed, so the default marker click handling still
		// runs.
		return false;
	}

	@Override
	public boolean onClusterItemClick(InputPoint item) {
		// Remember the point whose info window is about to be shown
		mChosenPoint = item;
		// Returning false lets the map open the info window, which calls getInfoContents after
		// mChosenPoint has been set.
		return false;
	}

	@Override
	public void onClusterItemInfoWindowClick(InputPoint item) {
		// Open the bank screen for the chosen point
		if (mChosenPoint != null) {
			MarkerData data = mChosenPoint.getData();
			Exchanger bank = data.getExchanger();

			Intent intent = new Intent();

			intent.putExtra("exchanger_id", bank.getBankId());

			intent.setClass(ScreenMap.this, ScreenBank.class);

			startActivity(intent);
		}
	}

}
