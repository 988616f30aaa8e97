/*
 * Builds the PopUp entity for the booking screens from texts the screen passes in, with a positive
 * and a negative action.
 */
package v30

import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction
import olx.com.autosposting.domain.data.common.PopUp

/** A pop-up of the booking screens, from the texts the screen gives. */
class CustomDialogUseCase {
    /**
     * The actions go in a fixed order, positive first, tagged "POSITIVE" and "NEGATIVE", and the
     * pop-up's last argument is always true.
     */
    fun buildPopUp(dialogType: String, title: String, description: String, positiveCta: String, negativeCta: String) =
        PopUp(title, description, listOf(MyAdsAction(positiveCta, "POSITIVE"), MyAdsAction(negativeCta, "NEGATIVE")), true)

    fun getDialog(dialogType: String, defaultTitle: String, defaultDescription: String, defaultPositiveCtaText: String, defaultNegativeCtaText: String) =
        buildPopUp(dialogType, defaultTitle, defaultDescription, defaultPositiveCtaText, defaultNegativeCtaText)
}
