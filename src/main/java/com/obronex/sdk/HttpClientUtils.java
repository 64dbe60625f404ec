package com.obronex.sdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/*
 * This will run the DataDispatcher that control the actual dispatch in a new thread.
 */
public class HttpClientUtils {
	
	private static final String DEBUG_TAG = "HttpClientUtils";
	/**
	 * Each timeout is 30 seconds; the read timeout applies to each blocking read, not the whole
	 * response.
	 */
	private static final int CONN_TIMEOUT = 30000;
	private static final int READ_TIMEOUT = 30000;
	public HttpClientUtils()
	{
	}
	/**
	 * Post the JSON asynchronously in a new thread.
	 * @param url The URL to post to
	 * @param data Data to post
	 * @param requestCode custom application defined request code, callback can get to know what caller is.
	 * @param handler Handler to the response both successful or error.
	 * @param context Caller can send custom context and retrieve it at callback notifier.
	 */
	public void process(String url, String data, int requestCode, HttpResponseHandler handler, Object context)
	{
		// Each call starts a new thread, so handler callbacks run on that thread, not the
		// caller's.
		new Thread(new DataDispatcher(url, data, requestCode, handler,context)).start();
	}
	
	public void processInSameThread(String requestString,
			String url, String data, int requestCode, HttpResponseHandler handler, Object context)
		throws UnsupportedEncodingException, IOException, JSONException
	{
		// Runs on the caller's thread; the handler is called before this method returns.
		new DataDispatcher(url, data, requestCode, handler,context).dispatch();
	}
	
	/**
	 * Dispatch the data in a separate thread.
	 */
	private class DataDispatcher implements Runnable
	{
		private String url;
		private String data;
		private String op;
		private int requestCode;
		private HttpResponseHandler handler;
		private Object context;
		
		public DataDispatcher(String url, String data, int requestCode, HttpResponseHandler handler, Object context)
		{
			this.url = url;
			this.data = data;
			this.handler = handler;
			this.requestCode = requestCode;
			this.context = context;
		}
		
		private void dispatch()
		{
			HttpURLConnection conn = null;
			try{
				URL u = new URL(this.url);
				
			    if(url.contains("https"))
			    	conn = (HttpURLConnection) u.openConnection();
			    else 
			    	conn = (HttpURLConnection) u.openConnection(); 
			    conn.setDoInput(true);
			    conn.setDoOutput(true);
			    conn.setAllowUserInteraction(false);
			    conn.setInstanceFollowRedirects(true);
			    conn.setUseCaches(false);
			    conn.setConnectTimeout(CONN_TIMEOUT);
	            conn.setReadTimeout(READ_TIMEOUT);
	            
			    // always post the data as JSON
			    conn.setRequestMethod("POST");
			    conn.setRequestProperty("Content-Type", "application/json");
			    conn.setRequestProperty("Accept", "application/json");
			    
			    // A chunk length of 0 selects the default chunk size; the body is streamed without
			    // a Content-Length header.
			    conn.setChunkedStreamingMode(0);
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
			    // getBytes() uses the platform default charset, not an explicit one.
			    out.write(data.getBytes());
			    OutputStream os = conn.getOutputStream();
			    os.write(out.toByteArray());
				os.flush();
				os.close();
				
				// Get the server response  
				int responseCode = conn.getResponseCode();
				String responseMessage = conn.getResponseMessage();
				BufferedReader reader = null;
				StringBuffer sb = null;
				String line = null;
				sb= new StringBuffer();
					
				// For an HTTP status of 400 or above, getInputStream throws IOException, so those
				// responses go to the IOException handler below, not the non-200 branch.
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()) );
			    
			    // Read Server Response
			    while((line = reader.readLine()) != null)
			      {
			        // Append server response in string
			        sb.append(line);
			      }
			    reader.close();
			    String respJson = sb.toString(); 
			    // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 are
			    // reported as errors.
			    if(responseCode == 200)
			    {
			    	handler.handleResponse(respJson, requestCode, context);
			    }
				else
				{
					handler.handleError(null, "Error, could not reach server", requestCode, context);
				}
			}
			catch(UnsupportedEncodingException uex)
			{
				// UnsupportedEncodingException is a subclass of IOException, so this catch must
				// stay before the IOException one or it would never be reached.
				handler.handleError(uex, "Error while attempting to encode input JSON data: ", requestCode, context);
			}
			catch(IOException ex)
			{
				handler.handleError(ex, "Error while posting data: ", requestCode, context);
			}
			finally
			{
				if(conn != null)
					conn.disconnect();
			}
			
		}
		
		public void run()
		{
			this.dispatch();
		}
	}

}
