package v30

/** The name the valuation's result page gives the sell-instantly config. */
typealias GetAutoBookingConfigUseCase = autobooking.GetAutoBookingConfigUseCase
