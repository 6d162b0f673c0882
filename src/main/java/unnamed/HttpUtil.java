/*
 * Sends one form POST over HttpURLConnection and hands back the body as a string; it returns on
 * every path rather than throwing. The target URL is resolved first, then the encoded params are
 * written with a fixed length, and the body is read only on status 200. Every path ends by
 * disconnecting.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP POST for the API tasks; call it off the UI thread.
 */
public class HttpUtil {

    /**
     * Posts the params form-encoded and returns the response body. The system property "api.url",
     * when set, replaces the url the caller names. Any failure (no connection, a status other than
     * 200) returns "", which the parsers read as a failed request.
     */
    public static String post(String url, RequestParams requestParams) {
        // The property is read on every call, so setting it redirects all later requests; an empty
        // value counts as unset.
        String target = System.getProperty("api.url");
        if (target == null || target.length() == 0) {
            target = url;
        }
        HttpURLConnection connection = null;
        try {
            // Null params send an empty body of length 0.
            byte[] body = (requestParams == null ? "" : requestParams.encode()).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each time out separately after 15 s, so a slow server can take
            // longer than 15 s in total.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("#http", target + " answered " + connection.getResponseCode());
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                response.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return response.toString("UTF-8");
        } catch (Exception e) {
            Log.e("#http", target + ": " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
