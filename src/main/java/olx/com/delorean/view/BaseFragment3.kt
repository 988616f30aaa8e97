package olx.com.delorean.view

import androidx.fragment.app.Fragment

/** A tab of a tabbed page: its title and the fragment it shows. */
class BaseFragment3(val title: String, val fragment: Fragment)
