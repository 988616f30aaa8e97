/*
 * The back handler for the success screen. It exits the flow when the view model says so, and
 * otherwise sends a Back intent for the view model to handle.
 */
package olx.com.autosposting.presentation.valuation.view

import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent

class PricePredictionSuccessFragmentVhAction2(
    private val fragment: PricePredictionSuccessFragment):
    Function0<Unit> {
    override fun invoke() {
        if (fragment.getViewModel().shouldExitOnBack()) {
            fragment.exitFlow()
        } else {
            fragment.getViewModel().processEvent( PricePredictionSuccessViewIntent.ViewEvent.Back)
        }
    }
}
