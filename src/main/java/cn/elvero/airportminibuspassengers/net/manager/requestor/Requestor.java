/*
 * A request gives its URL from a base URL; getBaseUrl is package-private, so only classes here
 * implement it.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

/**
 * 请求的基类：子类给出请求地址和请求包
 */
public abstract class Requestor {

	public abstract String getURL();

	abstract String getBaseUrl();
}
