package olx.com.autosposting.presentation.common.viewmodel.valueobjects

/**
 * Why a booking-flow request failed: no connection, or the server answered with an error.
 */
sealed class ErrorType {
    object NetworkError : ErrorType()
    object ServerError : ErrorType()
}
