/*
 * A mutable holder for every step of the sell-instantly flow. Each field defaults to null or
 * false, so an empty draft is valid from the start. Callers fetch the draft, change fields in
 * place and save it back whole, as UserDetailUseCase and UpdateLeadUseCase do. CarInfo keeps
 * attributes in a linked map, so they stay in the order they were added.
 */
package olx.com.autosposting.domain.data.common

import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.LocationData
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.domain.data.booking.entities.apiresponse.UserBookingLocation
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationDetailsEntity
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity

/**
 * The sell-instantly journey so far, kept across sessions (BookingDraftRepository): where it started, the ad
 * and the car, the inspection location and the booking once made.
 */
data class AutosPostingDraft(
    var source: String? = null,
    var flowType: String? = null,
    var flowSource: String? = null,
    var categoryId: String? = null,
    var adIndexId: String? = null,
    var adId: String? = null,
    var leadId: String? = null,
    var adPostingData: String? = null,
    var siAdPosting: Boolean = false,
    var isDescriptionRequiredInPosting: Boolean = false,
    var carInfo: CarInfo? = null,
    var inspectionLocationDetails: InspectionLocationDetailsEntity? = null,
    var inspectionLocation: InspectionLocationEntity? = null,
    var bookingEntity: BookingEntity? = null,
    var selectedLocation: LocationData? = null,
    var bookingCenter: Centre? = null,
    var inspectionType: InspectionType? = null,
    var bookingInfo: BookingInfo? = null,
    var rescheduled: Boolean = false,
    var leadMobileNumber: String? = null,
    var leadEmail: String? = null,
    var userBookingLocation: UserBookingLocation? = null,
    var selectedPrice: String? = null
) {
    /**
     * Read from bookingEntity each time and never null: an empty string when there is no booking
     * yet or it has no index id.
     */
    val bookingIndexId: String get() = bookingEntity?.bookingIndexId.orEmpty()
}

/** The car's attributes by attribute key. */
data class CarInfo(var fields: MutableMap<String, CarAttributeValue> = linkedMapOf())

/** A booked inspection. */
data class BookingEntity(var bookingId: String? = null, var bookingIndexId: String? = null, var status: String? = null)
