package olx.com.delorean.view.sendReply;

import com.syletia.panamera.app.common.activities.BaseActivity;

import di.AppComponent;
import olx.com.delorean.data.repository.HomeTrackingService;

/** The first-reply screen's base: its tracking over the app's tracking service. */
public abstract class SendReplyBaseActivity extends BaseActivity {

    private final HomeTrackingService tracking = new HomeTrackingService(AppComponent.Instances.trackingService().getValue());

    protected HomeTrackingService getTrackingService() {
        return tracking;
    }
}
