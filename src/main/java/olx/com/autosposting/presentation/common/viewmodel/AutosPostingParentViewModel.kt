/*
 * Collects the values a booking flow starts with through plain setters, then writes them into the
 * booking draft that other screens read. The setters only change fields, and nothing reaches the
 * draft until updateDraft, initBookingFlow or setInspectionLocation saves it. Each of those three
 * reads the stored draft, or a new empty one when none exists, changes it, and saves it through
 * BookingDraftRepository. The flow-type checks compare flowType against fixed strings.
 */
package olx.com.autosposting.presentation.common.viewmodel

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeInfo
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.common.AutosPostingDraft
import olx.com.autosposting.domain.data.common.CarInfo
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationDetailsEntity
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity
import repository.BookingDraftRepository

/**
 * The booking journey's state shared by its screens: what the host was started with (source, flow, ad, car,
 * location), kept in the draft by updateDraft.
 */
class AutosPostingParentViewModel(
    private val bookingDraftRepository: BookingDraftRepository = BookingDraftRepository()
) : ViewModel() {

    /**
     * Only source is nullable. The other fields default to empty, false or zero, and those that
     * updateDraft copies are written with these defaults if never set.
     */
    private var source: String? = null
    private var flowType = ""
    private var flowSource = ""
    private var categoryId = ""
    private var adIndexId = ""
    private var adId = ""
    private var leadId = ""
    private var configId = ""
    private var pictureOrigin = ""
    private var eligibilityType = ""
    private var inspectionInfo = ""
    private var workingInfo = ""
    private var zoopDetails = ""
    private var carDetails = ""
    private var adPostingData = ""
    private var descriptionRequiredInPosting = false
    private var siAdPosting = false
    private var locationName = ""
    private var locationFullName = ""
    private var locationId = 0L
    private var cityId = 0L
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * Each setter only stores its value. Call updateDraft afterwards to persist it.
     */
    fun setSource(source: String?) { this.source = source }
    fun setFlowType(flowType: String) { this.flowType = flowType }
    fun setFlowSource(flowSource: String) { this.flowSource = flowSource }
    fun setCategoryId(categoryId: String) { this.categoryId = categoryId }
    fun setAdIndexId(adIndexId: String) { this.adIndexId = adIndexId }
    fun setAdId(adId: String) { this.adId = adId }
    fun setLeadID(leadId: String) { this.leadId = leadId }
    fun setConfigId(configId: String) { this.configId = configId }
    fun setPictureOrigin(pictureOrigin: String) { this.pictureOrigin = pictureOrigin }
    fun setEligibilityType(eligibilityType: String) { this.eligibilityType = eligibilityType }
    fun setInspectionInfo(inspectionInfo: String) { this.inspectionInfo = inspectionInfo }
    fun setWorkingInfo(workingInfo: String) { this.workingInfo = workingInfo }
    fun setZoopDetails(zoopDetails: String) { this.zoopDetails = zoopDetails }
    fun setCarDetails(carDetails: String) { this.carDetails = carDetails }
    fun setAdPostingData(adPostingData: String) { this.adPostingData = adPostingData }
    fun setDescriptionRequiredInPosting(required: Boolean) { descriptionRequiredInPosting = required }
    fun setSiAdPosting(siAdPosting: Boolean) { this.siAdPosting = siAdPosting }
    fun setLocationName(locationName: String) { this.locationName = locationName }
    fun setLocationFullName(locationFullName: String) { this.locationFullName = locationFullName }
    fun setLocationId(locationId: Long) { this.locationId = locationId }
    fun setCityId(cityId: Long) { this.cityId = cityId }
    fun setLocationLatitude(latitude: Double) { this.latitude = latitude }
    fun setLocationLongitude(longitude: Double) { this.longitude = longitude }

    fun getFlowType() = flowType

    /**
     * These are exact, case-sensitive matches on flowType, so at most one of them is true at a
     * time.
     */
    fun isInspectionFlow() = flowType == "inspection"
    fun isAuctionFlow() = flowType == "auction"
    fun isLeadFlow() = flowType == "lead"
    fun isPostingFlow() = flowType == "posting"
    fun isBookingFlow() = flowType == "booking"

    /**
     * A missing draft is replaced by a new one, which is persisted only if the caller saves it.
     */
    private fun draft() = bookingDraftRepository.getDraft() ?: AutosPostingDraft()

    /**
     * Gives an empty string when the draft has no booking entity or id, which makes hasBookingId
     * false.
     */
    fun getBookingId() = draft().bookingEntity?.bookingId.orEmpty()
    fun getBookingIndexId() = draft().bookingIndexId
    fun hasBookingId() = getBookingId().isNotEmpty()

    /** A booking journey goes on from the draft as it stands, with this start's source. */
    fun initBookingFlow() {
        // Only source is overwritten. Everything else in the draft is kept.
        bookingDraftRepository.saveDraft(draft().apply { source = this@AutosPostingParentViewModel.source })
    }

    /** The inspection location picked (the location screen's result) goes into the draft. */
    fun setInspectionLocation(details: InspectionLocationDetailsEntity, location: InspectionLocationEntity) {
        // selectedLocation is left untouched, so a picked city still takes priority over this
        // point in the nearest-centre fetch.
        bookingDraftRepository.saveDraft(draft().apply {
            inspectionLocationDetails = details
            inspectionLocation = location
        })
    }

    /** Writes what the host was started with into the draft; car details given as JSON become the car's attributes. */
    fun updateDraft() {
        // A blank carDetails gives null and leaves the draft's car info unchanged. Otherwise Gson
        // parses the JSON, which throws on malformed input, and each field keeps only its first
        // value. A field with values [a, b] maps to a, and a field whose list is null or empty is
        // dropped. A missing header, value or value name becomes an empty string.
        val given: Map<String, CarAttributeValue>? = if (carDetails.isBlank()) null else
            Gson().fromJson(carDetails, SICarAttributeInfo::class.java)?.fields.orEmpty().mapNotNull { f -> f.value?.firstOrNull()?.let { f.key to CarAttributeValue(it.attributeId, it.attributeHeader.orEmpty(), it.value.orEmpty(), it.valueName.orEmpty()) } }.toMap()
        // Every field assigned below overwrites the draft, using the default when its setter was
        // never called.
        bookingDraftRepository.saveDraft(draft().apply {
            source = this@AutosPostingParentViewModel.source
            flowType = this@AutosPostingParentViewModel.flowType
            flowSource = this@AutosPostingParentViewModel.flowSource
            categoryId = this@AutosPostingParentViewModel.categoryId
            adIndexId = this@AutosPostingParentViewModel.adIndexId
            adId = this@AutosPostingParentViewModel.adId
            leadId = this@AutosPostingParentViewModel.leadId
            adPostingData = this@AutosPostingParentViewModel.adPostingData
            siAdPosting = this@AutosPostingParentViewModel.siAdPosting
            isDescriptionRequiredInPosting = descriptionRequiredInPosting
            // Car info is replaced only when details were given. The map is copied into a
            // LinkedHashMap, which keeps the parsed field order.
            given?.let { carInfo = CarInfo(LinkedHashMap(it)) }
            // The place the flow was started with: its inspection centres are listed (a city picked earlier gives way).
            if (locationName.isNotBlank()) {
                // Cleared because the nearest-centre fetch prefers a picked or current-location
                // city, and only then falls back to the point set below.
                selectedLocation = null
                // The numbers become strings: locationId 42, latitude 28.5 and longitude 77.2 give
                // "42", "28.5" and "77.2". Unset values give "0", "0.0" and "0.0".
                inspectionLocationDetails = InspectionLocationDetailsEntity(locationId.toString(), latitude.toString(), longitude.toString())
                // The full name is stored as given, even when it is blank.
                inspectionLocation = InspectionLocationEntity(locationName, locationFullName)
            }
        })
    }
}
