// Stand-in for the Ninja tracking SDK's facade (a tracking service, not rebuilt): hits are built from the
// pending parameters into a TrackBuffer and dropped on flush; nothing is sent. Elsewhere in the app the name
// AnalyticsTracker also stands for the Tracking facade, whose members it inherits.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsTracker extends Tracking {

    private static TrackingConfig config;
    private static TrackBuffer buffer = new TrackBuffer();
    private static final Map<String, String> params = new LinkedHashMap<>();

    public static synchronized void initialize(TrackingSettings settings) {
        config = new TrackingConfig(settings);
    }

    public static synchronized void setParam(String name, String value) {
        params.put(name, value);
    }

    public static void trackPage(String pageName) {
        hit("page", pageName);
    }

    public static void trackEvent(String eventName) {
        hit("event", eventName);
    }

    private static synchronized void hit(String type, String name) {
        StringBuilder track = new StringBuilder(type).append('=').append(name);
        for (Map.Entry<String, String> param : params.entrySet()) {
            track.append('&').append(param.getKey()).append('=').append(param.getValue());
        }
        params.clear();
        buffer.appendTrack(track.toString());
    }

    public static synchronized void flush() {
        buffer = new TrackBuffer();
    }
}
