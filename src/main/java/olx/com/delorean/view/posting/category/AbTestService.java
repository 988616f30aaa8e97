/*
 * A step base for the posting walk. onAttach casts the host context to PostingActivity, so a step
 * can be attached only to that activity. On view creation, the step titles the host's toolbar from
 * getTitleRes, runs the base setup and then calls startPresenter, an empty hook for subclasses.
 * All steps share the draft repository singleton, while each step has its own tracking helper.
 */
package olx.com.delorean.view.posting.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syletia.panamera.app.seller.posting.activities.PostingActivity;
import com.syletia.panamera.app.seller.posting.fragments.CarInfoUseCase;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import base.BaseFragment;

/**
 * A category step of the posting walk: hosted by PostingActivity (its postingActivity), titled by
 * getTitleRes(), filling in the draft; goToStep hands the finished step to the host.
 */
public abstract class AbTestService extends BaseFragment {

    protected PostingActivity postingActivity;
    /**
     * The same INSTANCE serves every step, so a draft edited in one step is seen by the next.
     */
    protected final PostingDraftRepository postingDraftManager = PostingDraftRepository.INSTANCE;
    private final CarInfoUseCase.PostingTracking trackingUtils = new CarInfoUseCase.PostingTracking();

    public abstract PostingBasePresenter getPresenter();

    public abstract void updateDraft();

    public abstract int getTitleRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails here with a ClassCastException.
        postingActivity = (PostingActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This call relies on onAttach having set postingActivity.
        postingActivity.setToolbarTitle(getString(getTitleRes()));
        super.onViewCreated(view, savedInstanceState);
        // The presenter starts only after the base class's onViewCreated has run.
        startPresenter();
    }

    public void startPresenter() {
    }

    protected void goToStep(PostingFlow.PostingFlowStep step) {
        // The host decides which step follows the completed one.
        postingActivity.onStepCompleted(step);
    }

    protected CarInfoUseCase.PostingTracking getTrackingUtils() {
        return trackingUtils;
    }
}
