package olx.com.autosposting.domain.usecase.valuation

/** A new seller's lead for the draft's car on the autos service (UpdateLeadUseCase's call with no lead id yet). */
class CreateLeadUseCase(private val updateLeadUseCase: UpdateLeadUseCase = UpdateLeadUseCase()) {
    suspend fun execute(phoneNumber: String, isNewLead: Boolean) = CreatedLead(Lead(updateLeadUseCase.execute(phoneNumber, "")))

    data class CreatedLead(val lead: Lead)

    data class Lead(val id: String)
}
