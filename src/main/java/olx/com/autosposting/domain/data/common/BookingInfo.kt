package olx.com.autosposting.domain.data.common

import olx.com.autosposting.domain.data.booking.entities.apiresponse.TimeSlot
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity

/** The slot the seller picked (day as yyyy-MM-dd, hour) and where the inspection is. */
data class BookingInfo(var date: String?, var time: TimeSlot?, var inspectionLocationEntity: InspectionLocationEntity? = null)

/** The terms shown before a booking. */
data class CmcTncInfo(val title: String?, val url: String?)

/** An item of the loader page the config gives. */
data class LoaderItemData(val type: String?, val title: String?)

/** The loader page the config gives. */
data class LoaderPage(val items: List<LoaderItemData>?)

/** Which of the user's contacts a booking needs. */
data class UserKYC(val email: Boolean?, val phone: Boolean?)
