/*
 * Builds the whole multipart body in memory: each addFormField or addFilePart call appends one
 * part framed by mBoundary, and finish appends the closing delimiter, sends the bytes with a fixed
 * length and decodes the reply in mCharset. Calls must come in that order with finish last, since
 * finish ends the body.
 */
package com.zalmelor.customerapp.main.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends one multipart/form-data request: text fields and files are added in order, and finish()
 * sends them with the given method and returns the reply body. Nothing is sent before finish(),
 * so an instance that is replaced before then makes no request.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String mRequestUrl;
    private final String mCharset;
    private final String mMethod;
    /**
     * Built from the current time, so a time of 12345 gives ===12345===; this string must not
     * occur inside any part's content, or the server would split the body there.
     */
    private final String mBoundary = "===" + System.currentTimeMillis() + "===";
    private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();

    public MultipartUtility(String requestURL, String charset, String method) {
        mRequestUrl = requestURL;
        mCharset = charset;
        mMethod = method;
    }

    public void addFormField(String name, String value) throws IOException {
        // For name n and value v this writes --boundary, a Content-Disposition line naming n, a
        // text/plain line with the charset, a blank line, then v and a CRLF that ends the part.
        write("--" + mBoundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + mCharset + LINE_FEED + LINE_FEED
                + value + LINE_FEED);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // Null for a file name the platform cannot map, which falls back to
        // application/octet-stream below.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        write("--" + mBoundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED
                + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + LINE_FEED
                + "Content-Transfer-Encoding: binary" + LINE_FEED + LINE_FEED);
        // The file's bytes are copied raw into the body, and the finally closes the file even if
        // reading fails.
        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            copy(inputStream, mBody);
        } finally {
            inputStream.close();
        }
        // Ends the file part so the next boundary starts on its own line.
        write(LINE_FEED);
    }

    /**
     * Sends the request and returns the reply body. A status outside 2xx throws an IOException.
     */
    public String finish() throws IOException {
        // The closing delimiter, --boundary--, marks the last part and is included in the bytes
        // counted next.
        write("--" + mBoundary + "--" + LINE_FEED);
        byte[] body = mBody.toByteArray();
        HttpURLConnection connection = (HttpURLConnection) new URL(mRequestUrl).openConnection();
        try {
            connection.setRequestMethod(mMethod);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + mBoundary);
            // Fixed-length streaming needs the exact byte count, which is known because the body
            // is fully built before the connection opens.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.close();
            // Reading the status completes the send; for a 404, for example, this throws before
            // any reply body is read.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Server returned status " + status);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            InputStream inputStream = connection.getInputStream();
            try {
                copy(inputStream, reply);
            } finally {
                inputStream.close();
            }
            return reply.toString(mCharset);
        } finally {
            connection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        // Encodes with the caller's charset name; an unknown name throws
        // UnsupportedEncodingException, which is an IOException.
        mBody.write(text.getBytes(mCharset));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
