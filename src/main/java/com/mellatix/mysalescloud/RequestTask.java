/*
 * Fetches a URL in the background and expects a JSON reply with an html field. On the main thread,
 * onPostExecute swaps a fixed loading placeholder inside the HTML given to the constructor for
 * that embed HTML, or for an error placeholder when the reply cannot be parsed, then loads the
 * result into the WebView.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<String, String, String> {

	private Activity activity;
	private String yrdata;
	private WebView tweetweb;

	public RequestTask(Activity activity, String yourData, WebView adtwebembedtweet) {
		this.activity = activity;
		this.yrdata= yourData;
		this.tweetweb= adtwebembedtweet;	
	}

	@Override
	protected String doInBackground(String... uri) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response;
		// Stays empty on any non-200 status or network failure; new JSONObject of an empty string
		// throws JSONException, so onPostExecute then takes the error branch.
		String responseString = "";
		try {
			response = httpclient.execute(new HttpGet(uri[0]));
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				responseString = out.toString();
			} else {
				response.getEntity().getContent().close();
				// The content is closed before throwing; the catch blocks below swallow this and
				// the network exceptions, leaving responseString empty.
				throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Runs whether or not the request succeeded, closing this client's connections.
			httpclient.getConnectionManager().shutdown();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			
			JSONObject jsonobj= new JSONObject(result);
			String embedresult= jsonobj.getString("html");
			
			String loadingHtml="<p align=\"center\"><img  src=\"file:///android_asset/webload.gif\"></img></p><p align=\"center\">Loading Embed View...</p>";
			
			// The swap happens only where yrdata holds exactly this placeholder text; without it
			// the HTML loads unchanged.
			String yourData= yrdata.replace(loadingHtml, embedresult);
			System.out.println("yourData=="+yourData);
			tweetweb.loadDataWithBaseURL("./", yourData, "text/html", "UTF-8", null);
			
		} catch (JSONException e) {
			
			String loadingHtml="<p align=\"center\"><img  src=\"file:///android_asset/webload.gif\"></img></p><p align=\"center\">Loading Embed View...</p>";
			
			String errorHtml = "<p align=\"center\"><img  src=\"file:///android_asset/webloaderror.png\"></img></p><p align=\"center\">Error To Load Embed View.</p>";
			
			// Same swap, using the error image and text instead of the embed HTML.
			String yourData= yrdata.replace(loadingHtml, errorHtml);
			tweetweb.loadDataWithBaseURL("./", yourData, "text/html", "UTF-8", null);
			e.printStackTrace();
		}
	
	}
}
