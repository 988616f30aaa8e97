package olx.com.autosposting.domain.data.valuation.entities.apiresponse

/** The prices the valuation service predicts for the car; none when it could not price it. */
data class SIPricePredictionResponseEntity(val predictions: List<PricePrediction>?)
