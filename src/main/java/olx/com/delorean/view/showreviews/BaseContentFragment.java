package olx.com.delorean.view.showreviews;

import base.BaseFragment;

/** A fragment that fills its screen's content. */
public abstract class BaseContentFragment extends BaseFragment {
}
