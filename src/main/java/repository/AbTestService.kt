package repository

/** The name the auction quote gives the draft's store. */
typealias AbTestService = BookingDraftRepository
