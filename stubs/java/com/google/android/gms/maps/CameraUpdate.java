// Stand-in for Google Maps' CameraUpdate: the camera position that it moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
	final CameraPosition mPosition;

	CameraUpdate(CameraPosition position) {
		mPosition = position;
	}
}
