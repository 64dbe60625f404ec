/*
 * Performs one HTTP request against a fixed API base on a new thread and reports the outcome
 * through a ResponseHandler. requestAsync always sends a plain request with no method override or
 * body, while executeRequest can also send a JSON body with a given method. Only status 200
 * reaches onSuccess, with the whole body as a string; other statuses and thrown errors reach
 * onFailure. Callbacks run on the request thread, not on the caller's thread.
 */
package com.alriza.viewport;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONObject;

class ViewportRestClient {
   interface ResponseHandler {
      void onSuccess(String response);

      void onFailure(int httpCode, String response, Throwable e);
   }

   private static final String TAG = ViewportRestClient.class.getSimpleName();

   /**
    * Starts one new thread per call, with no pooling, cancellation or ordering between concurrent
    * requests.
    */
   static void requestAsync(final String method, final ResponseHandler responseHandler) {
      new Thread(new Runnable() {
         @Override
         public final void run() {
            executeRequest(method, null, null, responseHandler);
         }
      }).start();
   }

   /**
    * method is appended to the base as path and query. statusCode stays -1 until a status is read,
    * so onFailure with -1 means no status arrived.
    */
   private static void executeRequest(final String method, final String requestMethod, final JSONObject json, final ResponseHandler responseHandler) {
      HttpURLConnection urlConnection = null;
      int statusCode = -1;
      InputStream inputStream;
      String response = null;

      try {
         DebugLogger.debug(TAG, "https://api.panoviewer.example/" + method);
         URL url = new URL("https://api.panoviewer.example/" + method);
         urlConnection = (HttpURLConnection) url.openConnection();

         urlConnection.setUseCaches(false);
         // Each limit is 120000 ms, two minutes.
         urlConnection.setConnectTimeout(120000);
         urlConnection.setReadTimeout(120000);

         if (json != null) {
            urlConnection.setDoInput(true);
         }
         // With a null requestMethod, HttpURLConnection keeps its default GET and no Content-Type
         // is sent.
         if (requestMethod != null) {
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestMethod(requestMethod);
            urlConnection.setDoOutput(true);
         }

         // Handle body if exists
         if (json != null) {
            String jsonString = json.toString();
            DebugLogger.debug(TAG, requestMethod + " SEND JSON: " + jsonString);
            byte[] outputInBytes = jsonString.getBytes("UTF-8");
            // The length must be fixed before getOutputStream opens the connection; for example,
            // the body {} is 2 bytes.
            urlConnection.setFixedLengthStreamingMode(outputInBytes.length);
            urlConnection.getOutputStream().write(outputInBytes);
         }

         statusCode = urlConnection.getResponseCode();

         // Check http status code
         if (statusCode == HttpURLConnection.HTTP_OK) {
            inputStream = urlConnection.getInputStream();
            // Convert the inputstream of the response to string
            java.util.Scanner s = new java.util.Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty body gives an empty string.
            response = s.hasNext() ? s.next() : "";
            s.close();
            DebugLogger.debug(TAG, requestMethod + " RECEIVED JSON: " + response);
            if (responseHandler != null) {
               responseHandler.onSuccess(response);
            }
         } else {
            // Non-200 status: read the error stream, or the input stream if there is none
            inputStream = urlConnection.getErrorStream();
            if (inputStream == null) {
               // If getInputStream throws here, the catch reports the failure with statusCode
               // already set.
               inputStream = urlConnection.getInputStream();
            }
            if (inputStream != null) {
               java.util.Scanner s = new java.util.Scanner(inputStream, "UTF-8").useDelimiter("\\A");
               response = s.hasNext() ? s.next() : "";
               s.close();
               DebugLogger.warning(TAG, requestMethod + " RECEIVED JSON: " + response);
            } else {
               DebugLogger.warning(TAG, requestMethod + " HTTP Code: " + statusCode + " No response body!");
            }

            if (responseHandler != null) {
               responseHandler.onFailure(statusCode, response, null);
            }
         }
      } catch (Throwable e) {
         // Also catches anything thrown by onSuccess, so a handler that throws then receives
         // onFailure. Offline errors are logged at info, which always logs; other errors are
         // logged only when debugging is on.
         if (e instanceof ConnectException || e instanceof UnknownHostException) {
            DebugLogger.info(TAG, "Could not send last request, device is offline. Throwable: " + e.getClass().getName());
         } else {
            DebugLogger.warningWithThrowable(TAG, requestMethod + " Error thrown from network stack. ", e);
         }
         if (responseHandler != null) {
            responseHandler.onFailure(statusCode, null, e);
         }
      } finally {
         if (urlConnection != null) {
            // Runs on every path, including after a callback throws.
            urlConnection.disconnect();
         }
      }
   }
}
