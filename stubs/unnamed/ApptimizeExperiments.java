// Stand-in for the app's wrapper over the Apptimize A/B-testing service (not rebuilt): every experiment
// answers its default (original) variant, so no test is active; metrics and attributes are dropped.
// AdConfig is the same wrapper under another name.
package unnamed;

public class ApptimizeExperiments {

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
        return false;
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
        return PriceSuggestVariant.original;
    }

    public static int getHomeAwarenessCardType() {
        return 0;
    }

    public static String getFacebookProfileImageUrl() {
        return "https://graph.facebook.com/%s/picture?type=large";
    }

    public static int getProximityBucketSize() {
        return 5;
    }

    public static int getBucketSize() {
        return 5;
    }

    public static int getBoundingBoxRange() {
        return 50;
    }

    public static int getShowItemsYoungerThanDays() {
        return 30;
    }

    public static int getLocationUpdateMinutes() {
        return 30;
    }

    public static int getLocationUpdateDistance() {
        return 1000;
    }

    public static boolean hasItemAgeFilter() {
        return false;
    }

    public static boolean isProximityHomeEnabled() {
        return false;
    }

    public static boolean isProximityListingEnabled() {
        return false;
    }

    public static boolean isProximityCarsAndRealEstateEnabled() {
        return false;
    }

    public static boolean isNewChatEnabled() {
        return false;
    }

    public static boolean isNewChatTrackingEnabled() {
        return false;
    }

    public static boolean isWalletEnabled() {
        return true;
    }

    public static boolean isSavedSearchesEnabled() {
        return true;
    }

    public static boolean isRequirePhotosEnabled() {
        return false;
    }

    public static boolean isPhotoCheckDisabled() {
        return false;
    }

    public static boolean isSimplePostingEnabled() {
        return false;
    }

    public static boolean isMapViewEnabledForCategory(int listMode) {
        return false;
    }

    public static boolean isMapViewDefaultForCategory(int listMode) {
        return false;
    }

    public static boolean isPriceSuggestActive() {
        return false;
    }

    public static boolean isSuggestBarActive() {
        return false;
    }

    public static boolean isSuggestTextActive() {
        return false;
    }

    public static boolean isHomeAwarenessCardEnabled() {
        return false;
    }

    public static boolean isFabricLogReportEnabled() {
        return false;
    }

    public static boolean isHomeClearTaskEnabled() {
        return false;
    }

    public static boolean isPublishActivityEnabled() {
        return false;
    }

    public static boolean isNewInboxEnabled() {
        return false;
    }

    public static boolean shouldForceLogin() {
        return false;
    }

    public static boolean shouldForceLoginNewUser() {
        return false;
    }

    public static boolean shouldForceLoginSeller() {
        return false;
    }

    public static boolean shouldForceLoginBuyer() {
        return false;
    }
}
