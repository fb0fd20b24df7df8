// Stand-in for the AMap location SDK's AMapLocException: the error state of a location fix (0 = none).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
