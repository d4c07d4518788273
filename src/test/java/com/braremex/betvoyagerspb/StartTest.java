/*
 * Starts the app through Launch against the file-based lists and checks what the splash's download
 * leaves behind. That is the stored exchangers and rates, and the update times kept in shared
 * preferences under the two keys below. One case points at a folder that holds no lists. Another
 * stores times newer than the files, so that nothing is loaded again.
 */
package com.braremex.betvoyagerspb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.braremex.betvoyagerspb.common.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static final String BANKS_TIME = "betvoyagerspb_lastupdate_banklist";
	private static final String RATES_TIME = "betvoyagerspb_lastupdate_ratelist";

	private final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences("betvoyagerspb_settings", Context.MODE_PRIVATE);
	private final String server = new File("stubs/server").toURI().toString();

	@Test
	public void startStoresBothListsAndOpensMainScreen() {
		AppSettings.serverUrl = server;
		assertTrue(Launch.start() instanceof ScreenMain);

		db.open();
		assertEquals("Тверская улица, 7", db.getExchangerById(4).getAddress());
		assertEquals(2, db.getRateListByBankId(1).size());
		assertTrue(settings.getLong(BANKS_TIME, 0) > 0 && settings.getLong(RATES_TIME, 0) > 0);
	}

	@Test
	public void unreadableListSendsItsErrorAndStillOpensMainScreen() {
		// No list exists under missing/, so banks.json fails first and its error code 8 is
		// broadcast. rates.json is never tried, and the main screen still opens.
		AppSettings.serverUrl = server + "missing/";
		assertTrue(Launch.start() instanceof ScreenMain);
		assertEquals(0, settings.getLong(BANKS_TIME, 0));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(intent -> intent.getIntExtra("task", 0) == 8));
	}

	@Test
	public void unchangedListsAreNotParsedAgain() {
		AppSettings.serverUrl = server;
		// The rates file's time in seconds plus one minute is at least as late as each file's
		// time, provided banks.json is not newer than that. So updateList returns before
		// downloading either list.
		long updated = new File("stubs/server/rates.json").lastModified() / 1000 + 60;
		settings.edit().putLong(BANKS_TIME, updated).putLong(RATES_TIME, updated).commit();
		assertTrue(Launch.start() instanceof ScreenMain);

		db.open();
		// The fresh database was never filled, so bank 1 is absent.
		assertNull(db.getExchangerById(1));
		assertEquals(updated, settings.getLong(RATES_TIME, 0));
	}
}
