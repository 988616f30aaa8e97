/*
 * Stacks a TabLayout over a ViewPager that fills the remaining height, and links the two with
 * setupWithViewPager so the tabs take their titles from the adapter. setSelectedTab has to come
 * before setTabs, because the index is applied only when the adapter is set.
 */
package com.syletia.panamera.app.buyers.adDetails.views.damage_report

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import olx.com.delorean.view.BaseFragment3

/** Tabs over pages of fragments, a tab a page, opening on the tab selected. */
class TabbedFragmentHolder(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val tabLayout = TabLayout(context)
    /**
     * FragmentPagerAdapter places its fragments by the pager's id, so the pager needs an id of its
     * own.
     */
    private val pager = ViewPager(context).apply { id = View.generateViewId() }
    private var selectedTab = 0

    init {
        orientation = VERTICAL
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setSelectedTab(index: Int) {
        selectedTab = index
    }

    fun setTabs(tabs: List<BaseFragment3>, fragmentManager: FragmentManager) {
        // Only the page on screen is resumed, while the other pages are held at started.
        pager.adapter = object : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size

            override fun getItem(position: Int) = tabs[position].fragment

            override fun getPageTitle(position: Int) = tabs[position].title
        }
        tabLayout.setupWithViewPager(pager)
        // The index defaults to 0, and ViewPager clamps an index past the last tab to the last
        // page.
        pager.currentItem = selectedTab
    }

    fun setTabLayoutMode(mode: Int) {
        tabLayout.tabMode = mode
    }
}
