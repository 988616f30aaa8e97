/*
 * Maps app screens to the screen-name strings returned by getValue, e.g. PROXIMITY_HOME_PAGE gives
 * "Start_Page".
 */
package unnamed;

public enum AnalyticsScreen {
    PROFILE("User_Profile"),
    PROXIMITY_HOME_PAGE("Start_Page"),
    PROXIMITY_LISTING_PAGE("Listing"),
    WALKTHROUGH("Walkthrough"),
    POSTING("Posting");

    private String value;

    AnalyticsScreen(final String screenName) {
        this.value = screenName;
    }

    public String getValue() {
        return value;
    }
}
