/*
 * Downloads a whole response body into memory. A non-200 status, a connect or read timeout of 15
 * s, or any exception is logged and turned into null. The connection is disconnected in finally
 * once it has been opened.
 */
package com.ralrelio;

import com.dotc.ll.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a URL with a GET and returns the body, or null when the request fails. */
public class HttpDownloader implements BytesDownloader {

    @Override
    public byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only 200 is accepted, so other success codes such as 204 also give null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LocalLog.w("download failed, code " + connection.getResponseCode() + " url " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read blocks until data arrives and returns -1 at the end of the stream, which ends
            // the loop; the buffer size only bounds each chunk.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            LocalLog.w("download failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
