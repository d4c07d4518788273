/*
 * Stores exchangers and their currency rates in two SQLite tables and turns the rows back into
 * Exchanger and Rate objects. Callers call open() before replaceList or any query, and close()
 * afterwards. open takes the writable database from the helper, which creates both tables the
 * first time it is used.
 */
package com.braremex.betvoyagerspb.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braremex.betvoyagerspb.model.Exchanger;
import com.braremex.betvoyagerspb.model.Rate;

import java.util.ArrayList;

/**
 * SQLite storage of the exchangers and rates lists that DownloadService downloads.
 */
public class DBAdapter {

	public static final String TABLE_EXCHANGERS = "exchangers";
	public static final String TABLE_RATES = "rates";
	// Named as the keys of the server's lists.
	public static final String[] EXCHANGER_COLUMNS = { "bank_id", "short_name", "address",
			"latitude", "longitude", "city" };
	public static final String[] RATE_COLUMNS = { "bank_id", "currency", "buy", "sell" };

	private final DatabaseHelper helper;
	/**
	 * This stays null until open() runs, and replaceList and every query read and write through
	 * it.
	 */
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "betvoyagerspb.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Columns with REAL affinity store numeric text such as "78.1", which DownloadService
			// puts as strings, as numbers, so getDouble reads them back.
			db.execSQL("CREATE TABLE exchangers (bank_id INTEGER PRIMARY KEY, short_name TEXT, "
					+ "address TEXT, latitude REAL, longitude REAL, city TEXT)");
			db.execSQL("CREATE TABLE rates (bank_id INTEGER, currency TEXT, buy REAL, sell REAL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Clears the table and inserts all rows in one transaction. If any insert throws, for example
	 * on a second exchangers row with the same bank_id, nothing is committed and the old rows
	 * stay.
	 */
	public void replaceList(String table, ArrayList<ContentValues> rows) {
		db.beginTransaction();
		try {
			db.delete(table, null, null);
			for (ContentValues row : rows) {
				db.insertOrThrow(table, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<Rate> getRateListByBankId(int bankId) {
		ArrayList<Rate> rates = new ArrayList<Rate>();
		Cursor cursor = db.query(TABLE_RATES, RATE_COLUMNS, "bank_id = ?",
				new String[] { String.valueOf(bankId) }, null, null, null);
		while (cursor.moveToNext()) {
			// The indexes follow RATE_COLUMNS: 1 is the currency, 2 the buy rate and 3 the sell
			// rate; bank_id at 0 serves only as the filter.
			rates.add(new Rate(cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3)));
		}
		cursor.close();
		return rates;
	}

	public ArrayList<Exchanger> getExchangerListByCity(String city) {
		return getExchangerList("city = ?", city);
	}

	/** Returns the exchanger with this id, or null when none is stored. */
	public Exchanger getExchangerById(int bankId) {
		ArrayList<Exchanger> exchangers = getExchangerList("bank_id = ?", String.valueOf(bankId));
		// bank_id is the primary key, so at most one row can match.
		return exchangers.isEmpty() ? null : exchangers.get(0);
	}

	private ArrayList<Exchanger> getExchangerList(String selection, String argument) {
		ArrayList<Exchanger> exchangers = new ArrayList<Exchanger>();
		Cursor cursor = db.query(TABLE_EXCHANGERS, EXCHANGER_COLUMNS, selection,
				new String[] { argument }, null, null, null);
		while (cursor.moveToNext()) {
			// The indexes follow EXCHANGER_COLUMNS; city at 5 is fetched but not read into the
			// object.
			exchangers.add(new Exchanger(cursor.getInt(0), cursor.getString(1), cursor
					.getString(2), cursor.getDouble(3), cursor.getDouble(4)));
		}
		cursor.close();
		return exchangers;
	}
}
