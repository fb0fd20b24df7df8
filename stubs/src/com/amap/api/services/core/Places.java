// Not an AMap class: the place list behind the stand-ins for AMap's search services (geocoding, input tips,
// POI search, drive routes), which are a server that can't be had. Read from places.txt beside this class.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {

	public static final class Place {
		public final String name, address, district, city, cityCode, adCode;
		public final double latitude, longitude;

		Place(String[] f) {
			name = f[0];
			address = f[1];
			district = f[2];
			city = f[3];
			cityCode = f[4];
			adCode = f[5];
			latitude = Double.parseDouble(f[6]);
			longitude = Double.parseDouble(f[7]);
		}
	}

	private static List<Place> sPlaces;

	private Places() {
	}

	public static synchronized List<Place> all() {
		if (sPlaces == null) {
			List<Place> places = new ArrayList<Place>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					if (!line.isEmpty() && !line.startsWith("#")) {
						places.add(new Place(line.split("\t")));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			sPlaces = places;
		}
		return sPlaces;
	}

	/** Places whose name or address contains the keyword, within the city (name or code) when the data has it. */
	public static List<Place> search(String keyword, String city) {
		boolean cityKnown = false;
		for (Place p : all()) {
			cityKnown |= p.city.equals(city) || p.cityCode.equals(city);
		}
		List<Place> found = new ArrayList<Place>();
		for (Place p : all()) {
			if ((p.name.contains(keyword) || p.address.contains(keyword))
					&& (!cityKnown || p.city.equals(city) || p.cityCode.equals(city))) {
				found.add(p);
			}
		}
		return found;
	}

	public static Place nearest(double latitude, double longitude) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : all()) {
			double d = distance(latitude, longitude, p.latitude, p.longitude);
			if (d < bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000d * Math.asin(Math.sqrt(a));
	}
}
