package olx.com.autosposting.domain.data.booking.entities.apiresponse

/** One step of the attribute wizard: the car attribute asked and where its values are fetched. */
data class ValuationAttributeField(val id: String, val key: String, val label: String, val valueUrl: String)
