/*
 * Each function finds the menu item at a position and works on that item's Material badge. A count
 * and the KYC dot use the same badge object, which only removeBadge drops.
 */
package tools

import android.graphics.Color
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

/** The home's bottom bar: its badges (a count, or the KYC dot) on the item at an index, and its look. */
object BottomNavigationHelper {
    /**
     * index is a menu position, not an item id; a position outside the menu makes getItem throw.
     */
    private fun itemId(bottomNav: BottomNavigationView, index: Int) = bottomNav.menu.getItem(index).itemId

    fun initTab(bottomNav: BottomNavigationView, index: Int) {
        bottomNav.removeBadge(itemId(bottomNav, index))
    }

    fun setBadgeCount(bottomNav: BottomNavigationView, index: Int, count: Int) {
        // A count of zero or less removes the badge: 3 shows a badge reading 3, while 0 shows
        // nothing.
        if (count > 0) {
            bottomNav.getOrCreateBadge(itemId(bottomNav, index)).number = count
        } else {
            bottomNav.removeBadge(itemId(bottomNav, index))
        }
    }

    fun showKycBadge(bottomNav: BottomNavigationView, index: Int) {
        val badge = bottomNav.getOrCreateBadge(itemId(bottomNav, index))
        badge.clearNumber()
        badge.backgroundColor = Color.GREEN
    }

    fun hideKycBadge(bottomNav: BottomNavigationView, index: Int) {
        bottomNav.removeBadge(itemId(bottomNav, index))
    }

    fun applyStyle(bottomNav: BottomNavigationView) {
        bottomNav.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    }
}
