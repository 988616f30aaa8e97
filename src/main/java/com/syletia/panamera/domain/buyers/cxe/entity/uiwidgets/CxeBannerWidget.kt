package com.syletia.panamera.domain.buyers.cxe.entity.uiwidgets

import com.syletia.panamera.domain.buyers.cxe.entity.widget.CxeWidget
import com.syletia.panamera.domain.buyers.listings.entity.SearchExperienceWidget

/** A banner with its call to action, shown from its CXE widget. */
class CxeBannerWidget : SearchExperienceWidget {
    var widget: CxeWidget? = null
}
