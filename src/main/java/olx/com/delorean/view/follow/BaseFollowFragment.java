package olx.com.delorean.view.follow;

import base.BaseFragment;

/** A fragment of the user's network screen. */
public abstract class BaseFollowFragment extends BaseFragment {
}
