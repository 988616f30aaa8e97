/*
 * Collects device and app facts once, in a static initializer that reads the package info and
 * build fields into constants. Alongside them sit helpers for input validation, number and date
 * formatting, website URL building, color parsing and storage size. The formatters are static
 * instances built in that same initializer and shared by every caller. Several helpers read the
 * application instance, display resources or the user session, so they need the application to be
 * running. The URL builders return null when the session has no selected city.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Coordinates;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {

    /**
     * Seven comma-joined values, package name first and OS release last; empty when the package
     * lookup fails.
     */
    private static final String APP_INFO;
    private static final String PLATFORM = "android";
    private static final String OS_VERSION;
    private static final String DEVICE_NAME;
    private static final String NA = "NA";

    /**
     * Assigned only in the static initializer; it is an empty string if the package lookup fails.
     */
    private static String versionName;

    private static SimpleDateFormat dateFormat;

    private static DecimalFormat groupingFormat;

    private static DecimalFormat plainFormat;

    private static DecimalFormat integerFormat;

    /**
     * Default-locale symbols with the grouping separator forced to '.'; the decimal separator
     * stays the locale's.
     */
    private static DecimalFormatSymbols symbols;

    static {
        // Locals start empty so every constant gets a non-null value even when a lookup below
        // throws.
        String appInfo = "";
        String versionName = "";
        String osVersion = "";
        String deviceName = "";

        PackageManager pm = LeChuckApplication.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(LeChuckApplication.getInstance().getPackageName(), 0);
            // For example, package p with version 1.0 and code 5 starts as "p,1.0,5," followed by
            // board, brand, model and OS release.
            appInfo = String.format("%1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s",
                    info.packageName,
                    info.versionName,
                    info.versionCode,
                    Build.BOARD,
                    Build.BRAND,
                    Build.MODEL,
                    Build.VERSION.RELEASE);

            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Keep the empty defaults
        }
        APP_INFO = appInfo;
        // The local versionName shadows the static field, so the class name is needed to assign
        // the field.
        DeviceInfo.versionName = versionName;

        // OS Version
        try{
            osVersion = Build.VERSION.RELEASE;
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Avoids repeating the maker: with manufacturer "maker", model "maker M1" gives "Maker
            // M1", and model "M1" also gives "Maker M1". The prefix check is case-sensitive.
            if (model.startsWith(manufacturer)) {
                deviceName = capitalize(model);
            } else {
                deviceName = capitalize(manufacturer) + " " + model;
            }
        } catch (Exception ex) {
            // Any failure leaves both values empty instead of stopping class loading.
            osVersion = "";
            deviceName = "";
        }

        OS_VERSION = osVersion;
        DEVICE_NAME = deviceName;

        symbols = DecimalFormatSymbols.getInstance();
        // Grouping uses '.' whatever the locale, so with three-digit groups formatNumber(1234567)
        // gives "1.234.567".
        symbols.setGroupingSeparator('.');
        groupingFormat = new DecimalFormat();
        groupingFormat.setDecimalFormatSymbols(symbols);
        plainFormat = new DecimalFormat();
        // Day and abbreviated month follow the default locale, for example "05 Mar" in English.
        dateFormat = new SimpleDateFormat("dd MMM");
        // Pattern "0" prints no grouping or decimals and rounds half-even, so 2.5 gives "2" and
        // 3.5 gives "4".
        integerFormat = new DecimalFormat("0");
    }

    public static String getAppInfo() { return APP_INFO; }

    public static String getVersionName() { return versionName; }

    public static String getOsVersion() { return OS_VERSION; }

    public static String getPlatform() { return PLATFORM; }

    public static String getDeviceName() { return DEVICE_NAME; }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is invalid before the pattern runs, and the whole text must match,
        // not just a part of it.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isValidPhone(CharSequence target) {
        // Same rule as isValidEmail, using the platform phone pattern.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    /** The device's ANDROID_ID, which identifies this install on the backends. */
    public static String getUniqueId() {
        // Reads the secure setting on every call; nothing is cached.
        return Settings.Secure.getString(LeChuckApplication.getInstance().getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Check if Android id is in a selected slice
     */
    public static boolean isAndroidIdInLowRange() {
        // Buckets devices by the last hex digit of the hashed id. Digits 0 to 3 give true, so 4 of
        // 16 values fall in the slice; an id whose hash ends in 'a' parses to 10 and gives false.
        String androidId = HashUtils.md5(Settings.Secure.getString(LeChuckApplication.getInstance().getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID));
        String lastCharacter = androidId.substring(androidId.length() - 1);
        Integer intCharacter = null;
        // A non-hex last character is printed as a stack trace and counts as outside the slice.
        try {
            intCharacter = Integer.parseInt(lastCharacter, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intCharacter != null && intCharacter < 4;
    }

    public static String getScreenOrientationCode() {
        String orientationCode;
        try {
            // Maps the configuration to a one-letter code. An undefined orientation falls to "NA",
            // and any error is logged and also yields "NA".
            switch (DisplayUtils.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientationCode = "L";
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    orientationCode = "P";
                    break;
                case Configuration.ORIENTATION_SQUARE:
                    orientationCode = "S";
                    break;
                default:
                    orientationCode = "NA";
            }
        } catch (Throwable tr) {
            orientationCode = NA;
            GrogLog.logError("Exception getting screen orientation: " + tr.toString());
        }
        return orientationCode;
    }

    /**
     * Returns the raw Configuration constant rather than the letter code.
     */
    public static int getOrientation() {
        return DisplayUtils.getResources().getConfiguration().orientation;
    }

    /**
     * Update stored APK version
     */
    public static void updateStoredVersionFlag() {
        // Compares case-insensitively, and a null stored version counts as changed.
        String oldApkVersion = UserSession.getStoredApkVersion();
        String apkVersion = DeviceInfo.getVersionName();
        if (oldApkVersion != null && oldApkVersion.equalsIgnoreCase(apkVersion)) {
            UserSession.setApkVersionChanged(false);
        } else {
            // On a change the current name is stored, so a later call with the same version
            // reports unchanged.
            UserSession.setApkVersionChanged(true);
            UserSession.setStoredApkVersion(DeviceInfo.getVersionName());
        }
    }

    public static String getLanguage() {
        return DisplayUtils.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Makes a number with a fixed decimal length in a simple way. Good for coordinates.
     * @param in Double to be truncated where decimals can only use the "." character.
     * @return Number with the fixed decimal length in double format
     */
    public static double normalizeDecimal(double in) {
        // Forces '.' as the decimal separator so Double.parseDouble can read the result whatever
        // the locale.
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setDecimalSeparator('.');
        // The pattern comes from an experiment value; with a pattern such as "0.0000", 12.345678
        // becomes 12.3457.
        DecimalFormat format = new DecimalFormat(ApptimizeExperiments.coordinatesLengthFormat.value(), formatSymbols);
        return Double.parseDouble(format.format(in));
    }

    /**
     * Formats the coordinates in a single string.
     */
    public static String formatCoordinates(Coordinates coordinates) {
        // Joins latitude and longitude with a comma and a space, so -34.6 and -58.4 give "-34.6,
        // -58.4".
        return String.format("%s, %s", String.valueOf(coordinates.getLatitude()),
                String.valueOf(coordinates.getLongitude()));
    }

    /**
     * Formats a big number with separators
     */
    public static String formatNumber(double value) {
        return groupingFormat.format(value);
    }

    /**
     * Generate URL to an Item in the website
     * @param item ItemData
     * @return URL string
     */
    public static String buildItemUrl(ItemData item) {
        String itemUrl = null;
        if (UserSession.getSelectedLocation() != null && UserSession.getSelectedLocation().getCity() != null) {
            String slug = item.getSlug();
            if (!TextUtils.isEmpty(slug) && slug.indexOf('/') != -1) {
                itemUrl = "https://" + UserSession.getSelectedLocation().getCity().getUrl() + slug.substring(slug.lastIndexOf('/'));
            }
        }
        return itemUrl;
    }

    /**
     * Generate a URL to a search, it only use Category.getSlug and search text
     * @param category Category
     * @param text Text
     * @return Website link
     */
    public static String buildCategoryUrl(Category category, String text) {
        String url = null;
        // Needs a selected city and at least a category or some text; otherwise it returns null.
        if (UserSession.getSelectedLocation() != null && UserSession.getSelectedLocation().getCity() != null &&
                (category != null || !TextUtils.isEmpty(text))) {
            boolean hasCategory;
            StringBuilder sb = new StringBuilder();
            sb.append("https://");
            sb.append(UserSession.getSelectedLocation().getCity().getUrl());
            // Any search text adds the "/nf" segment before the category.
            if (!TextUtils.isEmpty(text)) {
                sb.append("/nf");
            }
            hasCategory = false;
            if (category != null) {
                String slug = category.getSlug();
                // A category counts only if its slug contains a slash, and then only its last
                // segment is appended.
                if (!TextUtils.isEmpty(slug) && slug.indexOf('/') != -1) {
                    hasCategory = true;
                    sb.append(slug.substring(slug.lastIndexOf('/')));
                }
            }
            if (!TextUtils.isEmpty(text)) {
                sb.append("/");
                // Without a usable category the text goes under "search/". Text "red car" alone
                // gives city url + "/nf/search/red%20car"; with category slug "x/cars" it gives
                // city url + "/nf/cars/red%20car", because Uri.encode turns spaces into %20.
                if (!hasCategory) {
                    sb.append("search/");
                }
                sb.append(Uri.encode(text));
            }
            url = sb.toString();
        }

        return url;
    }

    // Formats a date as day and short month
    public static String formatShortDate(Date date) {
        return dateFormat.format(date);
    }

    public static DecimalFormat getIntegerFormat() {
        // Returns the shared instance, so a caller that changes it changes every later use.
        return integerFormat;
    }

    private static String capitalize(String str) {
        // Null or empty gives "", and only the first character is changed: "maker" becomes
        // "Maker".
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public static int parseColorOrDefault(String colorString) {
        int accentColor;
        // An empty string, or one that Color.parseColor rejects, falls back to the accent color;
        // "#FF0000" parses to opaque red.
        if(!TextUtils.isEmpty(colorString)){
            try {
                accentColor = Color.parseColor(colorString);
            }catch (IllegalArgumentException e){
                //Default color if parsing fails
                accentColor = DisplayUtils.getColor(R.color.accent);
            }
        }else{
            //Default color if no accentColor value is found
            accentColor = DisplayUtils.getColor(R.color.accent);
        }
        return accentColor;
    }

    /**
     * Get available mobile space
     *
     * @return Available space in bytes
     */
    public static long getAvailableStorageBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        statFs.restat(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Block size times free blocks, computed in long: 4096-byte blocks with 1000 free give
        // 4,096,000 bytes.
        return blockSize * availableBlocks;
    }

}
