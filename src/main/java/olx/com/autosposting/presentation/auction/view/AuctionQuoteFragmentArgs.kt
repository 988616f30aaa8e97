package olx.com.autosposting.presentation.auction.view

import android.os.Bundle

/** The auction quote's argument: where it was opened from. */
data class AuctionQuoteFragmentArgs(val source: String?) {

    companion object {
        fun fromBundle(bundle: Bundle) = AuctionQuoteFragmentArgs(bundle.getString("source"))
    }
}
