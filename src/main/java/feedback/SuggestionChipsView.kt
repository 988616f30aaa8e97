/*
 * Turns a list of suggestions into checkable chips and keeps each item's isSelected in step with
 * its chip. selectedChips reads the current picks back from the items themselves. The listener, if
 * one is set, hears of each change.
 */
package feedback

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.solrarel.ragnarok.domain.entity.feedback.SuggestionsItem
import listener.SuggestionListener

/** A feedback's suggested answers as checkable chips; each pick or unpick is handed to the listener. */
class SuggestionChipsView(context: Context, attrs: AttributeSet?) : ChipGroup(context, attrs) {

    private var suggestions: List<SuggestionsItem> = emptyList()
    private var listener: SuggestionListener? = null

    val selectedChips: List<SuggestionsItem>
        get() = suggestions.filter { it.isSelected }

    fun setSuggestionListener(listener: SuggestionListener) {
        this.listener = listener
    }

    /**
     * Replaces every chip; the list is kept by reference, and its items are changed in place as
     * their chips are toggled.
     */
    fun setSuggestions(suggestions: List<SuggestionsItem>) {
        this.suggestions = suggestions
        removeAllViews()
        for (item in suggestions) {
            addView(Chip(context).apply {
                text = item.title
                isCheckable = true
                isChecked = item.isSelected
                // The listener is attached after isChecked is set, so showing an item's saved
                // state does not report it as a new pick.
                setOnCheckedChangeListener { _, checked ->
                    item.isSelected = checked
                    listener?.onSuggestionChecked(item)
                }
            })
        }
    }
}
