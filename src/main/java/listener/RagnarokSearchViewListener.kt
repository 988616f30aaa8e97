package listener

/** Hears a RagnarokSearchView's query as it is typed, and its clearing. */
interface RagnarokSearchViewListener {
    fun onSearchQueryChanged(query: String)

    fun onSearchCleared()
}
