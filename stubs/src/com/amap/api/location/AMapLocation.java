// Stand-in for the AMap location SDK's AMapLocation: the device's position with the adcode of the nearest known place.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;
import com.amap.api.services.core.Places;

public class AMapLocation extends Location {
	private final String adCode;

	public AMapLocation(Location location) {
		super(location);
		adCode = Places.nearest(location.getLatitude(), location.getLongitude()).adCode;
	}

	public String getAdCode() {
		return adCode;
	}

	/** A reported location is always a fix: error code 0. */
	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}
}
