package viewstate

import failure.Failure

/** What a later screen's view model has for its screen: loading, the data, or a failure. */
sealed class ViewState<out T> {

    object Loading : ViewState<Nothing>()

    data class Success<out T>(val data: T) : ViewState<T>()

    data class Error(val failure: Failure) : ViewState<Nothing>()

    companion object {
        fun <T> loading(): ViewState<T> = Loading
    }
}
