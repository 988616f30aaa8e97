package olx.com.autosposting.presentation.common.viewmodel.valueobjects

/** Where a screen's request stands: not asked, in flight, answered, or failed and why. */
abstract class FetchStatus {
    object Idle : FetchStatus()
    object InFlight : FetchStatus()
    object Fetched : FetchStatus()
    data class Error(val errorType: ErrorType) : FetchStatus()
}
