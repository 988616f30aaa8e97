package olx.com.delorean.data.repository;

import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import java.util.Map;

import unnamed.AnalyticsTracker;

/** The later screens' analytics events, handed to the app's one tracker (unnamed.Tracking). */
public class TrackingServiceImpl implements TrackingService {

    @Override
    public void trackEvent(String name, Map<String, Object> params) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            AnalyticsTracker.setParam(param.getKey(), String.valueOf(param.getValue()));
        }
        AnalyticsTracker.trackEvent(name);
    }
}
