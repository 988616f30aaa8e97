/*
 * The tab list is built once from types, and its order is the page order. createFragment picks a
 * fragment by type: the Home tab gets a NavHostFragment running the home_test_drive_navigation
 * graph, and every other type gets the date-and-time selection fragment. createFragment also
 * stores the fragment in its Tab, which is how callers reach a page's fragment through getTab.
 */
package adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solrarel.ragnarok.universal.ui.ui.meeting.fragment.B2CMeetingDateTimeSelectionFragment
import res.R
import tabs.TestDriveTabType

/** The test-drive screen's pages, one a tab type: the showroom's date picker, and the home test drive's place then date. */
class TestDriveTabAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    types: List<TestDriveTabType>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * fragment stays null until createFragment has run for this tab's position.
     */
    class Tab(val type: TestDriveTabType, var fragment: Fragment? = null)

    val tabs: LiveData<List<Tab>> = MutableLiveData(types.map { Tab(it) })

    fun getTab(position: Int): Tab? = tabs.value?.getOrNull(position)

    /**
     * Returns -1 when no tab has the type or when the list is null.
     */
    fun getPosition(type: TestDriveTabType): Int = tabs.value?.indexOfFirst { it.type == type } ?: -1

    /**
     * Any type other than Home gets the store title, and so does a position with no tab.
     */
    fun getTitle(position: Int): String = context.getString(
        if (getTab(position)?.type == TestDriveTabType.Home) R.string.home_test_drive_title else R.string.store_test_drive_title
    )

    override fun createFragment(position: Int): Fragment {
        val fragment = if (getTab(position)?.type == TestDriveTabType.Home) NavHostFragment.create(R.xml.home_test_drive_navigation)
            else B2CMeetingDateTimeSelectionFragment()
        getTab(position)?.fragment = fragment
        return fragment
    }

    /**
     * Reports 0 pages while the tab list is null.
     */
    override fun getItemCount() = tabs.value?.size ?: 0
}
