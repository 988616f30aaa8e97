package v30

/** The name the valuation's result page gives the sell-instantly draft. */
typealias BookingDraftUseCase = bookingdraft.BookingDraftUseCase
