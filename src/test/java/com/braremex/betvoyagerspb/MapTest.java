package com.braremex.betvoyagerspb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braremex.betvoyagerspb.common.DBAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private static final String NEVSKY = "Невский проспект, 28";

	private ActivityController<ScreenMap> screenMap;

	/** Starts the app on the stand-in server's lists and opens the map from the main screen. */
	@Before
	public void openMapFromMainScreen() {
		// The server URL becomes a file: URL, so URLConnection reads the JSON files from disk, and
		// each file's modification time serves as its last-modified value.
		AppSettings.serverUrl = new File("stubs/server").toURI().toString();
		Activity main = Launch.start();
		main.findViewById(R.id.screen_main_map_button).performClick();
		screenMap = Robolectric.buildActivity(ScreenMap.class,
				shadowOf(main).getNextStartedActivity()).setup();
	}

	private static GoogleMap mapOf(ScreenMap screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(
				R.id.screen_main_mapview)).getMap();
	}

	/** Waits for the points to load and returns the marker with this address. */
	private Marker markerAt(String address) {
		GoogleMap map = mapOf(screenMap.get());
		// Runs the main looper until at least one marker exists, which lets the background load
		// and its main-thread callback finish.
		Launch.waitUntil(() -> !map.getMarkers().isEmpty());
		for (Marker marker : map.getMarkers()) {
			if (marker.getSnippet().equals(address)) {
				return marker;
			}
		}
		throw new AssertionError(address);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "ru")
	public void mapShowsCityExchangersAndPopupOpensBankScreen() {
		GoogleMap map = mapOf(screenMap.get());
		markerAt(NEVSKY);
		// Pausing and resuming must leave the markers as they were; the test then expects three
		// markers, not a doubled set.
		screenMap.pause().resume();
		Marker marker = markerAt(NEVSKY);
		assertEquals(3, map.getMarkers().size());
		assertEquals(59.939026, map.getCameraPosition().target.latitude, 1e-6);
		assertTrue(map.getUiSettings().isScrollGesturesEnabled()
				&& map.getUiSettings().isZoomGesturesEnabled());
		assertFalse(map.getUiSettings().isRotateGesturesEnabled());

		View popup = map.tapMarker(marker);
		assertEquals("Банк \"Невский\"", text(popup, R.id.popup_title));
		assertEquals(NEVSKY, text(popup, R.id.popup_snippet));
		assertEquals(2, ((ListView) popup.findViewById(R.id.popup_rate_list)).getCount());

		// Tapping the info window should start ScreenBank with the tapped exchanger's id in the
		// intent, here 1.
		map.tapInfoWindow(marker);
		Intent bank = shadowOf(screenMap.get()).getNextStartedActivity();
		assertEquals(1, bank.getIntExtra("exchanger_id", 0));
		View screenBank = Launch.open(bank).getWindow().getDecorView();
		assertEquals("Банк \"Невский\"", text(screenBank, R.id.popup_title));
		assertEquals(NEVSKY, text(screenBank, R.id.popup_snippet));
		ListView rates = (ListView) screenBank.findViewById(R.id.popup_rate_list);
		// Rate.toString joins the currency, two spaces, the buy rate, " / " and the sell rate, so
		// 78.1 and 80.4 give this row.
		assertEquals("USD  78.1 / 80.4", rates.getAdapter().getItem(0).toString());
		assertEquals(2, rates.getCount());
	}

	/**
	 * Without the ru qualifier the device language is English, so Translator maps each letter: Н,
	 * е, в, с, к, и, й become N, e, v, s, k, i, y, which gives Nevskiy.
	 */
	@Test
	public void popupIsTransliteratedOnEnglishDevice() {
		View popup = mapOf(screenMap.get()).tapMarker(markerAt(NEVSKY));
		assertEquals("Bank \"Nevskiy\"", text(popup, R.id.popup_title));
		assertEquals("Nevskiy prospekt, 28", text(popup, R.id.popup_snippet));
	}

	@Test
	public void recreatedMapReusesPointsAndUpButtonClosesIt() {
		markerAt(NEVSKY);
		// With the stored exchangers gone, only the kept points can fill the recreated map.
		DBAdapter db = new DBAdapter(screenMap.get());
		db.open();
		db.replaceList(DBAdapter.TABLE_EXCHANGERS, new ArrayList<ContentValues>());
		ScreenMap recreated = screenMap.recreate().get();
		assertEquals(3, mapOf(recreated).getMarkers().size());

		// The up button, android.R.id.home, should finish the recreated map screen.
		shadowOf(recreated).clickMenuItem(android.R.id.home);
		assertTrue(recreated.isFinishing());
	}

	@Test
	public void mapOpensWithoutMapServices() {
		// getMap then returns null, as on a device without map services; the test passes as long
		// as setup does not throw.
		SupportMapFragment.servicesAvailable = false;
		Robolectric.buildActivity(ScreenMap.class).setup();
		// The flag is reset because it is static and would otherwise carry into later tests in the
		// same run.
		SupportMapFragment.servicesAvailable = true;
	}
}
