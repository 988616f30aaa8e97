package com.syletia.panamera.domain.buyers.cxe.entity.section

import com.syletia.panamera.domain.buyers.cxe.entity.widget.CxeWidget

/** One section of a CXE layout: its widgets, in order. */
class LayoutSection(val widgets: List<CxeWidget>)
