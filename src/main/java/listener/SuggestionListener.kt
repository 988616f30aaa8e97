package listener

import com.solrarel.ragnarok.domain.entity.feedback.SuggestionsItem

/** Hears a suggested answer picked or unpicked. */
interface SuggestionListener {
    fun onSuggestionChecked(suggestionItem: SuggestionsItem)
}
