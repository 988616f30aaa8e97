package olx.com.autosposting.presentation.valuation.view

/** An event's parameters as the tracking takes them: empty values left out. */
internal fun Map<String, Any>.toAnalyticData(): Map<String, Any> = filterValues { it.toString().isNotEmpty() }
