/*
 * Feeds a ViewPager one IntentWidgetFragment per widget, built from the widget's position, title
 * and deep link; only the page shown is resumed.
 */
package it

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syletia.panamera.domain.buyers.cxe.entity.bff.BFFWidget

/** One page for each intent widget. */
class WidgetPagerAdapter(fragmentManager: FragmentManager, private val widgets: List<BFFWidget>, private val categoryId: String?) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The position indexes the list directly, so it must stay below getCount.
     */
    override fun getItem(position: Int): Fragment = IntentWidgetFragment.newInstance(position, widgets[position].title, widgets[position].deeplink)

    override fun getCount() = widgets.size
}
