/*
 * Reads the exchanger id from the starting intent and loads that exchanger and its rates within
 * one open and close of the database. It then fills the popup layout with the name, address and
 * rate list. When the device language is not Russian, the name and address are transliterated
 * first.
 */
package com.braremex.betvoyagerspb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.braremex.betvoyagerspb.adapters.RateListAdapter;
import com.braremex.betvoyagerspb.common.DBAdapter;
import com.braremex.betvoyagerspb.common.Translator;
import com.braremex.betvoyagerspb.model.Exchanger;

/**
 * Screen of the exchanger whose popup was tapped in ScreenMap: its name, address and rates.
 */
public class ScreenBank extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popup);

		// The id defaults to 0 when the intent carries no exchanger_id extra.
		int bankId = getIntent().getIntExtra("exchanger_id", 0);
		DBAdapter db = new DBAdapter(this);
		db.open();
		Exchanger bank = db.getExchangerById(bankId);
		((ListView) findViewById(R.id.popup_rate_list)).setAdapter(new RateListAdapter(this,
				db.getRateListByBankId(bankId)));
		db.close();

		// As in the map's popup.
		String name = bank.getShortName().replace("&quot;", "\"");
		String address = bank.getAddress();
		// Only the language code is compared, so a ru locale of any country keeps the Cyrillic
		// text.
		if (!getResources().getConfiguration().locale.getLanguage().equals("ru")) {
			name = Translator.translate(name);
			address = Translator.translate(address);
		}
		((TextView) findViewById(R.id.popup_title)).setText(name);
		((TextView) findViewById(R.id.popup_snippet)).setText(address);
	}
}
