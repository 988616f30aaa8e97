package olx.com.autosposting.domain.data.common

import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction

/** A pop-up's texts and buttons; showOldPopUp tells which of its buttons confirms. */
data class PopUp(val title: String, val desc: String, val actions: List<MyAdsAction>, val showOldPopUp: Boolean)
