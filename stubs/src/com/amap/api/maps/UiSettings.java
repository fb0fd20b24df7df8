// Stand-in for the AMap SDK's UiSettings: the map's on-screen controls, drawn by a renderer that is not rebuilt.
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
