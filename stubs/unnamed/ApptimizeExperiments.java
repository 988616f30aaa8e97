// Stand-in for the app's wrapper over the Apptimize A/B-testing service (not rebuilt): each experiment
// answers the setting "ab_" + its member name (or, for isTestActive, its test name) in the default
// SharedPreferences, e.g. ab_shouldForceLoginNewUser=true; without one it answers its default (original)
// variant, so no test is active. Metrics and attributes are dropped. AdConfig is the same wrapper under
// another name.
package unnamed;

import android.preference.PreferenceManager;

import com.norravia.olx.LeChuckApplication;

public class ApptimizeExperiments {

    public static final String SETTING_PREFIX = "ab_";

    private static String setting(String name) {
        return PreferenceManager.getDefaultSharedPreferences(LeChuckApplication.getInstance()).getString(SETTING_PREFIX + name, null);
    }

    private static boolean flag(String name, boolean defaultValue) {
        String value = setting(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private static int number(String name, int defaultValue) {
        String value = setting(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public enum PriceSuggestVariant {
        original, suggestBar, suggestText
    }

    /** A dynamic variable: the stand-in always holds its default value. */
    public static class Variable<T> {
        private final T defaultValue;

        Variable(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        public T value() {
            return defaultValue;
        }
    }

    public static final Variable<String> coordinatesLengthFormat = new Variable<>("0.000");

    public static void trackMetric(String metric) {
    }

    public static void setUserAttribute(String name, String value) {
    }

    public static void runSuggestPriceTest() {
    }

    public static boolean isTestActive(String testName) {
        return flag(testName, false);
    }

    public static String getTrackingExtra() {
        return "";
    }

    // Parent category ids of the vertical categories.
    public static int getCarsCategoryId() {
        return 1;
    }

    public static int getRealEstateCategoryId() {
        return 2;
    }

    public static int getSpecialCategoryId() {
        return -1;
    }

    public static PriceSuggestVariant getPriceSuggestVariant() {
        String value = setting("getPriceSuggestVariant");
        return value == null ? PriceSuggestVariant.original : PriceSuggestVariant.valueOf(value);
    }

    public static int getHomeAwarenessCardType() {
        return number("getHomeAwarenessCardType", 0);
    }

    public static String getFacebookProfileImageUrl() {
        return "https://graph.facebook.com/%s/picture?type=large";
    }

    public static int getProximityBucketSize() {
        return number("getProximityBucketSize", 5);
    }

    public static int getBucketSize() {
        return number("getBucketSize", 5);
    }

    public static int getBoundingBoxRange() {
        return number("getBoundingBoxRange", 50);
    }

    public static int getShowItemsYoungerThanDays() {
        return number("getShowItemsYoungerThanDays", 30);
    }

    public static int getLocationUpdateMinutes() {
        return number("getLocationUpdateMinutes", 30);
    }

    public static int getLocationUpdateDistance() {
        return number("getLocationUpdateDistance", 1000);
    }

    public static boolean hasItemAgeFilter() {
        return flag("hasItemAgeFilter", false);
    }

    public static boolean isProximityHomeEnabled() {
        return flag("isProximityHomeEnabled", false);
    }

    public static boolean isProximityListingEnabled() {
        return flag("isProximityListingEnabled", false);
    }

    public static boolean isProximityCarsAndRealEstateEnabled() {
        return flag("isProximityCarsAndRealEstateEnabled", false);
    }

    public static boolean isNewChatEnabled() {
        return flag("isNewChatEnabled", false);
    }

    public static boolean isNewChatTrackingEnabled() {
        return flag("isNewChatTrackingEnabled", false);
    }

    public static boolean isWalletEnabled() {
        return flag("isWalletEnabled", true);
    }

    public static boolean isSavedSearchesEnabled() {
        return flag("isSavedSearchesEnabled", true);
    }

    public static boolean isRequirePhotosEnabled() {
        return flag("isRequirePhotosEnabled", false);
    }

    public static boolean isPhotoCheckDisabled() {
        return flag("isPhotoCheckDisabled", false);
    }

    public static boolean isSimplePostingEnabled() {
        return flag("isSimplePostingEnabled", false);
    }

    public static boolean isMapViewEnabledForCategory(int listMode) {
        return flag("isMapViewEnabledForCategory", false);
    }

    public static boolean isMapViewDefaultForCategory(int listMode) {
        return flag("isMapViewDefaultForCategory", false);
    }

    public static boolean isPriceSuggestActive() {
        return flag("isPriceSuggestActive", false);
    }

    public static boolean isSuggestBarActive() {
        return flag("isSuggestBarActive", false);
    }

    public static boolean isSuggestTextActive() {
        return flag("isSuggestTextActive", false);
    }

    public static boolean isHomeAwarenessCardEnabled() {
        return flag("isHomeAwarenessCardEnabled", false);
    }

    public static boolean isFabricLogReportEnabled() {
        return flag("isFabricLogReportEnabled", false);
    }

    public static boolean isHomeClearTaskEnabled() {
        return flag("isHomeClearTaskEnabled", false);
    }

    public static boolean isPublishActivityEnabled() {
        return flag("isPublishActivityEnabled", false);
    }

    public static boolean isNewInboxEnabled() {
        return flag("isNewInboxEnabled", false);
    }

    public static boolean shouldForceLogin() {
        return flag("shouldForceLogin", false);
    }

    public static boolean shouldForceLoginNewUser() {
        return flag("shouldForceLoginNewUser", false);
    }

    public static boolean shouldForceLoginSeller() {
        return flag("shouldForceLoginSeller", false);
    }

    public static boolean shouldForceLoginBuyer() {
        return flag("shouldForceLoginBuyer", false);
    }
}
