/*
 * A click handler that the success screen's view holder can run as a plain function. It logs a
 * tracking event first, then asks the view model whether to leave the flow.
 */
package olx.com.autosposting.presentation.valuation.view

import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent

class PricePredictionSuccessFragmentVhAction1(
    private val  fragment: PricePredictionSuccessFragment,
    private val vh: PricePredictionSuccessFragment.PricePredictionSuccessFragmentVH):
    Function0<Unit> {
    override fun invoke() {
       fragment.trackEvent("sell_instantly_popup_shown",
            mapOf("field_name" to "sell_in_one_visit"))

        // Either leave the flow right away or ask for confirmation first
        if (fragment.getViewModel().shouldExitOnBack()) {
           fragment.exitFlow()
        } else {
            // The string and the view holder are handed to the view model unchanged, inside the
            // intent.
            fragment.getViewModel().processEvent( PricePredictionSuccessViewIntent.ViewEvent.ShowCrossDialog(
                "DROP_VALUATION_SUCCESS",vh
            ))
        }
    }
}
