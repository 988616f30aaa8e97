/*
 * Builds the NavDirections for the auction quote's three navigation actions. Each pairs an action
 * id with a Bundle of string arguments, which NavController.navigate reads through getActionId and
 * getArguments.
 */
package olx.com.autosposting.presentation.auction.view

import android.os.Bundle
import androidx.navigation.NavDirections
import olx.com.autosposting.R

/** The auction quote's ways on: the lead tracker, the seller's details and a linked page. */
class AuctionQuoteFragmentDirections private constructor() {

    /**
     * Private, so callers see only the NavDirections interface.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        /**
         * The keys must match the argument names the destination reads; null ids are stored in the
         * bundle as null.
         */
        fun actionAuctionQuoteFragmentToLeadTrackerFragment(bookingId: String?, leadId: String?): NavDirections =
            Action(R.id.action_auctionQuoteFragment_to_leadTrackerFragment, Bundle().apply {
                putString("booking_id", bookingId)
                putString("lead_id", leadId)
            })

        fun actionAuctionQuoteFragmentToValuationUserDetailFragment(source: String?, flowType: String?): NavDirections =
            Action(R.id.action_auctionQuoteFragment_to_valuationUserDetailFragment, Bundle().apply {
                putString("source", source)
                putString("flow_type", flowType)
            })

        /**
         * Each of the four values may be null and is put into the bundle as it is.
         */
        fun actionAuctionQuoteFragmentToAutoPostingWebViewFragment(source: String?, flowType: String?, url: String?, title: String?): NavDirections =
            Action(R.id.action_auctionQuoteFragment_to_autoPostingWebViewFragment, Bundle().apply {
                putString("source", source)
                putString("flow_type", flowType)
                putString("url", url)
                putString("title", title)
            })
    }
}
