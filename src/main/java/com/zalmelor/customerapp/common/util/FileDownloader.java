package com.zalmelor.customerapp.common.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Streams an HTTP GET response into a file in the public Downloads directory. Each instance saves
 * once, since the connection is disconnected afterwards.
 */
public final class FileDownloader {

    private final String boundary;
    private HttpURLConnection httpConn;
    private String encoding;
    private int bytesRead;

    /**
     * This constructor initializes a new HTTP GET request to the given URL and
     * stores the given encoding.
     *
     * @param requestURL is the RequestUrl as a String
     * @param encoding   is the RequestEncoding as a String
     * @throws IOException bad input or output
     */
    public FileDownloader(String requestURL, String encoding) throws IOException {
        this.encoding = encoding;
        boundary = "===" + System.currentTimeMillis() + "===";
        URL url = new URL(requestURL);
        // Nothing is sent yet; the request goes out when saveToDownloads reads the response.
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("GET");
    }

    /**
     * Completes the request and saves the response into the public Downloads directory.
     *
     * @param fileName      the downloaded file name
     * @param fileExtension the downloaded file extension
     * @return the file written to, or null if the download failed.
     */
    public final File saveToDownloads(String fileName, String fileExtension) {
        File file = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(httpConn.getInputStream());
            File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS.toString());

            if (!download.exists()) {
                download.mkdirs();
            }
            // Name and extension are joined directly, so the extension needs its dot, e.g.
            // "report" + ".pdf".
            file = new File(download, fileName + fileExtension);
            // An existing file with this name is reused, and FileOutputStream truncates it.
            file.createNewFile();
            out = new FileOutputStream(file);

            byte[] buf = new byte[1024]; // Adjust if you want
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                file.delete();
            }
            file = null;
        } finally {
            httpConn.disconnect();

            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null if opening, creating or copying stopped on an IOException.
        return file;
    }
}
