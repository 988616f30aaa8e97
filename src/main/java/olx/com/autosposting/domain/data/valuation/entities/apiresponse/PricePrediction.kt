package olx.com.autosposting.domain.data.valuation.entities.apiresponse

/** The car's predicted price range, as the valuation service computes it from the car's attributes. */
data class PricePrediction(val min: Long, val max: Long, val currency: String)
