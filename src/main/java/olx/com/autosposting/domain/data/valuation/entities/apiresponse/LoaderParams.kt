package olx.com.autosposting.domain.data.valuation.entities.apiresponse

/** What the valuation's loader page is asked for: the car's make and model in the user's language. */
data class LoaderParams(val locale: String, val make: Make, val model: Model)

data class Make(val id: String, val name: String)

data class Model(val id: String, val name: String)
