/*
 * Turns CXE layouts and single widgets from CxeRepository into SearchExperienceWidget items in the
 * background and hands them to a CxeLayoutListener. Both public methods launch an IO coroutine and
 * map each fetched CxeWidget by templateName through getCxeWidget. They report results through
 * addCxeWidgets instead of a return value.
 */
package com.syletia.panamera.domain.buyers.cxe.usecase

import com.syletia.panamera.domain.buyers.cxe.CxeLayoutListener
import com.syletia.panamera.domain.buyers.cxe.entity.CxeLayout
import com.syletia.panamera.domain.buyers.cxe.entity.CxeWidgetType
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutConfig
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutSource
import com.syletia.panamera.domain.buyers.cxe.entity.section.LayoutSection
import com.syletia.panamera.domain.buyers.cxe.entity.uiwidgets.CxeBannerWidget
import com.syletia.panamera.domain.buyers.cxe.entity.uiwidgets.CxeCarousal
import com.syletia.panamera.domain.buyers.cxe.entity.widget.CxeWidget
import com.syletia.panamera.domain.buyers.cxe.repository.CxeRepository
import com.syletia.panamera.domain.buyers.listings.entity.SearchExperienceWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GetCxeLayoutUseCase(private val cxeRepository: CxeRepository) {

    private val job = Job()
    /**
     * Coroutines launched by getWidgetsData are children of job, so they share its lifetime.
     */
    private val customScope = CoroutineScope(job + Dispatchers.IO)
    private fun addCxeWidgetToSearchExperienceWidget(layout: CxeLayout?, widgets: MutableList<SearchExperienceWidget>, cxeLayoutListener: CxeLayoutListener) {
        // forEach returns Unit, so ?.also runs only when layout and its sections are non-null. The
        // listener then gets the list even if no widget matched, e.g. two sections of unknown
        // templates give an empty list.
        layout?.sections?.forEach { it.widgets.forEach { widget -> getCxeWidget(widget)?.let { widgets.add(it) } } }
            ?.also { cxeLayoutListener.addCxeWidgets(widgets) }
    }

    private fun getCxeWidget(widget: CxeWidget): SearchExperienceWidget? {
        // Only the banner and carousel templates are mapped; any other templateName yields null,
        // and both callers drop it.
        return when (widget.templateName) {
            CxeWidgetType.STATIC_IMAGE_WITH_CTA_WIDGET.type -> {
                CxeBannerWidget().apply {
                    this.widget = widget
                }
            }
            CxeWidgetType.IMAGE_CAROUSAL.type -> {
                CxeCarousal().apply {
                    this.widget = widget
                }
            }
            else -> null
        }
    }

    fun getCxeWidgets(layoutConfig: LayoutConfig, cxeLayoutListener: CxeLayoutListener, layoutSource: LayoutSource): List<SearchExperienceWidget> {

        val widgets = mutableListOf<SearchExperienceWidget>()

        GlobalScope.launch(Dispatchers.IO) {

            // runCatching turns any exception from the repository into a null layout, so a failed
            // fetch never calls the listener.
            val cxeLayout = runCatching { cxeRepository.getCxeLayout(layoutConfig, layoutSource) }.getOrNull()

            addCxeWidgetToSearchExperienceWidget(cxeLayout, widgets, cxeLayoutListener)
        }

        // The list is returned before the coroutine fills it, so it starts empty; the filled list
        // reaches the caller through the listener.
        return widgets
    }

    fun getWidgetsData(widgetName: String, cxeLayoutListener: CxeLayoutListener) {

        val widgets = mutableListOf<SearchExperienceWidget>()
        customScope.launch(Dispatchers.IO) {
            // A repository exception or an unmapped template means the listener is never called;
            // on success it receives a one-item list.
            runCatching { cxeRepository.getCxeWidget(widgetName) }.getOrNull()?.run {
                getCxeWidget(this)?.let {
                    widgets.add(it)
                    cxeLayoutListener.addCxeWidgets(widgets)
                }
            }
        }
    }
}
