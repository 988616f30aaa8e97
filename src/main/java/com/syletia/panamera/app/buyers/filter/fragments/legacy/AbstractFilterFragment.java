package com.syletia.panamera.app.buyers.filter.fragments.legacy;

/** The filter screens that list fields for a search (the filters and the landing's). */
public abstract class AbstractFilterFragment extends BaseFilterFragment {
}
