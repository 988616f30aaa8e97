package listener

/** Hears a RagnarokSearchView's query as it is typed, its clearing, and its closing. */
interface RagnarokSearchViewListener {
    fun onSearchQueryChanged(query: String)

    fun onSearchCleared()

    fun onSearchClosed()
}
