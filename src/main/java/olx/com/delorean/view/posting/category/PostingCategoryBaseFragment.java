package olx.com.delorean.view.posting.category;

import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

/** The first category step's names for the step base: its draft holder, title and step completion. */
public abstract class PostingCategoryBaseFragment extends AbTestService {

    protected final PostingDraftRepository draftHolder = postingDraftManager;

    public abstract int getTitleResId();

    @Override
    public int getTitleRes() {
        return getTitleResId();
    }

    protected void completeStep(PostingFlow.PostingFlowStep step) {
        goToStep(step);
    }
}
