package olx.com.autosposting.domain.data.booking.entities

/** One value of a car attribute (a make, a model, a year), with its picture when it has one. */
data class ValuationAttributeData(val key: String, val label: String, val icon: String?)

/** The values of a car attribute: all of them, the popular ones, and a description. */
data class ValuationAttributeDataResponse(
    val description: String?,
    val list: List<ValuationAttributeData>,
    val popular_list: List<ValuationAttributeData>?
)
