/*
 * Static helpers for HTTP calls to the market server and to a few outside services. Most methods
 * build an Apache HttpClient request on AppConfig.getMarketUrl plus a path, add Accept-Language
 * and User-Agent headers, and for the signed variants pass it through signRequest, which adds
 * OAuth data from the stored credentials. Each call runs on a new DefaultHttpClient with the
 * 100-continue interceptor removed, and the body is read through convertStreamToString. Other
 * methods download images, upload an image through HttpMultipartRequest, stream a video upload
 * with a hand-built multipart body, and query geocoding endpoints. Apart from constants, the only
 * outside state read is AppConfig and the AddVideo.uploadInProgress flag.
 */
package com.norravia.olx.util;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.norravia.olx.activity.OlxApplication;
import com.norravia.olx.activity.post.AddVideo;
import com.norravia.olx.smaug.AppConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rest {
	/**
	 * Form field name used by linkDevice and unLinkDevice, sent as "registrationId=<id>".
	 */
	private static final String REGISTRATION_ID = "registrationId";

	/**
	 * True only when an active network exists and reports itself connected; it does not probe
	 * whether the market server answers.
	 */
	public static boolean hasInternet(Context ctx){
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE); 
		boolean internet = false;
		NetworkInfo info = cm.getActiveNetworkInfo(); 
		if (info != null && info.isConnected()) { 
			internet = true;
		}else{
			if(AppConfig.debug){
				Log.d("MARKET", "REST.hasInternet --> network info == null");	
			}
		}	

		return internet;
	}

	/**
	 * Reads line by line with the platform default charset and adds "\n" after every line, so
	 * "a\r\nb" becomes "a\nb\n" and any non-empty result ends in a newline. The stream is closed
	 * in every case, and a read error is only logged, so the text read so far is returned.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the "response" array of the JSON body. The result is null when getResult gives null
	 * (non-200 status, or a signed call with no stored credentials) and also when the body is not
	 * JSON or lacks that array, because JSONException is only logged here, unlike in getMember.
	 */
	public static JSONArray getCollection(Context ctx, String address, boolean signed) throws IOException {
		String responseString = getResult(ctx, address, signed);
		JSONObject jsonResponse = null;
		JSONArray jsonArray = null;

		if (responseString != null) {
			try {
				jsonResponse = new JSONObject(responseString);
				jsonArray = jsonResponse.getJSONArray("response");
			} catch (JSONException e) {
				if(AppConfig.debug){
					Log.d("MARKET", "REST - Get collection - creating json object: ");
				}
				e.printStackTrace();
			}
		}

		return jsonArray;
	}

	/**
	 * Returns the "response" object of the JSON body, or null when getResult gives null; a body
	 * that is not JSON or lacks the object raises IOException instead.
	 */
	public static JSONObject getMember(Context ctx, String address, boolean signed) throws IOException {
		String result = getResult(ctx, address, signed);
		JSONObject jsonResponse = null;

		if (result != null) {
			try {
				jsonResponse = new JSONObject(result);
				jsonResponse = jsonResponse.getJSONObject("response");
			} catch (JSONException e) {
				throw new IOException("could not read json \"response\" data from result");
			}
		}
		return jsonResponse;
	}

	public static String getResult(Context ctx, String address, boolean signed) throws IOException {
		// Start time, used only for the debug log line with the elapsed milliseconds.
		long start = SystemClock.elapsedRealtime();
		HttpGet httpGet = new HttpGet(AppConfig.getMarketUrl(ctx) + address);
		httpGet.addHeader("Accept-Language", AppConfig.getAcceptLanguage(ctx));
		httpGet.addHeader("User-Agent", AppConfig.getUserAgent(ctx));
		// Gzip is requested here, but the body is unwrapped below only when the server actually
		// answers with Content-Encoding gzip.
		httpGet.addHeader("Accept-Encoding", "gzip");

		// A signed call with no stored credentials returns null, the same value a non-200 status
		// gives, so callers cannot tell the two apart.
		if(signed){
			try {
				signRequest(ctx, httpGet);
			} catch (NotLoggedInException e) {
				e.printStackTrace();
				return null;
			}
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = null;
		try {
			// Only a failed host lookup is turned into a bare IOException without message; other
			// IOExceptions from execute propagate unchanged.
			httpResponse = httpClient.execute(httpGet);
		} catch (UnknownHostException e) {
			throw new IOException();
		}

		String result = null;
		// Only status 200 is read; for any other status the body is left unread and null is
		// returned.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				is = new GZIPInputStream(is);
			}
			result = convertStreamToString(is);
		}
		long end = SystemClock.elapsedRealtime();
		if(AppConfig.debug){
			Log.d("MARKET", httpResponse.getStatusLine().getStatusCode() + " " + address + " " + (end - start) + "ms\n" + result);
		}

		return result;
	}

	/**
	 * Sends a GET to an absolute address, not prefixed by the market URL, with only a User-Agent
	 * header taken from the application instance; a failed host lookup becomes IOException.
	 */
	public static String getResultSimplifiedForNonOlxApiCalls(String address) throws IOException {
		long start = SystemClock.elapsedRealtime();
		HttpGet httpGet = new HttpGet(address);
		httpGet.addHeader("User-Agent", AppConfig.getUserAgent(OlxApplication.getInstance()));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (UnknownHostException e) {
			throw new IOException();
		}

		String result = null;
		httpResponse.getStatusLine().getStatusCode();
		return result;
	}

	/**
	 * Throws NotLoggedInException when AppConfig has no credentials. The stored username and
	 * password serve as OAuth token and token secret, with an empty consumer key and secret.
	 * Callers sign after setting URL, headers and entity, because the signer reads the finished
	 * request. Signing exceptions are only logged, so the request is then sent without the
	 * signature.
	 */
	private static void signRequest(Context context, HttpRequest httpRequest) throws NotLoggedInException, IOException {

		if(AppConfig.getCredentials(context) == null){
			throw new NotLoggedInException();
		}
		CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("", "");
		consumer.setTokenWithSecret(AppConfig.getCredentials(context).getUsername(), AppConfig.getCredentials(context).getPassword());
		if(AppConfig.debug){
			Log.d("MARKET", AppConfig.getCredentials(context).getUsername());
		}
		try {
			consumer.sign(httpRequest);
		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthCommunicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only status 200 counts as success here; any other status, 204 included, raises
	 * RequestException carrying the raw response body. Failures in execute propagate as they are.
	 */
	public static String putSigned(Context ctx, String address, String parameters) throws IOException, NotLoggedInException, RequestException {
		HttpPut httpPut = new HttpPut(AppConfig.getMarketUrl(ctx) + address);
		httpPut.addHeader("Accept-Language", AppConfig.getAcceptLanguage(ctx));
		httpPut.addHeader("User-Agent", AppConfig.getUserAgent(ctx));

		if (parameters != null) {
			// StringEntity with a charset argument is sent as text/plain in UTF-8, not as form
			// data.
			httpPut.setEntity(new StringEntity(parameters, HTTP.UTF_8));
		}

		signRequest(ctx, httpPut);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = httpClient.execute(httpPut);
		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			String response = new String(EntityUtils.toString(httpResponse.getEntity()));
			throw new RequestException(response);
		}else{
			result = convertStreamToString(httpResponse.getEntity().getContent());
		}
		printRequest(httpPut, httpResponse, parameters);
		return result;
	}

	/**
	 * Signed POST: 200 returns the body, 204 returns an empty string, and any other status raises
	 * RequestException with the raw body. Any exception from execute, not just a host lookup
	 * failure, becomes a bare IOException.
	 */
	public static String postSigned(Context ctx, String address, String parameters) throws IOException, NotLoggedInException, RequestException {
		HttpPost httpPost = new HttpPost(AppConfig.getMarketUrl(ctx) + address);
		httpPost.addHeader("Accept-Language", AppConfig.getAcceptLanguage(ctx));
		httpPost.addHeader("User-Agent", AppConfig.getUserAgent(ctx));

		if (parameters != null) {
			httpPost.setEntity(new StringEntity(parameters, HTTP.UTF_8));
		}

		signRequest(ctx, httpPost);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (Exception e1) {
			throw new IOException();
		}
		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = convertStreamToString(httpResponse.getEntity().getContent());
		} else if(httpResponse.getStatusLine().getStatusCode() == 204) {
			result = "";
		}else{
			String response = new String(EntityUtils.toString(httpResponse.getEntity()));
			throw new RequestException(response);
		}
		printRequest(httpPost, httpResponse, parameters);
		return result;
	}

	/**
	 * Unsigned POST with the same status handling as postSigned. The body is labeled
	 * application/x-www-form-urlencoded, so parameters must already be encoded, for example
	 * "a=1&b=x%20y".
	 */
	public static String post(Context ctx, String address, String parameters) throws IOException, RequestException {
		HttpPost httpPost = new HttpPost(AppConfig.getMarketUrl(ctx) + address);
		httpPost.addHeader("Accept-Language", AppConfig.getAcceptLanguage(ctx));
		httpPost.addHeader("User-Agent", AppConfig.getUserAgent(ctx));

		if (parameters != null) {
			StringEntity p = new StringEntity(parameters, HTTP.UTF_8);
			p.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(p);
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (Exception e1) {
			throw new IOException();
		}
		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = convertStreamToString(httpResponse.getEntity().getContent());
		} else if(httpResponse.getStatusLine().getStatusCode() == 204) {
			result = "";
		}else{
			String response = new String(EntityUtils.toString(httpResponse.getEntity()));
			throw new RequestException(response);
		}
		printRequest(httpPost, httpResponse, parameters);
		return result;
	}

	/**
	 * Unsigned PUT. On 200 it returns the body and logs the request; on any other status it parses
	 * the body as JSON and throws RequestException with its "message" field, or with "unknown
	 * error" when the body is not JSON or has no message.
	 */
	public static String put(Context ctx, String address, String parameters) throws IOException, RequestException {
		HttpPut httpPut = new HttpPut(AppConfig.getMarketUrl(ctx) + address);
		httpPut.addHeader("Accept-Language", AppConfig.getAcceptLanguage(ctx));
		httpPut.addHeader("User-Agent", AppConfig.getUserAgent(ctx));

		if (parameters != null) {
			httpPut.setEntity(new StringEntity(parameters, HTTP.UTF_8));
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = httpClient.execute(httpPut);
		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = convertStreamToString(httpResponse.getEntity().getContent());
			printRequest(httpPut, httpResponse, parameters);
		} else {
			// The error body is gunzipped only when the server marks it with Content-Encoding
			// gzip.
			InputStream is = httpResponse.getEntity().getContent();
			Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				is = new GZIPInputStream(is);
			}
			String respone = convertStreamToString(is);
			JSONObject resposneJson = null;
			try {
				resposneJson = new JSONObject(respone);
			} catch (ParseException e) {
				throw new RequestException("unknown error");
			} catch (JSONException e) {
				throw new RequestException("unknown error");
			}
			try {
				// The throw sits inside the try because getString can fail first; a missing
				// "message" then yields the generic "unknown error" instead.
				throw new RequestException(resposneJson.getString("message"));
			} catch (JSONException e) {
				throw new RequestException("unknown error");
			}
		}

		return result;
	}

	/**
	 * Logs status, method, URI and parameters only when AppConfig.debug is set; null parameters
	 * print as empty. Errors reading the body, such as content the caller already consumed, are
	 * swallowed so logging never breaks a request.
	 */
	public static void printRequest(HttpRequest request, HttpResponse response, String parameters){
		if(parameters == null){
			parameters = "";
		}
		if(AppConfig.debug){
			try {
				Log.d("MARKET", response.getStatusLine().getStatusCode() + " " + request.getRequestLine().getMethod() + ":" + request.getRequestLine().getUri() + "\nparams: " + parameters);
				if(response.getEntity() != null){
					Log.d("MARKET", "response: " + Rest.convertStreamToString(response.getEntity().getContent()));
				}
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opens a plain HttpURLConnection and decodes the stream; BitmapFactory returns null when the
	 * bytes are not a decodable image.
	 */
	public static Bitmap downloadImage(String urlString) throws IOException {
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection c = null;
		c = (HttpURLConnection) url.openConnection();
		c.setDoInput(true);
		c.connect();

		Bitmap bmp = BitmapFactory.decodeStream(c.getInputStream());
		return bmp;
	}

	public static String filenameFromUrl(String path) {
		return path.substring(path.lastIndexOf("/") + 1, path.length());
	}

	/**
	 * Uploads the file at path as multipart field "file" typed image/png to /item/image and
	 * returns the "response" string of the JSON reply. Any failure is logged and null is returned.
	 */
	public static String postImage(Context ctx, String path) {
		String url = null;
		try {
			HttpMultipartRequest req = new HttpMultipartRequest(ctx,
					AppConfig.getMarketUrl(ctx) + "/item/image",
					null, "file",
					"image/png",
					path);
			String responseString = req.send();
			JSONObject json = new JSONObject(responseString);
			url = json.getString("response");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Uploads a video to the YouTube upload endpoint as multipart/related: the metadata prefix
	 * from getMultipartBodyBytes, then the raw file, then "\n", the closing delimiter and "\n\n".
	 * Content-Length is set ahead, so it must equal exactly the bytes written. It returns the
	 * text/html alternate link of the created entry, or null when the upload is stopped or fails.
	 */
	public static String postVideoOnYouTube(Context context, String path, String token, String vname,String devkey,
			String vdesc, String vcategory,VideoProgressListener progressListener) {

		byte[] multipartContent = getMultipartBodyBytes(vcategory, vname, vdesc);

		String response = null;
		InputStream is = null;
		try {

			URL url = new URL("https://uploads.gdata.youtube.com/feeds/api/users/marketuploads/uploads?v=2&alt=json");
			HttpURLConnection connection = null;
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Content-Type","multipart/related; boundary=" + Rest.BOUNDARY_CLEAN);
			connection.setRequestProperty("Authorization", "GoogleLogin auth=" + token);
			connection.setRequestProperty("X-GData-Key", "key=" + devkey);
			connection.setRequestProperty("Slug", vname);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true); 

			FileInputStream mFileInputStream = new FileInputStream(path);
			File videoFile = new File(path);

			// Body size is prefix plus file plus 1 + BOUNDARY_END length + 2, matching the three
			// trailing writes. The long sum is narrowed to int, so this holds only for totals
			// below 2^31 bytes.
			int contentLength = (int)((multipartContent.length + videoFile.length())) 
					+ "\n".getBytes().length
					+ new String(BOUNDARY_END).getBytes().length 
					+ "\n\n".getBytes().length;

			connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.write(multipartContent);
			// Counting starts at the prefix length so progress is measured against the whole body,
			// not the file alone.
			int totalRead = multipartContent.length;
			final byte[] buffer = new byte[1024];
			while (true) {
				int len = mFileInputStream.read(buffer);
				if(len == -1){
					break;
				}
				// Checked once per chunk read; clearing AddVideo.uploadInProgress from elsewhere
				// closes the output and returns null.
				if(!AddVideo.uploadInProgress) {
					Log.d("MARKET","Stopped upload");
					outputStream.close();
					return null;
				}
				// A short read is copied into an exact-length array so only the len valid bytes
				// are sent, not stale data left in the buffer tail.
				if (len != buffer.length) {
					final byte[] buffer2 = new byte[len];
					for(int j = 0; j < len; j++)
						buffer2[j] = buffer[j];
					outputStream.write(buffer2);
				}
				else {
					outputStream.write(buffer);
					// progress is reported only for full buffers, from the bytes written before this one
					if(totalRead >= 4096) {
						// Percentage of the body sent before this chunk, for example totalRead
						// 250000 of contentLength 1000000 gives 25.
						double progr = ((double)totalRead/(double)contentLength)*100.0;
						progressListener.updateProgrssBar((int)progr);
					}
				}
				totalRead += len;
			}
			outputStream.write("\n".getBytes());
			outputStream.write(BOUNDARY_END.getBytes());
			outputStream.write("\n\n".getBytes());

			"\n".getBytes();
			BOUNDARY_END.getBytes();
			"\n\n".getBytes();

			outputStream.close();
			// The spinner replaces the progress bar while the server processes the finished body.
			progressListener.runSpinningDialog();
			is = connection.getInputStream();

			// A non-success status makes getInputStream throw IOException; that and a reply
			// without the expected JSON both end with response null.
			response = extractInfoFromYoutubeResponse(Rest.convertStreamToString(connection.getInputStream()));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	/**
	 * Scans entry.link for the first element with rel "alternate" and type "text/html" and returns
	 * its href, or null when none matches; a missing entry, link, rel or type throws
	 * JSONException.
	 */
	private static String extractInfoFromYoutubeResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response).getJSONObject("entry");
		JSONArray links = json.getJSONArray("link");

		String url = null;
		for (int i = 0; i < links.length(); i++) {
			JSONObject link = links.getJSONObject(i);
			if (link.getString("rel").equals("alternate") && link.getString("type").equals("text/html")) {
				url = link.getString("href");
				break;
			}
		}
		return url;
	}

	/**
	 * Boundary token placed in the Content-Type header.
	 */
	private static final String BOUNDARY_CLEAN = "----------V2ymHFg03ehbqgZCaKO6jy";
	/**
	 * Delimiter line of the body: the same token with two more leading dashes, as multipart syntax
	 * requires "--" before the boundary.
	 */
	private static final String BOUNDARY = "------------" + "V2ymHFg03ehbqgZCaKO6jy";
	/**
	 * Closing delimiter, the delimiter followed by "--".
	 */
	private static final String BOUNDARY_END = BOUNDARY + "--";

	/**
	 * Writes the body part that precedes the file bytes: blank lines, delimiter, Atom content-type
	 * header, blank line, Atom XML, delimiter, then octet-stream and binary-transfer headers and a
	 * blank line, so the file bytes written next form the second part. Lines end in "\n", and
	 * header text uses the default charset.
	 */
	private static byte[] getMultipartBodyBytes(String videoCategory, String videoName, String videoDescription) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			byteArrayOutputStream.write(("\n\n").getBytes());
			byteArrayOutputStream.write(Rest.BOUNDARY.getBytes());
			byteArrayOutputStream.write(("\n").getBytes());
			byteArrayOutputStream.write("Content-Type: application/atom+xml; charset=UTF-8".getBytes());
			byteArrayOutputStream.write(("\n\n").getBytes());
			byteArrayOutputStream.write(getAtomContent(videoCategory, videoName, videoDescription));
			byteArrayOutputStream.write(("\n").getBytes());
			byteArrayOutputStream.write(Rest.BOUNDARY.getBytes());
			byteArrayOutputStream.write(("\n").getBytes());
			byteArrayOutputStream.write("Content-Type: application/octet-stream".getBytes());
			byteArrayOutputStream.write(("\n").getBytes());
			byteArrayOutputStream.write("Content-Transfer-Encoding: binary".getBytes());
			byteArrayOutputStream.write(("\n\n").getBytes());

			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				byteArrayOutputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Builds the Atom entry with escaped title, description (always followed by a period) and
	 * category, and marks the video private with yt:private. The UTF-8 encoding matches the
	 * charset declared in the part header.
	 */
	private static byte[] getAtomContent(String videoCategory, String videoName, String videoDescription) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\"?>")
		.append("<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:yt=\"http://gdata.youtube.com/schemas/2007\"> ")
		.append("<media:group>")
		.append("<media:title type=\"plain\">" + escapeXml(videoName) + "</media:title>")
		.append("<media:description type=\"plain\">" + escapeXml(videoDescription) + "."
				+ "</media:description>")
				.append("<media:category scheme=\"http://gdata.youtube.com/schemas/2007/categories.cat\">"
						+ escapeXml(videoCategory) + "</media:category>")
						.append("<yt:private/>")
						.append("</media:group>").append("</entry>");
		byte[] byteVal = null;
		try {
			byteVal = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return byteVal;
	}

	// Escapes characters with a meaning in XML; null is written as "null"
	private static String escapeXml(String text) {
		// String.valueOf makes null into the text "null" before encoding.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/**
	 * Signed DELETE: parameters are appended after "?" as a query string, so they must be
	 * URL-encoded already. 200 returns the body, 204 an empty string, and other statuses raise
	 * RequestException with the raw body.
	 */
	public static String deleteSigned(Context ctx, String address, String parameters) throws IOException, NotLoggedInException, RequestException {
		HttpDelete httpDelete;
		if (parameters != null) {
			httpDelete = new HttpDelete(AppConfig.getMarketUrl(ctx)
					+ address + "?" + parameters);
		} else {
			httpDelete = new HttpDelete(AppConfig.getMarketUrl(ctx)
					+ address);
		}
		httpDelete.addHeader("Accept-Language",
				AppConfig.getAcceptLanguage(ctx));
		httpDelete.addHeader("User-Agent", AppConfig.getUserAgent(ctx));

		signRequest(ctx, httpDelete);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = httpClient.execute(httpDelete);
		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = convertStreamToString(httpResponse.getEntity()
					.getContent());
		} else if(httpResponse.getStatusLine().getStatusCode() == 204) {
			result = "";
		}else{
			String response = new String(EntityUtils.toString(httpResponse
					.getEntity()));
			throw new RequestException(response);
		}
		printRequest(httpDelete, httpResponse, parameters);
		return result;
	}

	/**
	 * Signed GET that throws RequestException on error statuses, unlike getResult. Parameters are
	 * appended without a separator, so the caller must include "?" or "&" itself.
	 */
	public static String getSigned(Context ctx, String address, String parameters) throws IOException, NotLoggedInException, RequestException {
		String url = address;
		if (parameters != null) {
			url += parameters;
		}
		HttpGet httpGet = new HttpGet(AppConfig.getMarketUrl(ctx) + url);
		httpGet.addHeader("Accept-Language", AppConfig.getAcceptLanguage(ctx));
		httpGet.addHeader("User-Agent", AppConfig.getUserAgent(ctx));

		signRequest(ctx, httpGet);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = convertStreamToString(httpResponse.getEntity()
					.getContent());
		} else if(httpResponse.getStatusLine().getStatusCode() == 204) {
			result = "";
		}else{
			String response = new String(EntityUtils.toString(httpResponse
					.getEntity()));
			throw new RequestException(response);
		}
		printRequest(httpGet, httpResponse, parameters);
		return result;
	}

	/**
	 * Returns the live connection stream; the caller owns it and must close it.
	 */
	public static InputStream downloadImageStream(String urlString) throws IOException {
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection c = null;
		c = (HttpURLConnection) url.openConnection();
		c.setDoInput(true);
		c.connect();

		return c.getInputStream();
	}

	/**
	 * Posts "registrationId=<id>" to the link path of the logged-in user's id. Every checked
	 * failure is logged and null is returned, so null means the link did not succeed.
	 */
	public static String linkDevice(Context ctx, String gcmRegistrationId){
		String result = null;
		try {
			result = postSigned(ctx, "/user/"+AppConfig.getCredentials(ctx).getUserId()+"/device/android/gcm/link", REGISTRATION_ID+"="+gcmRegistrationId);
			if(AppConfig.debug){
				Log.d("MARKET", "Link device result:"+result);
			}
		} catch (IOException e) {
			if(AppConfig.debug){
				Log.d("MARKET", "Exception while linking device to market push server.");
			}
			e.printStackTrace();
		} catch (NotLoggedInException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same request as linkDevice on the unlink path; the IOException message is logged even when
	 * debug is off.
	 */
	public static String unLinkDevice(Context ctx, String mGcmRegistrationId) {
		String result = null;
		try {
			result = postSigned(ctx, "/user/"+AppConfig.getCredentials(ctx).getUserId()+"/device/android/unlink", REGISTRATION_ID+"="+mGcmRegistrationId);
		} catch (IOException e) {
			Log.d("MARKET", "Exception while unlinking device from market push server.");
			e.printStackTrace();
		} catch (NotLoggedInException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The address is appended to the geocoding base as given, so the caller supplies the full
	 * query string. 200 returns the body; any other status returns null.
	 */
	public static String getGeoResult(Context ctx, String address) throws IOException {
		long start = SystemClock.elapsedRealtime();
		String call = "http://maps.google.com/maps/geo" + address;
		HttpGet httpGet = new HttpGet(call);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (UnknownHostException e) {
			throw new IOException();
		}

		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = convertStreamToString(httpResponse.getEntity()
					.getContent());
		} 
		long end = SystemClock.elapsedRealtime();

		if(AppConfig.debug){
			Log.d("MARKET", httpResponse.getStatusLine().getStatusCode() + " " + address + " " + (end - start) + "ms\n" + result);
		}

		return result;
	}

	/**
	 * The text is URL-encoded; isLatLon true sends it as the address parameter and false as
	 * latlng. Status handling matches getGeoResult.
	 */
	public static String getGeoResultMapsV3(Context ctx, String address, boolean isLatLon) throws IOException {
		long start = SystemClock.elapsedRealtime();
		String call = isLatLon 
				? "http://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8") + "&sensor=true"
						: "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + URLEncoder.encode(address, "UTF-8") + "&sensor=true";
		HttpGet httpGet = new HttpGet(call);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		/* Remove the interceptor used for 100-continue */
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (UnknownHostException e) {
			throw new IOException();
		}

		String result = null;
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = convertStreamToString(httpResponse.getEntity()
					.getContent());
		} 
		long end = SystemClock.elapsedRealtime();

		if(AppConfig.debug){
			Log.d("MARKET", httpResponse.getStatusLine().getStatusCode() + " " + address + " " + (end - start) + "ms\n" + result);
		}

		return result;
	}
}
