/*
 * Two suspending lookups: the whole layout for a page source with its config, and a single widget
 * by name. Both must be called from a coroutine.
 */
package com.syletia.panamera.domain.buyers.cxe.repository

import com.syletia.panamera.domain.buyers.cxe.entity.CxeLayout
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutConfig
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutSource
import com.syletia.panamera.domain.buyers.cxe.entity.widget.CxeWidget

/** The CXE layouts of the pages and their widgets. */
interface CxeRepository {
    suspend fun getCxeLayout(layoutConfig: LayoutConfig, layoutSource: LayoutSource): CxeLayout

    suspend fun getCxeWidget(widgetName: String): CxeWidget
}
