package com.syletia.panamera.domain.buyers.listings.repository

import olx.com.delorean.domain.entity.category.ICategorization

/** The search the results show: a new search experience and its category filter. */
interface ResultsContextRepository : SearchExperienceContextRepository {
    fun createSearchExperienceResultsContext()

    fun setCategoryFilter(category: ICategorization?)
}
