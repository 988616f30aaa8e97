package olx.com.autosposting.domain.data.leadtracker.entities

/** The lead's progress as the service tracks it: its stages in order and the car. */
data class LeadTrackerResponse(val stages: List<Stage>, val carData: CarData?)

/** A stage (appointment, inspection, auction): whether it is done, what it says, and what it asks of the seller. */
data class Stage(
    val key: String,
    val title: String?,
    val description: String?,
    val completed: Boolean,
    val attributes: StageAttributes?,
    val userEngagement: TrackerUserEngagement?
)

data class StageAttributes(val values: List<EventValue>?)

data class EventValue(val key: String, val message: String?, val value: String?)

/** The deal the auction offers: done once the seller answered, with the price the service recommends. */
data class TrackerUserEngagement(val done: Boolean, val recommendedPrice: Double?, val userInput: UserInput)

/** The seller's expected price: the bottom sheet's texts, the prices suggested and how far from the recommended one a price may be. */
data class UserInput(
    val title: String,
    val inputLabel: String,
    val currency: String,
    val priceSuggestions: List<String>,
    val priceRangePercentage: Int,
    val highHint: String,
    val lowHint: String,
    val rangeHint: String
)

/** The car of the lead. */
data class CarData(val carId: String?, val make: String?, val model: String?, val year: String?, val variant: String?, val mileage: String?)

/** The answer to the seller's expected price. */
data class CustomerExpectationResponse(val success: Boolean)

/** A refusal's message. */
data class ErrorResponse(val error: String?)

/** The auction widget's lead: its car. */
data class AuctionWidgetLeadResponse(val carData: CarData)
