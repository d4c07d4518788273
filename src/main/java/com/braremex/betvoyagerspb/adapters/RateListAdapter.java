package com.braremex.betvoyagerspb.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.braremex.betvoyagerspb.model.Rate;

import java.util.ArrayList;

/**
 * A list of rates, one row a rate as Rate.toString gives it.
 */
public class RateListAdapter extends ArrayAdapter<Rate> {

	public RateListAdapter(Context context, ArrayList<Rate> rates) {
		super(context, android.R.layout.simple_list_item_1, rates);
	}
}
