package dialogs

import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction
import olx.com.autosposting.domain.data.common.PopUp

/** A screen that shows a pop-up built from its details and hears which button was tapped. */
interface PopUpCallbacks {
    fun getPopupDetails(): PopUp
    fun showCrossDialog(title: String, message: String, positiveAction: MyAdsAction, negativeAction: MyAdsAction, showOldPopUp: Boolean)
    fun onDialogCtaClicked(action: MyAdsAction)
}
