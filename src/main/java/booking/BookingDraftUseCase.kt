package booking

/** The name the inspection consent's view model gives the sell-instantly draft. */
typealias BookingDraftUseCase = bookingdraft.BookingDraftUseCase
