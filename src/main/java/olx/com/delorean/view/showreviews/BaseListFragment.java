package olx.com.delorean.view.showreviews;

import base.BaseFragment;

/** A fragment that shows one list. */
public abstract class BaseListFragment extends BaseFragment {
}
