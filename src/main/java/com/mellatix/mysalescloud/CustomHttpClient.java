package com.mellatix.mysalescloud;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * GET requests to the servers, and their addresses: each one is a setting, the system property
 * named beside it, that a run points at the machine it uses.
 */
public class CustomHttpClient {

	/**
	 * Each default applies only when its property is unset, and is read once when the class loads,
	 * so setting the property later has no effect.
	 */
	public static final String SALES_SERVER = System.getProperty("sales.server", "http://203.0.113.10:8888");
	public static final String GCM_SERVER = System.getProperty("gcm.server", "http://sms-gateway.example:8080");
	public static final String MSG_SERVER = System.getProperty("msg.server", "http://msgserver.example:8080");
	public static final String SMSCHANNEL_SERVER = System.getProperty("smschannel.server", "http://mysmschannel.example:8080");

	/**
	 * Thirty seconds, used both for connecting and for waiting on data, so a stalled server fails
	 * the call instead of hanging.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * Returns the body of the reply; a failed connection or read reaches the caller as an
	 * exception.
	 */
	public static String executeHttpGet(String url) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// The body is already read by now, so shutting down cannot cut the reply short; each
			// call builds a fresh client.
			client.getConnectionManager().shutdown();
		}
	}
}
