/*
 * Creates Apache HTTP clients and parameter sets with fixed timeouts for the service calls.
 */
package com.rennonex.android.base.network;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {
    public static DefaultHttpClient createClient() {
        return new DefaultHttpClient();
    }

    public static HttpParams createHttpParams() {
        HttpParams httpParams = new BasicHttpParams();
        // Opening a connection may take up to 30 seconds, while a read may wait up to 10 seconds
        // for data.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        return httpParams;
    }
}
