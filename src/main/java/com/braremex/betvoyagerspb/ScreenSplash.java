/*
 * Runs the data refresh through DownloadService on the splash screen, then hands over to
 * ScreenMain. initApp reads the last update times from preferences, starts the service if it is
 * not running, and registers a receiver for its progress broadcasts. onStart binds to the service,
 * and once connected asks it to refresh with those times unless it is already running. Each
 * broadcast "task" code selects which progress label is shown and updates the bar. Finishing rate
 * or bank parsing stores the current time, and either the final completion code or an error code
 * opens ScreenMain and finishes this activity.
 */
package com.braremex.betvoyagerspb;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braremex.betvoyagerspb.services.DownloadService;

public class ScreenSplash extends Activity {

	private static final String TAG = "ScreenSplashActivity";

	boolean refreshPosition = false;
	private DownloadService downloadRatesService;

	/**
	 * Set on connection. onStop unbinds only when it is true, so a connection that never completed
	 * is not unbound.
	 */
	boolean isBoundRateDownloadService = false;

	private ActionBar actionBar;

	private ProgressBar progressBar;
	private TextView progressHint;

	SharedPreferences mSettings;
	/**
	 * Last update times in seconds, 0 when never saved, passed to refreshData.
	 */
	long mSavedLastUpdateBanks;
	long mSavedLastUpdateRates;

	private String strParseRatesList;
	private String strParseBanksList;
	private String strDownloadRatesList;
	private String strDownloadBanksList;

	private ServiceConnection sConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Log.d(TAG, "MainActivity onServiceConnected");
			downloadRatesService = ((DownloadService.DownloadRatesBinder) binder).getService();
			isBoundRateDownloadService = true;
			// Skipped while a refresh is already under way, for example on rebinding after onStart
			// when the user returns to this screen, so a second refresh is not started.
			if (!downloadRatesService.isRunning()) {
				downloadRatesService.refreshData(mSavedLastUpdateBanks,
						mSavedLastUpdateRates);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "MainActivity onServiceDisconnected");
			isBoundRateDownloadService = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_splash);

		initApp();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this,
				com.braremex.betvoyagerspb.services.DownloadService.class);
		// Flag 0 omits BIND_AUTO_CREATE, so the bind does not create the service; it connects to
		// the one started in initApp.
		bindService(intent, sConn, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isBoundRateDownloadService) {
			unbindService(sConn);
			isBoundRateDownloadService = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made from onCreate via initApp.
		unregisterReceiver(updateRatesBroadcastReceiver);
	}

	private void initApp() {
		strParseRatesList = getResources().getString(
				R.string.dialog_ratelist_parse_title);
		strParseBanksList = getResources().getString(
				R.string.dialog_banklist_parse_title);
		strDownloadRatesList = getResources().getString(
				R.string.dialog_ratelist_update_title);
		strDownloadBanksList = getResources().getString(
				R.string.dialog_banklist_update_title);

		progressBar = (ProgressBar) findViewById(R.id.screen_splash_progressbar);
		progressHint = (TextView) findViewById(R.id.screen_splash_progresshint);

		mSettings = getSharedPreferences("betvoyagerspb_settings",
				Context.MODE_PRIVATE);

		// Keys match the ones that saveLastUpdateDateBanks and saveLastUpdateDateRates write.
		mSavedLastUpdateBanks = mSettings.getLong(
				"betvoyagerspb_lastupdate_banklist", 0);
		mSavedLastUpdateRates = mSettings.getLong(
				"betvoyagerspb_lastupdate_ratelist", 0);

		actionBar = getActionBar();
		actionBar.hide();

		// Start the Service if not already started
		if (!isServiceRunning(DownloadService.class)) {
			Intent intent = new Intent(this, DownloadService.class);
			startService(intent);
		}

		// Register the broadcast receiver to receive status update
		IntentFilter intFilt = new IntentFilter(
				"com.braremex.betvoyagerspb.downloadratesservice");
		registerReceiver(updateRatesBroadcastReceiver, intFilt);

	}

	private void startApp() {
		Intent intent = new Intent(this, ScreenMain.class);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack, so Back from ScreenMain does
		// not return here.
		finish();
	}

	private void saveLastUpdateDateRates() {
		// Converted from milliseconds to whole seconds, for example 12,345,678 ms becomes 12,345.
		long time = System.currentTimeMillis() / 1000;
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong("betvoyagerspb_lastupdate_ratelist", time);
		// commit writes synchronously, so the value is there for initApp on the next launch.
		editor.commit();
	}

	private void saveLastUpdateDateBanks() {
		long time = System.currentTimeMillis() / 1000;
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong("betvoyagerspb_lastupdate_banklist", time);
		editor.commit();
	}

	// Background Receiver
	private BroadcastReceiver updateRatesBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing "task" defaults to 0, which matches no case; that code and any other
			// unlisted code are ignored.
			int task = intent.getIntExtra("task", 0);
			switch (task) {
			case 1: // rates download started
				showDownloadRatesProgressBar(true);
				break;
			case 2: // rates download running
				showDownloadRatesProgressBar(true);
				// "maximum" and "progress" default to 0 when absent. The max is set first so the
				// progress falls within the new range.
				progressBar.setMax(intent.getIntExtra("maximum", 0));
				progressBar.setProgress(intent.getIntExtra("progress", 0));
				progressHint.setText(getResources().getString(
						R.string.dialog_ratelist_update_title));
				break;
			case 3: // rates download complete
				showDownloadRatesProgressBar(false);
				break;
			case 5: // rates parsing started
				showParseRatesProgressBar(true);
				break;
			case 6: // rates parsing running
				showParseRatesProgressBar(true);
				progressBar.setMax(intent.getIntExtra("maximum", 0));
				progressBar.setProgress(intent.getIntExtra("progress", 0));
				progressHint.setText(getResources().getString(
						R.string.dialog_ratelist_parse_title));
				break;
			case 7: // rates parsing complete
				showParseRatesProgressBar(false);
				saveLastUpdateDateRates();
				break;
			case 9: // banks download started
				showDownloadBanksProgressBar(true);
				break;
			case 10: // banks download running
				showDownloadBanksProgressBar(true);
				progressBar.setMax(intent.getIntExtra("maximum", 0));
				progressBar.setProgress(intent.getIntExtra("progress", 0));
				progressHint.setText(getResources().getString(
						R.string.dialog_banklist_update_title));
				break;
			case 11: // banks download complete
				showDownloadBanksProgressBar(false);
				break;
			case 12: // banks parsing started
				showParseBanksProgressBar(true);
				break;
			case 13: // banks parsing running
				showParseBanksProgressBar(true);
				progressBar.setMax(intent.getIntExtra("maximum", 0));
				progressBar.setProgress(intent.getIntExtra("progress", 0));
				progressHint.setText(getResources().getString(
						R.string.dialog_banklist_parse_title));
				break;
			case 14: // banks parsing complete
				showParseBanksProgressBar(false);
				saveLastUpdateDateBanks();
				break;
			case 999: // everything complete
				// All four show helpers hide the same views, so the rates helper serves here for
				// hiding.
				showParseRatesProgressBar(false);
				startApp();
				break;
			case 4: // error while updating rates
			case 8: // error while updating banks
				// Either error is logged and the app still moves on to ScreenMain, and the
				// matching last-update time is not saved.
				String errorMsg = intent.getStringExtra("message");
				Log.e(TAG, "onError: " + errorMsg);
				showParseRatesProgressBar(false);
				startApp();
				break;
			}
		}
	};

	/**
	 * Compares the class name against every running service the system reports, capped at
	 * Integer.MAX_VALUE entries.
	 */
	private boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All four helpers share one bar and one hint view and differ only in the label, so the latest
	 * call decides what is shown. Hiding also clears the hint text.
	 */
	private void showDownloadBanksProgressBar(boolean state) {
		if (state) {
			this.progressHint.setText(strDownloadBanksList);
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressHint.setVisibility(View.VISIBLE);
		} else {
			this.progressHint.setText("");
			this.progressBar.setVisibility(View.GONE);
			this.progressHint.setVisibility(View.GONE);
		}
	}

	private void showDownloadRatesProgressBar(boolean state) {
		if (state) {
			this.progressHint.setText(strDownloadRatesList);
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressHint.setVisibility(View.VISIBLE);
		} else {
			this.progressHint.setText("");
			this.progressBar.setVisibility(View.GONE);
			this.progressHint.setVisibility(View.GONE);
		}
	}

	private void showParseBanksProgressBar(boolean state) {
		if (state) {
			this.progressHint.setText(strParseBanksList);
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressHint.setVisibility(View.VISIBLE);
		} else {
			this.progressHint.setText("");
			this.progressBar.setVisibility(View.GONE);
			this.progressHint.setVisibility(View.GONE);
		}
	}

	private void showParseRatesProgressBar(boolean state) {
		if (state) {
			this.progressHint.setText(strParseRatesList);
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressHint.setVisibility(View.VISIBLE);
		} else {
			this.progressHint.setText("");
			this.progressBar.setVisibility(View.GONE);
			this.progressHint.setVisibility(View.GONE);
		}
	}
}
