// Stand-in for the AMap SDK's AMap controller: drawing is a renderer's job and is not rebuilt; enabling the
// my-location layer activates the location source, as the real map does.
package com.amap.api.maps;

import android.location.Location;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final UiSettings uiSettings = new UiSettings();
	private LocationSource locationSource;

	AMap() {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled && locationSource != null) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					// The renderer would move the my-location dot here; there is nothing to draw.
				}
			});
		}
	}

	public void setMyLocationType(int type) {
		// How the renderer follows the position; nothing to draw.
	}
}
