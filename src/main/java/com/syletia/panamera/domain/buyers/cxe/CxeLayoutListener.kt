package com.syletia.panamera.domain.buyers.cxe

import com.syletia.panamera.domain.buyers.listings.entity.SearchExperienceWidget

/** Hears the widgets of a CXE layout once they have come (on a background thread). */
interface CxeLayoutListener {
    fun addCxeWidgets(widgets: List<SearchExperienceWidget>)
}
