package olx.com.delorean.view.sendReply;

import com.syletia.panamera.app.common.activities.BaseActivity;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextRepository;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/** The first-reply screen's base: its tracking, which sends an experiment variant set for one event with it. */
public abstract class SendReplyBaseActivity extends BaseActivity {

    private final ReplyTracking tracking = new ReplyTracking();

    protected ReplyTracking getTrackingService() {
        return tracking;
    }

    public static class ReplyTracking implements TrackingContextRepository {

        private String experimentVariant;
        private String origin;

        @Override
        public void setSingleEventExperimentVariant(String variant) {
            experimentVariant = variant;
        }

        @Override
        public void setOriginReplyFlow(String origin) {
            this.origin = origin;
        }

        @Override
        public void setOriginPostingFlow(String origin) {
        }

        public void itemIntentChat(AdItem ad, String selectFrom) {
            Map<String, Object> params = new HashMap<>();
            params.put("item_id", ad.getId());
            params.put("select_from", String.valueOf(selectFrom));
            if (origin != null) {
                params.put("origin", origin);
            }
            if (experimentVariant != null) {
                params.put("experiment_variant", experimentVariant);
                experimentVariant = null;
            }
            AppComponent.Instances.trackingService().getValue().trackEvent("item_intent_chat", params);
        }
    }
}
