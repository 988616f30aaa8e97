/*
 * Looks for a companion.txt file one level above the app's internal files directory, or else the
 * external one, and if it is found reports it to a tracking endpoint on a background thread. On a
 * first run the file's Campaign, Country and Extra lines are parsed and stored in UserSession, the
 * advertising id is fetched, and a GET URL is built from them with the app version and a
 * timestamp. A 200 response carrying a 35-byte image/gif marks the companion as activated and
 * stores any session_l cookie. Once activated, later calls skip the file and only resend that
 * cookie to the base URL, at most once per day-of-month value.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.norravia.olx.LeChuckApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class CompanionTracker {
    /**
     * The prefixes are matched with contains, so they may appear anywhere in a line; the value
     * kept is the text between the first and second colon.
     */
    private static final CharSequence campaignPrefix = "Campaign:";
    private static final CharSequence countryPrefix = "Country:";
    private static final CharSequence extraPrefix = "Extra:";

    /**
     * Below API 11 the legacy text ClipboardManager gets the raw string; newer levels get a
     * plain-text clip of the string parsed as HTML.
     */
    @TargetApi(11)
    private static void copyToClipboard(String text) {
        if (Build.VERSION.SDK_INT < 11) {
            ((ClipboardManager) LeChuckApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        } else {
            ((android.content.ClipboardManager) LeChuckApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", Html.fromHtml(text)));
        }
    }

    /**
     * Returns null rather than a File when nothing exists at the path, so callers treat null as
     * "not found".
     */
    private static File existingFile(String fname) {
        File file = new File(fname);
        if (!file.exists()) {
            file = null;
        }
        return file;
    }

    private static File internalCompanionFile() {
        // The "/.." steps up from the files directory to its parent, so the file is expected
        // beside files/ rather than inside it.
        return existingFile(LeChuckApplication.getContext().getFilesDir() + "/../companion.txt");
    }

    private static File externalCompanionFile() {
        // As with the internal path, the file is looked for in the parent of the app-specific
        // directory.
        return existingFile(LeChuckApplication.getContext().getExternalFilesDir(null) + "/../companion.txt");
    }

    /**
     * The internal location wins; the external one is tried only from API 8 on and only when the
     * internal file is absent. Any exception from the storage calls yields null, and
     * trackCompanion then does nothing.
     */
    private static File findCompanionFile() {
        File companion = null;
        try {
            if (Build.VERSION.SDK_INT < 8) {
                companion = internalCompanionFile();
            } else {
                companion = internalCompanionFile();
                if (companion == null) {
                    companion = externalCompanionFile();
                }
            }
        } catch (Exception ex) {
            companion = null;
        }
        return companion;
    }

    public static void trackCompanion() {
        File companion = findCompanionFile();
        if (companion != null) {
            BufferedReader reader = null;
            try {
                String countryLine = "";
                String trackingUrl;
                String result = "";
                String campaignName = "";
                String campaignCountry = "";
                String campaignSource = "";
                String deviceId = "";
                String deviceName = "";
                String appVersion = DeviceInfo.getVersionName();
                String androidDevice = DeviceInfo.getAppInfo();
                // Once activated, the file is not read again, and the request goes to the base URL
                // with no parameters; the worker thread then only resends the stored cookie.
                if (UserSession.isCompanionActivated()) {
                    String host = "http://tracking.marketplace.example/h/moem?";
                    trackingUrl = host;
                } else {
                    reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(companion))));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // A line containing more than one prefix is handled by the first matching
                        // branch only. A later line with the same prefix overwrites the earlier
                        // value, both locally and in UserSession; e.g. "Campaign: spring:x" yields
                        // " spring".
                        if (line.contains(campaignPrefix)) {
                            campaignName = line.split(":", -1)[1];
                            UserSession.putString("preload_campaign", campaignName);
                        } else if (line.contains(countryPrefix)) {
                            countryLine = line.split(":", -1)[1];
                            UserSession.putString("preload_country", countryLine);
                        } else if (line.contains(extraPrefix)) {
                            deviceName = line.split(":", -1)[1];
                            UserSession.putString("preload_extra", deviceName);
                        }
                    }
                    // The values start as "" and split never returns null elements, so they are
                    // never null here; trim strips the padding, e.g. " spring " becomes "spring".
                    if (campaignName != null) {
                        campaignName = campaignName.trim();
                    }
                    if (countryLine != null) {
                        countryLine = countryLine.trim();
                    }
                    if (deviceName != null) {
                        deviceName = deviceName.trim();
                    }
                    // This call to Google Play services blocks on the calling thread before the
                    // request thread is started.
                    try {
                        deviceId = AdvertisingIdClient.getAdvertisingIdInfo(LeChuckApplication.getContext()).getId();
                    } catch (IOException e) {
                        // advertising id unavailable, keep it empty
                    } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e2) {
                        // advertising id unavailable, keep it empty
                    }
                    // Debug string, e.g. campaign "spring", device info "X", id "abc", country
                    // "BR" and extra "e" give "spring_X_abc_BR_e"; it is only shown and copied
                    // when GrogLog logging is enabled.
                    result = campaignName + "_" + androidDevice + "_" + deviceId + "_" + countryLine + "_" + deviceName;
                    if (GrogLog.isLoggingEnabled()) {
                        copyToClipboard(result);
                        DialogHelper.showToast(result);
                        GrogLog.logError("Companion info copied to clipboard");
                    }
                    // The campaign parameter joins campaign and country with a dash, e.g.
                    // "spring-BR"; the same value is later passed to Analytics as companionInfo.
                    campaignCountry = String.format("%1$s-%2$s", campaignName, countryLine.trim());
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    // campaignSource is not assigned after its initial "", and buildTrackingToken
                    // returns "", so k_s and k_t are sent as encoded empty values.
                    String sessionToken = buildTrackingToken(timestamp, campaignName);
                    trackingUrl = String.format("http://tracking.marketplace.example/h/moem?ver=%1$s&campaign=%2$s&k_i=%3$s&k_s=%4$s&k_t=%5$s&ts=%6$s", encodeParam(appVersion), encodeParam(campaignCountry), encodeParam(deviceId), encodeParam(campaignSource), encodeParam(sessionToken), encodeParam(timestamp));
                    // The deviceName query parameter carries androidDevice from
                    // DeviceInfo.getAppInfo, not the Extra value held in the local deviceName.
                    trackingUrl = trackingUrl + "&deviceName=" + encodeParam(androidDevice);
                }
                // Final copies so the anonymous Runnable can capture them; the activated branch
                // leaves the last four as their initial values.
                final String requestUrl = trackingUrl;
                final String companionInfo = campaignCountry;
                final String device = androidDevice;
                final String userIdentifier = deviceName;
                final String deviceSubtype = deviceId;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rechecked on the worker thread; in the activated case the thread
                            // only resends the stored cookie and returns before reaching
                            // Analytics.
                            if (UserSession.isCompanionActivated()) {
                                HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                                connection.setRequestMethod("GET");
                                String cookie = CompanionTracker.getSessionCookie();
                                if (cookie != null) {
                                    // Calendar.DATE is the day of the month, so the request fires
                                    // whenever today's number differs from the stored one, or when
                                    // nothing is stored yet and the default -1 is returned.
                                    int day = Calendar.getInstance().get(Calendar.DATE);
                                    // reactivate at most once a day
                                    if (day != UserSession.getInt("last_activated_day", -1)) {
                                        connection.addRequestProperty("Cookie", cookie);
                                        connection.connect();
                                        UserSession.putInt("last_activated_day", day);
                                    }
                                }
                                return;
                            }
                            // validGif stays false on any connection error, and
                            // Analytics.startSession is still called after the finally block with
                            // that false.
                            boolean validGif = false;
                            HttpURLConnection urlConnection = null;
                            try {
                                urlConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
                                urlConnection.setRequestMethod("GET");
                                urlConnection.connect();
                                int responseCode = urlConnection.getResponseCode();
                                validGif = isValidGifResponse(urlConnection);
                                // Both checks must hold; e.g. a 200 with an HTML body leaves
                                // activation unset, so the next call reads the file and sends the
                                // full request again.
                                if (validGif && responseCode == 200) {
                                    // getHeaderFields().get returns null when the response sets no
                                    // cookie; the resulting exception escapes the inner catches
                                    // and lands in the outer one, skipping activation and
                                    // Analytics.
                                    for (String cookie : urlConnection.getHeaderFields().get("Set-Cookie")) {
                                        if (cookie.startsWith("session_l")) {
                                            UserSession.putInt("last_activated_day", Calendar.getInstance().get(Calendar.DATE));
                                            UserSession.putString("session_cookie", cookie);
                                        }
                                    }
                                    // Every session_l cookie overwrites the stored one, so the
                                    // last such header wins.
                                    UserSession.setCompanionActivated(validGif);
                                }
                            } catch (MalformedURLException e2) {
                                GrogLog.logInfo("Malformed url");
                                e2.printStackTrace();
                            } catch (IOException e3) {
                                GrogLog.logInfo("Error when trying to connect");
                                e3.printStackTrace();
                            } finally {
                                if (urlConnection != null) {
                                    urlConnection.disconnect();
                                }
                            }
                            // The last flag tells Analytics whether this request activated the
                            // companion.
                            Analytics.startSession(LeChuckApplication.getContext(), companionInfo, device, userIdentifier, deviceSubtype, validGif);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    private boolean isValidGifResponse(HttpURLConnection urlConnection) {
                        // If either header is absent, getHeaderField returns null and the call
                        // throws, which the outer catch in run handles.
                        return urlConnection.getHeaderField("Content-Type").equalsIgnoreCase("image/gif") && urlConnection.getHeaderField("Content-Length").equalsIgnoreCase("35");
                    }
                }).start();
                // The file has been read completely before the thread starts, so closing here does
                // not affect the request.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e2) {
                    }
                }
            } catch (Throwable th) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                    }
                }
                throw th;
            }
        }
    }

    private static String encodeParam(String param) {
        // Every URL parameter above goes through this one delegate.
        return ConnectionChecker.encode(param);
    }

    private static String buildTrackingToken(String timestamp, String campaignName) {
        return "";
    }

    private static String getSessionCookie() {
        // Returns null when no cookie is stored, which skips the daily resend.
        return UserSession.getString("session_cookie", null);
    }
}
