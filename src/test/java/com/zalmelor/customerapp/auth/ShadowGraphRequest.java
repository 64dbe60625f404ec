package com.zalmelor.customerapp.auth;

import com.facebook.GraphRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Facebook's Graph requests on the JVM's HTTP stack: the SDK turns on chunked streaming for every request, which
 * Android's HttpURLConnection ignores for a GET without a body but the JVM's refuses ("cannot write ... doOutput=false").
 * This opens the connection as the SDK does, less that mode.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "FBAndroidSDK");
        return connection;
    }
}
