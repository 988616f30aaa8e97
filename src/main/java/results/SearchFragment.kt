package results

import android.os.Bundle
import home.BaseFragment3

/**
 * The results of the search a deep link set (the search the results read: its category, place, filters and order):
 * the home's feed list, listed again when the filters or the order change.
 */
class SearchFragment : BaseFragment3() {
    companion object {
        /** The experiment variant, origin, ad and tracking bundle only say where the search came from; nothing here tracks it. */
        fun newInstance(experimentVariant: String, selectFrom: String, itemId: String, trackingHelper: Bundle?) = SearchFragment()
    }
}
