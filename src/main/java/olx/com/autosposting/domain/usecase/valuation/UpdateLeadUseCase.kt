package olx.com.autosposting.domain.usecase.valuation

import bookingdraft.BookingDraftUseCase
import com.google.gson.JsonObject
import di.AppComponent
import olx.com.autosposting.network.AutosBookingApi

/** The seller's lead on the autos service: made on the first call (no id yet), updated after; the draft keeps its id. */
class UpdateLeadUseCase(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) {
    suspend fun execute(
        phoneNumber: String,
        leadId: String,
        callbackNumber: String = "",
        source: String = "",
        minPrice: Double? = null,
        maxPrice: Double? = null
    ): String {
        val draft = bookingDraftUseCase.getDraft()
        val lead = api.updateLead(JsonObject().apply {
            addProperty("leadId", leadId)
            addProperty("phoneNumber", phoneNumber.takeIf { it.isNotEmpty() })
            addProperty("callbackNumber", callbackNumber.takeIf { it.isNotEmpty() })
            addProperty("source", source.takeIf { it.isNotEmpty() })
            addProperty("minPrice", minPrice)
            addProperty("maxPrice", maxPrice)
            add("car", JsonObject().apply { draft.carInfo?.fields?.forEach { (key, value) -> addProperty(key, value.valueKey) } })
        })
        // The draft as it stands now: what the screens kept while the lead was asked for stays.
        val leadId = lead.get("leadId").asString
        bookingDraftUseCase.saveDraft(bookingDraftUseCase.getDraft().apply { this.leadId = leadId })
        return leadId
    }
}
