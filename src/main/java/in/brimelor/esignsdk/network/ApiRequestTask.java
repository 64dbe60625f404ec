/*
 * Performs one POST per instance on AsyncTask's background thread. doInBackground opens the
 * connection, copies each header, writes the body as UTF-8 JSON and reads the reply as text.
 * onPostExecute then hands that text and the target URL to the listener. The body is returned for
 * error statuses too, so callers tell outcomes apart by its content. Any IOException gives null.
 */
package in.brimelor.esignsdk.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a JSON body with the given headers to an SDK API and hands the reply body (also of an
 * error status) to the listener on the main thread; null when the server could not be reached.
 */
public class ApiRequestTask extends AsyncTask<String, Void, String> {
    private final JSONObject body;
    private final HashMap<String, String> headers;
    private final String url;
    private final ResponseListener listener;

    public ApiRequestTask(Context context, JSONObject body, HashMap<String, String> headers, String url, ResponseListener listener) {
        this.body = body;
        this.headers = headers;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connecting and reading each wait at most 20000 ms (20 s). A timeout throws
            // IOException, so the task then returns null.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Statuses of 400 and above are read from the error stream, so a 404 body still
            // reaches the listener. getErrorStream is null when there is no body to read.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop; only the n bytes
                // filled on each pass are appended.
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null return and the caught exception.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the main thread; response is null when the request failed.
        listener.onResponse(response, url);
    }
}
