package olx.com.delorean.view.dynamicform;

import base.BaseFragment;

/** A fragment of the dynamic form's screens. */
public abstract class BaseFragment2 extends BaseFragment {
}
