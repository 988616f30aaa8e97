package olx.com.autosposting.presentation.valuation.viewmodel.valueobjects

/** Where the valuation's result page is: before its start, started, or asked to try again. */
sealed class PricePredictionViewState {
    object Idle : PricePredictionViewState()
    object Init : PricePredictionViewState()
    object Retry : PricePredictionViewState()
}
