package olx.com.delorean.view.posting.mergeaccount;

import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;

import base.BaseFragment;

/** A step of a verification walk, as the account merge is one: its draft, presenter, title and shown hooks. */
public abstract class BaseNavigationFragment extends BaseFragment {

    protected abstract void updateDraft();

    public abstract PostingBasePresenter getPresenter();

    protected abstract int getToolbarTitle();

    protected abstract void onStepShown();
}
