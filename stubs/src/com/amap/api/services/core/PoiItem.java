// Stand-in for the AMap search SDK's PoiItem: a found place, passed between screens as a Parcelable.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
	private final String title;
	private final LatLonPoint latLonPoint;
	private final String adCode;

	/**
	 * Carries only a title, a point and an adcode, while the AMap PoiItem constructor takes an id,
	 * point, title and snippet.
	 */
	public PoiItem(String title, LatLonPoint latLonPoint, String adCode) {
		this.title = title;
		this.latLonPoint = latLonPoint;
		this.adCode = adCode;
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getAdCode() {
		return adCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeDouble(latLonPoint.getLatitude());
		dest.writeDouble(latLonPoint.getLongitude());
		dest.writeString(adCode);
	}

	public static final Parcelable.Creator<PoiItem> CREATOR = new Parcelable.Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			String title = in.readString();
			LatLonPoint point = new LatLonPoint(in.readDouble(), in.readDouble());
			return new PoiItem(title, point, in.readString());
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
