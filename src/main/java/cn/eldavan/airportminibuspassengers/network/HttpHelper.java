/*
 * Sends GET and POST requests through one static Apache HttpClient shared by every HttpHelper
 * instance, and returns the response body as a string. The public performGet, performPost and
 * performPostOfJson overloads fill in defaults and pass everything to performRequest or
 * performRequestOfJson. Those two build a per-request header map and a request object, then hand
 * both to execute. execute stores the map in a fresh HttpContext, and the request interceptor
 * copies it onto the request from there. The response interceptor swaps in a gzip-decoding entity
 * when the server compresses, and any failure comes back as the HTTP_RESPONSE_ERROR string rather
 * than as an exception.
 */
package cn.eldavan.airportminibuspassengers.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpHelper {

	/**
	 * Not final, so getBaseUrl sees a reassignment on its next call. The URL constants below were
	 * built from this field once, at class initialisation, and do not follow later changes.
	 */
	public static String BASEURL = "http://i.service.example";

	public static String BASEURL_CHANGPING;

	public static String BASEURL_PINGGU;
	
	public static String BASEURL_CHAOYANG;
	
	public static String getBaseUrl(Context mContext) {
		// Appends "/pinche" to whatever BASEURL holds at call time; the Context argument is not
		// read.
		return BASEURL + "/pinche";
	}
	public static final int RESPONSE_OK = 0;

	public static final int RESPONSE_ERROR = 1;
	public static final int DATA_ERROR = 2;
	
	public static final String HOTLINEPRICESTRATEGYURL = BASEURL + "/link/priceintro/cambo.html";
	public static final String CARTYPEURL = BASEURL + "/link/cartype/";
	public static final int JSON_ERROR = 3;

	public static final String HTTP_RESPONSE = "HTTP_RESPONSE";
	/**
	 * execute returns this string in place of a body when a request fails, so callers detect
	 * errors by comparing the result against it.
	 */
	public static final String HTTP_RESPONSE_ERROR = "HTTP_RESPONSE_ERROR";
	
	private static final String ACCEPT_ENCODING = "Accept-Encoding";
	private static final String CONTENT_TYPE = "Content-Type";
	
	public static final String MIME_FORM_ENCODED = "application/x-www-form-urlencoded";
	public static final String MIME_TEXT_PLAIN = "text/plain";
	
	private static final String GZIP = "gzip";
	/** The context attribute that carries each request's own headers to the one request interceptor. */
	private static final String SEND_HEADERS = "send_headers";
	
	private static final int POST_TYPE = 1;
	private static final int GET_TYPE = 2;
	
	/**
	 * One client and connection pool serve the whole process; the thread-safe connection manager
	 * lets requests from different HttpHelper instances share it.
	 */
	private static final DefaultHttpClient mClient;
	
	
	/**
	 * BasicResponseHandler returns the body as a string for status codes below 300 and throws
	 * HttpResponseException otherwise, which execute turns into HTTP_RESPONSE_ERROR.
	 */
	private final ResponseHandler<String> mHandler = new BasicResponseHandler();
	
	static {
		HttpParams mParams = new BasicHttpParams();
		mParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		mParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
		mParams.setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/Android");
		// Sets a connect timeout of 20 000 ms and a socket read timeout of 30 000 ms, and turns
		// off the check that a pooled connection is still open before it is reused.
		mParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		mParams.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false);
		mParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		HttpClientParams.setRedirecting(mParams, true);
		// Registers plain sockets on port 80 and the default SSL socket factory on port 443, so
		// both URL schemes can be executed.
		SchemeRegistry mRegistry = new SchemeRegistry();
		mRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		mRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		ThreadSafeClientConnManager mManager = new ThreadSafeClientConnManager (mParams, mRegistry);
		mClient = new DefaultHttpClient(mManager, mParams);

		// Walks the Content-Encoding elements and, on the first one named gzip (case-insensitive),
		// replaces the entity with a decompressing wrapper. Responses without that header pass
		// through unchanged.
		mClient.addResponseInterceptor(new HttpResponseInterceptor() {
			
			@Override
			public void process(HttpResponse response, HttpContext context)
					throws HttpException, IOException {
				HttpEntity mEntity = response.getEntity();
				Header mContentEncodingHeader = mEntity.getContentEncoding();
				if (mContentEncodingHeader != null) {
					HeaderElement[] codecs = mContentEncodingHeader.getElements();
					for (int i = 0; i < codecs.length; i++) {
						if (codecs[i].getName().equalsIgnoreCase(GZIP)) {
							response.setEntity(new GzipDecompressingEntity(response.getEntity()));
							return;
						}
					}
				}
			}	
		});

		// Copies each header from the map that execute stored under SEND_HEADERS, skipping names
		// the request already carries, so a header set directly on the request object wins over
		// the map.
		mClient.addRequestInterceptor(new HttpRequestInterceptor() {
			
			@Override
			public void process(HttpRequest request, HttpContext context)
					throws HttpException, IOException {
				@SuppressWarnings("unchecked")
				Map<String, String> sendHeaders = (Map<String, String>) context.getAttribute(SEND_HEADERS);
				for(String key : sendHeaders.keySet()) {
					if(!request.containsHeader(key)) {
						request.addHeader(key, sendHeaders.get(key));
					}
				}
			}
		});
	}
	
	/**
	 * HttpEntityWrapper delegates length, type and other metadata to the wrapped entity; only
	 * getContent is changed, to decompress the stream.
	 */
	private static class GzipDecompressingEntity extends HttpEntityWrapper {

		public GzipDecompressingEntity(HttpEntity wrapped) {
			super(wrapped);
		}
		
		@Override
		public InputStream getContent() throws IOException {
			InputStream mWrappedIn = wrappedEntity.getContent();
			// Each call opens a new GZIPInputStream over the wrapped content, and this constructor
			// reads the gzip header immediately.
			return new GZIPInputStream(mWrappedIn);
		}	
	}
	
	public String performGet(String url) {
		return performRequest(null, url, null, null, null, null, GET_TYPE);
	}
	
	public String performGet(String url, String username, String password, Map<String, String> headers) {
		return performRequest(null, url, username, password, headers, null, GET_TYPE);
	}
	
	public String performPost(String url, Map<String, String> params) {
		return performRequest(MIME_FORM_ENCODED, url, null, null, null, params, POST_TYPE);
	}
	
	public String performPost(String url, String username, String password, Map<String, String> headers, Map<String, String> params) {
		return performRequest(MIME_FORM_ENCODED, url, username, password, headers, params, POST_TYPE);
	}
	
	public String performPost(String contentType, String url, String username, String password, Map<String, String> headers, Map<String, String> params) {
		return performRequest(contentType, url, username, password, headers, params, POST_TYPE);
	}

	/**
	 * Builds the header map and the request for the form-encoded path. requestType selects either
	 * HttpPost, with a URL-encoded UTF-8 body built from params, or HttpGet with no body.
	 */
	private String performRequest(String contentType, String url, final String username, final String password, Map<String, String> headers, Map<String, String> params, final int requestType) {
		// Credentials go onto the shared client for any host and realm, so they stay in place for
		// later requests from every instance until they are replaced.
		if (username != null && password != null) {
			mClient.getCredentialsProvider().setCredentials(
					AuthScope.ANY,
					new UsernamePasswordCredentials(username, password)
					);
		}
		
		final Map<String, String> sendHeaders = new HashMap<String, String>();
		// gzip is requested by default; because the caller's headers are added afterwards, a
		// caller-supplied Accept-Encoding replaces it.
		if (!sendHeaders.containsKey(ACCEPT_ENCODING)) {
			sendHeaders.put(ACCEPT_ENCODING, GZIP);
		}
		if(headers != null && headers.size() > 0) {
			sendHeaders.putAll(headers);
		}
		
		if (requestType == POST_TYPE) {
			// This is set after the caller's headers, so for POST the contentType argument
			// overrides any Content-Type passed in headers.
			sendHeaders.put(CONTENT_TYPE, contentType);
		}
		
		HttpRequestBase mMethod = null;
		if (requestType == POST_TYPE) {
			mMethod = new HttpPost(url);
			List<NameValuePair> mPairs = null;
			// With null or empty params the POST is sent without a body. Otherwise each entry
			// becomes a form pair; for example {name=a b} is sent as the body name=a+b.
			if (params  != null && params.size() > 0) {
				mPairs = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					mPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			if (mPairs != null) {
				try {
					((HttpPost) mMethod).setEntity(
							new UrlEncodedFormEntity(mPairs, HTTP.UTF_8)
							);
				} catch (UnsupportedEncodingException e) {
					// The encoding error is rethrown unchecked, so it reaches the caller instead
					// of becoming the HTTP_RESPONSE_ERROR string.
					throw new RuntimeException("Error performing HTTP request: "
							+ e.getMessage(), e);
				}
			}
		} else if(requestType == GET_TYPE) {
			mMethod = new HttpGet(url);
		}
		return execute(mMethod, sendHeaders);
	}
	
	/**
	 * 用于提交json格式的数据
	 * @param url
	 * @param params
	 * @return
	 */
	public String performPostOfJson(String url, String params) {
		return performRequestOfJson(MIME_FORM_ENCODED, url, null, null, null, params, POST_TYPE);
	}
	
	/**
	 * 用于提交json格式的数据
	 * @param url
	 * @param username
	 * @param password
	 * @param headers
	 * @param params
	 * @return
	 */
	public String performPostOfJson(String url, String username, String password, Map<String, String> headers, String params) {
		return performRequestOfJson(MIME_FORM_ENCODED, url, username, password, headers, params, POST_TYPE);
	}
	
	/**
	 * 用于提交json格式的数据
	 * @param contentType
	 * @param url
	 * @param username
	 * @param password
	 * @param headers
	 * @param params
	 * @return
	 */
	public String performPostOfJson(String contentType, String url, String username, String password, Map<String, String> headers, String params) {
		return performRequestOfJson(contentType, url, username, password, headers, params, POST_TYPE);
	}
	
	/**
	 * 用于提交json格式的数据
	 * @param contentType
	 * @param url
	 * @param username
	 * @param password
	 * @param headers
	 * @param params
	 * @param requestType
	 * @return
	 */
	private String performRequestOfJson(String contentType, String url, final String username, final String password, Map<String, String> headers, String params, final int requestType) {
		if (username != null && password != null) {
			mClient.getCredentialsProvider().setCredentials(
					AuthScope.ANY,
					new UsernamePasswordCredentials(username, password)
			);
		}
		
		final Map<String, String> sendHeaders = new HashMap<String, String>();
		if (!sendHeaders.containsKey(ACCEPT_ENCODING)) {
			sendHeaders.put(ACCEPT_ENCODING, GZIP);
		}
		if(headers != null && headers.size() > 0) {
			sendHeaders.putAll(headers);
		}
		
		if (requestType == POST_TYPE) {
			sendHeaders.put(CONTENT_TYPE, contentType);
		}
		
		HttpRequestBase mMethod = null;
		if (requestType == POST_TYPE) {
			mMethod = new HttpPost(url);
			// params is sent verbatim as a UTF-8 string body; null or empty leaves the POST
			// without a body.
			if (params  != null && !TextUtils.isEmpty(params)) {
				try {
					((HttpPost) mMethod).setEntity(
							new StringEntity(params, HTTP.UTF_8)
					);
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}
		} else if(requestType == GET_TYPE) {
			mMethod = new HttpGet(url);
		}
		return execute(mMethod, sendHeaders);
	}
	
	/**
	 * Synchronized on this instance, so one HttpHelper runs one request at a time, while separate
	 * instances can still run in parallel on the shared client.
	 */
	private synchronized String execute(HttpRequestBase mMethod, Map<String, String> sendHeaders) {
		String response;
		// A fresh context per call keeps one request's headers from reaching another, since the
		// interceptor reads them only from this context.
		HttpContext mContext = new BasicHttpContext();
		mContext.setAttribute(SEND_HEADERS, sendHeaders);
		try {
			response = mClient.execute(mMethod, mHandler, mContext);
		} catch (Exception e) {
			response = HTTP_RESPONSE_ERROR;

			Log.i("AirportMiniBusPassenger", "联网返回异常: " + e.getMessage());
		}
		return response;
		
	}
}
