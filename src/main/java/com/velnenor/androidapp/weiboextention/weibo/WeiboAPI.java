/*
 * Sends a GET for an API path from a background AsyncTask. request adds the token to the caller's
 * parameter map, builds the URL from the server property or the default, and reports the outcome
 * through onComplete, onError or onIOException. Subclasses such as StatusesAPI only fill the map
 * and call request. The listener is called on the background thread, not the main thread.
 */
package com.velnenor.androidapp.weiboextention.weibo;

import android.os.AsyncTask;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the public API calls: sends a GET with the access token to the API server on a
 * background thread and hands the answer to a RequestListener.
 */
public abstract class WeiboAPI {

    /**
     * The API server's address; the system property "weibo.api.server" points it elsewhere.
     */
    public static final String SERVER_PROPERTY = "weibo.api.server";

    /**
     * Used when the system property is unset; the tests set the property to a local server's base
     * address.
     */
    private static final String DEFAULT_SERVER = "https://api.weibo.com/2";

    /**
     * Kind of the statuses to fetch; the ordinal is the API's feature value.
     */
    public enum FEATURE {
        /**
         * ALL has ordinal 0, so feature=0 is sent; reordering or inserting constants changes the
         * values sent.
         */
        ALL
    }

    protected final Oauth2AccessToken mAccessToken;

    public WeiboAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    protected void request(final String path, final Map<String, String> params,
            final RequestListener listener) {
        // Added to the caller's own map rather than a copy, so that map must be mutable; with a
        // LinkedHashMap the token ends up last in the URL.
        params.put("access_token", mAccessToken.getToken());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    // The property is read on each call, so changing it affects only later
                    // requests.
                    StringBuilder url = new StringBuilder(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
                    url.append('/').append(path);
                    // The first parameter is preceded by ? and every later one by &; keys and
                    // values are URL-encoded as UTF-8, so a space becomes +.
                    char separator = '?';
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        separator = '&';
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setRequestMethod("GET");
                    // The request is sent here; if the connection fails, the IOException is thrown
                    // at this point and goes to onIOException.
                    int code = conn.getResponseCode();
                    // A non-200 body comes from the error stream, which can be null; read turns
                    // null into an empty string, so onError may get an empty message along with a
                    // code such as 403.
                    InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
                    String body = read(in);
                    if (code == HttpURLConnection.HTTP_OK) {
                        listener.onComplete(body);
                    } else {
                        listener.onError(new WeiboException(body, code));
                    }
                } catch (IOException e) {
                    listener.onIOException(e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Drains the stream in 1024-byte chunks and decodes the whole result as UTF-8 only at the end,
     * so a multibyte character split across two chunks still decodes intact.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
