/*
 * Displays one quote section as a single text view's text.
 */
package olx.com.autosposting.presentation.auction.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import olx.com.autosposting.domain.data.auction.entities.QuoteSection

/** The quote's terms sheet: the bottom-sheet section's title and text. */
class AuctionBottomSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * Replaces any earlier text: the title and description go on separate lines, and whichever is
     * null is skipped.
     */
    fun bindSection(section: QuoteSection) {
        text = listOfNotNull(section.title, section.description).joinToString("\n")
    }
}
