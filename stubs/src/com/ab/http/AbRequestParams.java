// Stand-in for the andbase AbRequestParams: the form fields of a POST, sent url-encoded in UTF-8.
package com.ab.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbRequestParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	String toFormString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
