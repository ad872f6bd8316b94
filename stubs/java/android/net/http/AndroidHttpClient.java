/*
 * Stand-in for Android's AndroidHttpClient, which Android 35 no longer holds: the members this
 * app calls, handed on to Apache HttpClient.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {

    private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

    private final DefaultHttpClient delegate = new DefaultHttpClient();

    /**
     * Unlike Android's AndroidHttpClient, which turns redirect following off, this
     * DefaultHttpClient keeps following redirects; only timeouts and user agent are set.
     */
    private AndroidHttpClient(String userAgent) {
        HttpConnectionParams.setConnectionTimeout(delegate.getParams(), SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(delegate.getParams(), SOCKET_OPERATION_TIMEOUT);
        HttpProtocolParams.setUserAgent(delegate.getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public void close() {
        delegate.getConnectionManager().shutdown();
    }
}
