/*
 * Wraps a finished HttpURLConnection and turns it into a status code, the raw header map and a
 * decoded body string. The constructor reads them in that order, because reading the body needs
 * both the status code and the headers. The status code decides between the error stream and the
 * normal stream. The Content-Encoding header decides whether the bytes are gunzipped. The charset
 * found in Content-Type, or UTF-8 if none is found, decodes the text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Treated Http Response of an {@link HttpClient} call.
 */
public class HttpResponse {
    private String body;
    private String charset;
    private int statusCode;
    /**
     * Headers of the response.
     */
    private Map<String, List<String>> headers;


    /**
     * Status and headers must be set before readBody runs, because readBody calls resolveCharset
     * and isGzipped, which both dereference headers; if the calls were reordered, headers would be
     * null.
     */
    public HttpResponse(HttpURLConnection connection) throws IOException {
        setStatusCode(connection.getResponseCode());
        setHeaders(extractHeaders(connection));
        readBody(connection);
    }

    public static Map<String, List<String>> extractHeaders(HttpURLConnection connection) {
        return connection.getHeaderFields();
    }

    private void readBody(HttpURLConnection connection) throws IOException {
        String charsetName = resolveCharset();
        // Integer division sends every code of 400 or more here: 404 / 100 = 4 goes here, while
        // 302 / 100 = 3 goes to the normal stream. For such codes HttpURLConnection.getInputStream
        // throws, so the body has to come from the error stream.
        if (statusCode / 100 > 3) {
            InputStream errorStream;
            // A null error stream leaves an empty body rather than a null one.
            if (connection.getErrorStream() == null) {
                setBody("");
                return;
            }
            if (isGzipped()) {
                errorStream = new GZIPInputStream(connection.getErrorStream());
            } else {
                errorStream = connection.getErrorStream();
            }

            // The charset name is upper-cased before lookup; Charset.forName throws for a name it
            // does not recognise.
            setBody(StreamUtils.readAll(new InputStreamReader(errorStream, Charset.forName(charsetName.toUpperCase()))));
        } else {
            InputStream successStream;
            if (isGzipped()) {
                successStream = new GZIPInputStream(connection.getInputStream());
            } else {
                successStream = connection.getInputStream();
            }

            setBody(StreamUtils.readAll(new InputStreamReader(successStream, Charset.forName(charsetName.toUpperCase()))));
        }

    }

    /**
     * Caches its answer in the charset field. Only the first value of an exact "Content-Type" key
     * is parsed. For "text/html; charset=iso-8859-1", splitting on ";" gives "
     * charset=iso-8859-1", and splitting that on "=" yields "iso-8859-1". If several charset parts
     * appear, the last one wins.
     */
    protected String resolveCharset() {
        if (charset == null) {
            List<String> contentTypeHeaders = (List) headers.get("Content-Type");
            if (contentTypeHeaders != null) {
                String contTypeValue = (String) contentTypeHeaders.get(0);
                if (contTypeValue != null) {
                    String[] headerPart = contTypeValue.split(";");

                    for (String aHeaderPart : headerPart) {
                        String[] parts = aHeaderPart.split("=");
                        if (parts.length > 1 && parts[0].trim().equalsIgnoreCase("charset")) {
                            charset = parts[1].trim();
                        }
                    }
                }
            }
        }

        if (charset == null) {
            charset = "UTF-8";
        }
        return this.charset;
    }


    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Flattens the headers again on each call and matches only the exact lowercase value "gzip".
     */
    public boolean isGzipped() {
        Map<String, String> headers = normalizeHeaders(this.headers);
        return headers != null && "gzip".equals(headers.get("Content-Encoding"));
    }

    /**
     * Keeps only the first value of each header. Entries with a null key are skipped, such as the
     * status line that HttpURLConnection reports under a null key, because TreeMap cannot hold
     * null keys under natural ordering.
     */
    private Map<String, String> normalizeHeaders(Map<String, List<String>> headers) {
        Map<String, String> treeheaders = new TreeMap<String, String>();
        Iterator flat = headers.entrySet().iterator();

        while (flat.hasNext()) {
            Entry entry = (Entry) flat.next();
            if (entry.getKey() != null && ((List) entry.getValue()).get(0) != null) {
                treeheaders.put((String) entry.getKey(), (String) ((List) entry.getValue()).get(0));
            }
        }

        return treeheaders;
    }
}
