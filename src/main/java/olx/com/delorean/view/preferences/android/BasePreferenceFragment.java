package olx.com.delorean.view.preferences.android;

import base.BaseFragment;

/** A developer preference screen. */
public abstract class BasePreferenceFragment extends BaseFragment {
}
