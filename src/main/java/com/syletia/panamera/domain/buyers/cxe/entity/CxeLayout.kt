package com.syletia.panamera.domain.buyers.cxe.entity

import com.syletia.panamera.domain.buyers.cxe.entity.section.LayoutSection

/** A page's CXE layout: its sections, top to bottom. */
class CxeLayout(val sections: List<LayoutSection>?)
