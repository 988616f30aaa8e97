/*
 * Lists the tracking endpoints; each constant holds a base URL that getUrl returns as stored.
 */
package unnamed;

public enum TrackingEnvironment {
    DEV("http://tracking-dev.example/h/"),
    LIVE("https://tracking.example/h/v2/"),
    LIVE_HTTP("http://tracking.example/h/v2/"),
    LIVE_ID("http://tracking-id.example/h/");


    private String url;
    TrackingEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
