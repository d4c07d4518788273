package com.braremex.betvoyagerspb.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.braremex.betvoyagerspb.AppSettings;
import com.braremex.betvoyagerspb.common.DBAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads the banks list and then the rates list from the server, stores each in the database
 * and broadcasts every step with the task codes that ScreenSplash reads.
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	// Task codes of each list: download started, running, complete; parsing started, running,
	// complete; error.
	private static final int[] BANKS_TASKS = { 9, 10, 11, 12, 13, 14, 8 };
	private static final int[] RATES_TASKS = { 1, 2, 3, 5, 6, 7, 4 };
	private static final int TASK_ALL_COMPLETE = 999;

	private final IBinder binder = new DownloadRatesBinder();
	private volatile boolean running = false;

	public class DownloadRatesBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public boolean isRunning() {
		return running;
	}

	/** Updates both lists on a background thread, skipping each one unchanged since its time. */
	public void refreshData(final long lastUpdateBanks, final long lastUpdateRates) {
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DBAdapter db = new DBAdapter(DownloadService.this);
					if (updateList(db, "banks.json", DBAdapter.TABLE_EXCHANGERS,
							DBAdapter.EXCHANGER_COLUMNS, lastUpdateBanks, BANKS_TASKS)
							&& updateList(db, "rates.json", DBAdapter.TABLE_RATES,
									DBAdapter.RATE_COLUMNS, lastUpdateRates, RATES_TASKS)) {
						sendTask(TASK_ALL_COMPLETE, null, 0, 0);
					}
				} finally {
					running = false;
				}
			}
		}).start();
	}

	/** Returns false after an error, which has been broadcast. */
	private boolean updateList(DBAdapter db, String fileName, String table, String[] columns,
			long lastUpdate, int[] tasks) {
		try {
			URLConnection connection = new URL(AppSettings.serverUrl + fileName)
					.openConnection();
			// A list whose time is unknown (0) is read, so a missing one ends in an error.
			long modified = connection.getLastModified() / 1000;
			if (modified > 0 && modified <= lastUpdate) {
				return true;
			}

			sendTask(tasks[0], null, 0, 0);
			int length = connection.getContentLength();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			InputStream input = connection.getInputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = input.read(buffer)) != -1;) {
				content.write(buffer, 0, count);
				sendTask(tasks[1], null, length, content.size());
			}
			input.close();
			sendTask(tasks[2], null, 0, 0);

			sendTask(tasks[3], null, 0, 0);
			JSONArray list = new JSONArray(content.toString("UTF-8"));
			ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				ContentValues row = new ContentValues();
				for (String column : columns) {
					row.put(column, item.getString(column));
				}
				rows.add(row);
				sendTask(tasks[4], null, list.length(), i + 1);
			}

			db.open();
			db.replaceList(table, rows);
			db.close();
			sendTask(tasks[5], null, 0, 0);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "updateList " + fileName, e);
			sendTask(tasks[6], e.toString(), 0, 0);
			return false;
		}
	}

	private void sendTask(int task, String message, int maximum, int progress) {
		Intent intent = new Intent("com.braremex.betvoyagerspb.downloadratesservice");
		intent.putExtra("task", task);
		intent.putExtra("message", message);
		intent.putExtra("maximum", maximum);
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
	}
}
