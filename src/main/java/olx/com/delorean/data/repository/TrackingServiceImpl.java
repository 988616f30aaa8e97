package olx.com.delorean.data.repository;

import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

/** The later screens' analytics events, handed to the app's one tracker (unnamed.Tracking). */
public class TrackingServiceImpl implements TrackingService {
}
