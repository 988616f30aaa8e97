/*
 * Handles the Play Store install-referrer broadcast. It URL-decodes the referrer, splits it into
 * key/value pairs and, when a non-empty guid is present, posts that guid with a fixed SDK version
 * string to a tracking endpoint. onReceive does the parsing on the broadcast thread. sendData asks
 * isConnected first and then runs the HTTP POST on a newly started thread, so the receiver never
 * waits on network I/O.
 */
package com.evlato.conversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class TrackingReceiver extends BroadcastReceiver 
{
    /**
     * Log tag shared by every message in this class.
     */
    final static String TAG = "TrackingReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Other actions fall through silently; a null action throws and is caught and logged
            // below.
            if (intent.getAction().equalsIgnoreCase("com.android.vending.INSTALL_REFERRER")) {
                Bundle bundle = intent.getExtras();
                final String referrer = bundle.getString("referrer");
                // Referrers that do not contain "guid" anywhere are not parsed at all, yet they
                // still log "Referrer is null.", as do empty ones.
                if(referrer != null && !referrer.equals("") && referrer.contains("guid")){
                    final Map<String, String> parameters = new HashMap<String, String>();
                    // Decoding happens before splitting, so an encoded "%26" also acts as a
                    // separator; for example "guid%3Dab12%26x%3D1" decodes to "guid=ab12&x=1",
                    // giving guid=ab12 and x=1.
                    String tokens[] = URLDecoder.decode(referrer, "UTF-8").split("&");
                    for(String s: tokens){
                        // Limit 2 keeps any '=' inside the value, so "k=a=b" maps k to "a=b";
                        // tokens without '=' are dropped and a repeated key keeps its last value.
                        String tmp[] = s.split("=", 2);
                        if(tmp.length == 2){
                            parameters.put(tmp[0], tmp[1]);
                        }
                    }

                    String guid = parameters.get("guid");
                    if(guid != null && !guid.equals("")){
                        // Only a non-empty guid leads to a network request.
                        sendData(context, guid);
                    }
                }
                else{
                    Log.i(TAG, "Referrer is null.");
                }			
            }
        } catch (Exception ex) {
            // Any failure during parsing, including a missing extras bundle, is logged and
            // swallowed so the receiver does not crash.
            Log.e(TAG, "Error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; any exception
     * during the lookup leaves the result false.
     */
    private static boolean isConnected(Context context){
        ConnectivityManager conMgr = null;
        boolean isConnected = false;
        try {
            conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null && conMgr.getActiveNetworkInfo().isConnected()){
                isConnected = true;
            }
        }catch (Exception e) {
            Log.e(TAG, "Internet connection not available");
        }
        return isConnected;
    }

    /**
     * When offline, nothing is queued or retried; the guid is simply not sent.
     */
    private static void sendData(final Context context, final String guid){
        final List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("guid", guid));
        values.add(new BasicNameValuePair("sdkVersion", "1.1"));
        Log.i(TAG, "Values: " + values);

        if(isConnected(context)){
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    HttpClient HC = new DefaultHttpClient();
                    try {
                        HttpPost PO = new HttpPost("https://api.airpush.com/track/");
                        // The pairs are sent form-encoded, e.g. guid=ab12&sdkVersion=1.1.
                        PO.setEntity(new UrlEncodedFormEntity(values));
                        HttpParams params = new BasicHttpParams();
                        PO.setParams(params);

                        int connectionTimeoutMillis = 15000;
                        // 15 seconds to establish the connection, then 10 seconds of allowed
                        // socket inactivity.
                        HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMillis);
                        int socketTimeoutMilis = 10000;
                        HttpConnectionParams.setSoTimeout(params, socketTimeoutMilis);


                        HttpResponse RP = HC.execute(PO);
                        // A null response maps to 0, so it is logged but never treated as success.
                        int statusCode = RP == null ? 0 : RP.getStatusLine().getStatusCode();
                        Log.i(TAG, "Status code: " + statusCode);

                        if(statusCode == 200){
                            // The response body is read and logged only for status 200.
                            Log.i(TAG, "Data: " + EntityUtils.toString(RP.getEntity()));
                        }
                    }catch (UnsupportedEncodingException x) {
                        Log.e(TAG, "UnsupportedEncodingException: " + x.getMessage());
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception: " + ex.getMessage());
                        ex.printStackTrace();
                    } finally {
                        // Runs whether the request succeeded or threw, releasing the client's
                        // connections.
                        HC.getConnectionManager().shutdown();
                    }
                }
            };

            Thread t = new Thread(r);
            // Fire-and-forget: no result reaches the caller.
            t.start();
        }
    }
}
