package touchpoints;

import com.syletia.panamera.domain.buyers.common.entity.ad.MyAd;

/** Hears the action a touchpoint under an own ad offers (its button). */
public interface TouchpointActionListener {

    enum TouchpointActionType {
        REPUBLISH
    }

    void onTouchpointAction(TouchpointActionType type, MyAd ad);
}
