package olx.com.autosposting.domain.usecase.booking

import bookingdraft.BookingDraftUseCase

/** The contacts the seller gives for the booking, kept in the draft. */
class UserDetailUseCase(private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase()) {

    fun updateEmail(email: String) = bookingDraftUseCase.saveDraft(bookingDraftUseCase.getDraft().apply { leadEmail = email })

    fun updatePhone(phone: String) = bookingDraftUseCase.saveDraft(bookingDraftUseCase.getDraft().apply { leadMobileNumber = phone })
}
