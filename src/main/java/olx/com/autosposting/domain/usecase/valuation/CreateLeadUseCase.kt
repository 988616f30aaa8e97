package olx.com.autosposting.domain.usecase.valuation

import repository.BookingDraftRepository

/** A new seller's lead for the draft's car on the autos service (UpdateLeadUseCase's call with no lead id yet). */
class CreateLeadUseCase(
    private val bookingDraftRepository: BookingDraftRepository = BookingDraftRepository(),
    private val updateLeadUseCase: UpdateLeadUseCase = UpdateLeadUseCase()
) {
    suspend fun execute(phoneNumber: String, isNewLead: Boolean) = CreatedLead(Lead(updateLeadUseCase.execute(
        phoneNumber, if (isNewLead) "" else bookingDraftRepository.getDraft()?.leadId.orEmpty())))

    data class CreatedLead(val lead: Lead)

    data class Lead(val id: String)
}
