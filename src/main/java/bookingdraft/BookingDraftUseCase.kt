package bookingdraft

import olx.com.autosposting.domain.data.common.AutosPostingDraft
import repository.BookingDraftRepository

/** The sell-instantly draft for the booking steps: the one kept, or a fresh one before any step saved it. */
class BookingDraftUseCase(private val repository: BookingDraftRepository = BookingDraftRepository()) {

    fun getDraft(): AutosPostingDraft = repository.getDraft() ?: AutosPostingDraft()

    fun getBookingDraft(): AutosPostingDraft = getDraft()

    fun saveDraft(draft: AutosPostingDraft) = repository.saveDraft(draft)
}
