/*
 * Builds a multipart/form-data body in memory at construction and uploads it with send. The
 * constructor writes one part per entry of params, then a file part holding the whole file read
 * from filePath, then the closing boundary, all into postBytes. send posts those bytes to the
 * market URL's /item/image path with language and user-agent headers. It returns the response body
 * as a string, or null if any step throws.
 */
package com.norravia.olx.util;

import android.content.Context;

import com.norravia.olx.smaug.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpMultipartRequest {
	/**
	 * A fixed separator. The Content-Type header in send and every delimiter in the body use this
	 * same value, so they must stay in agreement.
	 */
	static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";
	byte[] postBytes = null;
	String url = null;

	private Context context;

	public HttpMultipartRequest(Context context, String url, Hashtable<String, String> params,
			String fileField, String fileMimeType, String filePath) throws IOException {
		this.url = url;
		this.context = context;
		String boundary = getBoundaryString();
		// For example, with params {title=Bike}, fileField image and a photo.jpg of type
		// image/jpeg, the body has a boundary line, a title part holding Bike, another boundary
		// line, and the image part header ending in a blank line. The raw file bytes and the
		// closing boundary follow.
		String boundaryMessage = getBoundaryMessage(boundary, params, fileField, (new File(filePath)).getName(), fileMimeType);

		FileInputStream fileInputStream = new FileInputStream(new File(filePath));
		String endBoundary = "\r\n--" + boundary + "--\r\n";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// getBytes uses the platform default charset, so non-ASCII parameter values are encoded
		// with that charset.
		bos.write(boundaryMessage.getBytes());

		byte[] buffer = new byte[1024];

		int read;
		try {
			while ((read = fileInputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
		} finally {
			fileInputStream.close();
		}

		// The leading CRLF ends the file data before the closing delimiter, whose trailing double
		// dash marks the last part.
		bos.write(endBoundary.getBytes());
		postBytes = bos.toByteArray();
		bos.close();
	}

	String getBoundaryString() {
		return BOUNDARY;
	}

	String getBoundaryMessage(String boundary, Hashtable<String, String> params, String fileField,
			String fileName, String fileMimeType) {
		StringBuffer res = new StringBuffer("--").append(boundary).append("\r\n");

		if (params != null) {
			Enumeration<String> keys = params.keys();

			// Hashtable enumeration order is unspecified, so the order of form fields in the body
			// is not fixed.
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = (String) params.get(key);
				res.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n")
						.append("\r\n").append(value).append("\r\n").append("--").append(boundary)
						.append("\r\n");
			}
		}
		res.append(
				"Content-Disposition: form-data; name=\"").append(fileField)
				.append("\"; filename=\"").append(fileName).append("\"\r\n")
				.append("Content-Type: ").append(fileMimeType).append("\r\n\r\n");
		return res.toString();
	}

	public String send() {
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		HttpURLConnection httpUrlConnection = null;
		try {

			httpUrlConnection = (HttpURLConnection) new URL(AppConfig.getMarketUrl(context) + "/item/image").openConnection();
			httpUrlConnection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + getBoundaryString());
			httpUrlConnection.setRequestProperty("Accept-Language", AppConfig.getAcceptLanguage(context));
			httpUrlConnection.setRequestProperty("User-Agent",AppConfig.getUserAgent(context));
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoOutput(true);
			DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
			dos.write(postBytes);
			dos.close();
			is = httpUrlConnection.getInputStream();

			return Rest.convertStreamToString(httpUrlConnection.getInputStream());

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			try {

				baos.close();
				if (is != null) {
					is.close();
				}
				if (httpUrlConnection != null)
					httpUrlConnection.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only after an exception was caught and printed.
		return null;
	}
}
