package olx.com.autosposting.domain.usecase.valuation

import com.google.gson.JsonObject
import di.AppComponent
import olx.com.autosposting.network.AutosBookingApi
import repository.BookingDraftRepository

/** A new seller's lead for the draft's car on the autos service (the lead made, not yet kept in the draft). */
class CreateLeadUseCase(
    private val bookingDraftRepository: BookingDraftRepository = BookingDraftRepository(),
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) {
    suspend fun execute(phoneNumber: String, isNewLead: Boolean): CreatedLead {
        val car = bookingDraftRepository.getDraft()?.carInfo?.fields.orEmpty()
        val lead = api.updateLead(JsonObject().apply {
            if (!isNewLead) addProperty("leadId", bookingDraftRepository.getDraft()?.leadId)
            addProperty("phoneNumber", phoneNumber.takeIf { it.isNotEmpty() })
            add("car", JsonObject().apply { car.forEach { (key, value) -> addProperty(key, value.valueKey) } })
        })
        return CreatedLead(Lead(lead.get("leadId").asString))
    }

    data class CreatedLead(val lead: Lead)

    data class Lead(val id: String)
}
