// Stand-in for the AMap search SDK's RegeocodeQuery: the point to reverse geocode (radius and coordinate type
// are kept by the caller's call only; the answer is the nearest known place).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	private final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
