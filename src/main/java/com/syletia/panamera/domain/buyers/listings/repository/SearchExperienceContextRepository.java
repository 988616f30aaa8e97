package com.syletia.panamera.domain.buyers.listings.repository;

import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.listings.common.SearchExperienceContext;

/** The search being set up and how its results are shown, shared by the filters and the results. */
public interface SearchExperienceContextRepository {

    SearchExperienceFilters getSearchExperienceFilters();

    SearchExperienceContext getSearchExperienceResultsContext();
}
