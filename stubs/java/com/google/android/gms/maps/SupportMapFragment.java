// Stand-in for Google Maps' SupportMapFragment: a blank view with one stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	/** False: a device without map services. */
	public static boolean servicesAvailable = true;
	private final GoogleMap mMap = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	public GoogleMap getMap() {
		return servicesAvailable ? mMap : null;
	}
}
