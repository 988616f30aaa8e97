package com.syletia.panamera.app.buyers.adDetails.fragments;

import base.BaseFragment;

/** The base of an ad page's fragments, hosted by ItemDetailsActivity. */
public abstract class BaseAdDetailsFragment extends BaseFragment {
}
