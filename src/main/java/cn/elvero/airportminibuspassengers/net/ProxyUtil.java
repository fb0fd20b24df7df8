/*
 * Finds an HTTP proxy from the JVM properties http.proxyHost and http.proxyPort, but only while
 * the active network is mobile. setProxyHttpHost applies the proxy to an Apache HttpClient as its
 * default route proxy. getProxy returns the same proxy as a java.net.Proxy, or null. The two
 * methods share the same parsing rules but no state.
 */
package cn.elvero.airportminibuspassengers.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class ProxyUtil {

	public static void setProxyHttpHost(HttpClient httpclient,
			Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		HttpHost proxy = null;

		// With no active network or a non-mobile one, the client is left unchanged.
		if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

			String proxyHost = null;

			int proxyPort = -1;
			
			if(proxy == null)
			{
				String HostProt = System.getProperty("http.proxyPort");
				// The port must be digits only, so "-1" or "80a" is rejected. A digit string too
				// large for an int, such as "99999999999", passes this check and then makes
				// Integer.valueOf throw.
				if (!TextUtils.isEmpty(HostProt)
						&& HostProt.isEmpty() == false
						&& TextUtils.isDigitsOnly(HostProt)) {
					proxyPort = Integer.valueOf(HostProt);
				}
				
				String hostname = System.getProperty("http.proxyHost");
				// A proxy is built only with a non-empty host and a port above zero. For example,
				// port "0" leaves proxyPort at 0, so no proxy is set.
				if (!TextUtils.isEmpty(hostname) && hostname.isEmpty() == false
						&& proxyPort > 0) {
					proxyHost = hostname;
					proxy = new HttpHost(proxyHost, proxyPort);
				}
			}
			/*
			 * Set the proxy information
			 */
			if (proxy != null) {
				// Sets the parameter only when a proxy was found, so the client's existing proxy
				// setting stays otherwise.
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
	}
	
	public static Proxy getProxy(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		Proxy loadProxy = null;
		
		if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

			String proxyHost = null;

			int proxyPort = -1;
			
			if(loadProxy == null)
			{
				String HostProt = System.getProperty("http.proxyPort");
				if (!TextUtils.isEmpty(HostProt)
						&& HostProt.isEmpty() == false
						&& TextUtils.isDigitsOnly(HostProt)) {
					proxyPort = Integer.valueOf(HostProt);
				}
				
				String hostname = System.getProperty("http.proxyHost");
				if (!TextUtils.isEmpty(hostname) && hostname.isEmpty() == false
						&& proxyPort > 0) {
					proxyHost = hostname;
					InetSocketAddress socketAddress = new InetSocketAddress(proxyHost, proxyPort);
					loadProxy = new Proxy(Proxy.Type.HTTP , socketAddress);
				}
			}
		}
		// Null means a non-mobile or missing network, or an unusable host or port.
		return loadProxy;
	}
	
	
}
