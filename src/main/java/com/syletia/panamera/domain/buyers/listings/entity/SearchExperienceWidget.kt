package com.syletia.panamera.domain.buyers.listings.entity

/** A widget that a search experience page (the landing) shows among its content. */
interface SearchExperienceWidget
