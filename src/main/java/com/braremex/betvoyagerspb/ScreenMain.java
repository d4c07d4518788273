/*
 * Shows the main layout and makes its map button start ScreenMap; this screen is not finished, so
 * it stays beneath the map.
 */
package com.braremex.betvoyagerspb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen that ScreenSplash opens; its button opens ScreenMap.
 */
public class ScreenMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_main);

		findViewById(R.id.screen_main_map_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(ScreenMain.this, ScreenMap.class));
					}
				});
	}
}
