package com.syletia.panamera.domain.buyers.cxe.entity.uiwidgets

import com.syletia.panamera.domain.buyers.cxe.entity.widget.CxeWidget
import com.syletia.panamera.domain.buyers.listings.entity.SearchExperienceWidget

/** A carousel of links, shown from its CXE widget. */
class CxeCarousal : SearchExperienceWidget {
    var widget: CxeWidget? = null
}
