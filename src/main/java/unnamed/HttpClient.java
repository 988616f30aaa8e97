package unnamed;

import android.util.Log;


import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPOutputStream;

/**
 * Low level call to Hit track API.
 */
public class HttpClient {
    private static boolean followRedirects = true;

    /**
     * HTTP POST data
     *
     * @param url          URL to post
     * @param requestBody  Content (UTF-8 encoded)
     * @param headers      Headers to append
     * @param timeout      in milis
     * @param gzipRequest  to deflate
     * @return Http RESPONSE instance
     */
    public static HttpResponse post(String url, String requestBody, Map<String, Object> headers, int timeout, boolean gzipRequest) {
        return post(url, requestBody, headers, timeout, "UTF-8", gzipRequest);
    }

    /**
     * HTTP POST data
     *
     * @param url         URL to post
     * @param requestBody Content (encoded with charSet)
     * @param headers     Headers to append
     * @param timeout     in milis
     * @param charSet     to encode the body with, platform default if null
     * @param gzipRequest to deflate
     * @return Http RESPONSE instance
     */
    public static HttpResponse post(String url, String requestBody, Map<String, Object> headers, int timeout, String charSet, boolean gzipRequest) {
        HttpURLConnection connection = null;
        URL realUrl = null;

        try {
            realUrl = new URL(url);
            //sets if connection should follow redirects.
            HttpURLConnection.setFollowRedirects(followRedirects);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setReadTimeout(timeout);
            if (gzipRequest) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            } else {
                connection.setRequestProperty("Content-Length", Integer.toString((charSet != null ? requestBody.getBytes(charSet) : requestBody.getBytes()).length));
            }

            Iterator iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry header = (Entry) iterator.next();
                String value = header.getValue() != null ? header.getValue().toString() : "";
                connection.setRequestProperty((String) header.getKey(), value);
            }

            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream output = new DataOutputStream(connection.getOutputStream());
            if (gzipRequest) {
                output = new GZIPOutputStream(output);
            }

            if (charSet != null) {
                output.write(requestBody.getBytes(charSet));
            } else {
                output.write(requestBody.getBytes());
            }

            output.flush();
            output.close();
            HttpResponse response = new HttpResponse(connection);
            Log.i("HttpClient", String.format("POST [%s] BODY [%s] Status Code [%d]", realUrl, requestBody, response.getStatusCode()));
            return response;
        } catch (SocketTimeoutException ex) {
            Log.e("HttpClient", "The Request URL " + realUrl + " timed out after." + timeout + " " + describeThrowable(ex));
            throw new RuntimeException(ex);
        } catch (MalformedURLException ex) {
            Log.e("HttpClient", "The Request URL " + realUrl + " is malformed. " + describeThrowable(ex));
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            Log.e("HttpClient", "Error while connecting to " + realUrl + " " + describeThrowable(ex));
            throw new RuntimeException(ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }
    }

    private static String describeThrowable(Throwable error) {
        StringBuilder message = new StringBuilder();
        message.append(error.getMessage()).append(" // ");

        for (int i = 0; i < error.getStackTrace().length; i++) {
            message.append(error.getStackTrace()[i].toString()).append(" // ");
        }

        return message.toString();
    }
}
