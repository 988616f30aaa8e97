package olx.com.delorean.view.realestateprojects;

import base.BaseViewFragment;

/** A page of a project's detail. */
public abstract class RealEstateMapBaseFragment extends BaseViewFragment {
}
