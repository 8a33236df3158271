/*
 * Wraps HttpURLConnection for two request styles: a GET that returns the whole body, and a JSON
 * POST that returns only the first line of the reply. They report failure differently: httpGet
 * returns null, while httpPost returns an empty string, so a caller such as fromJson must treat
 * both as no data. Each request and reply is written to the debug log.
 */
package ad.com.rewardsdk.net;

import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    public static String httpGet(String urlstr) {
        HttpURLConnection urlConnection = null;
        Logger.logDebug(LogCategory.NET, "[get_url]:" + urlstr);
        try {
            URL url = new URL(urlstr);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 30 seconds; a timeout surfaces as an exception and ends in the
            // null return below.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(30000);
            urlConnection.setDoInput(true);
            int rspCode = urlConnection.getResponseCode();
            Logger.logDebug(LogCategory.NET, "rspCode:" + rspCode);
            // Any status below 400 is read as a body; 400 and above return null without reading
            // the error stream.
            if (rspCode < 400) {
                InputStream in = null;
                ByteArrayOutputStream out = null;
                try {
                    in = new BufferedInputStream(urlConnection.getInputStream());
                    out = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[8192];
                    int count = 0;
                    // Reads until read returns 0 or -1, collecting chunks of up to 8192 bytes.
                    while ((count = in.read(byteBuffer)) > 0) {
                        out.write(byteBuffer, 0, count);
                    }
                    out.flush();
                    // Decodes with the platform default charset, not a charset taken from the
                    // response headers.
                    String res = new String(out.toByteArray());
                    Logger.logDebug(LogCategory.NET, "[get]:" + res);
                    return res;
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                }
            } else {
                return null;
            }

        } catch (Throwable t) {
            // Catching Throwable turns every failure, from a malformed URL to an IO error, into
            // the null return after its message is logged.
            Logger.logDebug(LogCategory.NET, "request exception:" + t.getMessage());
        }
        return null;
    }

    public static String httpPost(String urlstr, String data) {
        URL url = null;
        HttpURLConnection connection = null;
        // Stays empty unless a 200 reply is read, so both non-200 replies and exceptions return an
        // empty string.
        String content = "";
        BufferedReader in = null;
        try {
            url = new URL(urlstr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("accept", "application/json");
            // Without data no body and no Content-Length are written, though the request method is
            // still POST.
            if (null != data && !TextUtils.isEmpty(data)) {
                // Content-Length counts the bytes of the default-charset encoding, which is the
                // same encoding written below, so the two match.
                byte[] entitydata = data.getBytes();// 得到实体的二进制数据
                connection.setRequestProperty("Content-Length",
                        String.valueOf(entitydata.length));
                OutputStream outStream = connection.getOutputStream();
                outStream.write(data.getBytes());
                outStream.flush();
                outStream.close();
            }
            Logger.logDebug(LogCategory.NET, "post code" + connection.getResponseCode());
            //消息的接收的地方
            if (connection.getResponseCode() == 200) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                // Only the first line of the body is kept; if the JSON reply spans several lines,
                // the rest is dropped.
                content = in.readLine();

            }
            Logger.logDebug(LogCategory.NET, "[post]: " + content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
