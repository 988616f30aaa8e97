/*
 * Finds a CustomErrorView inside the given view and shows or hides it according to an ErrorType.
 * bindViewError fills the view with network-error or server-error content, or hides it on null.
 * Retry taps on the error view are routed to the subclass's onRetryFailedRequest.
 */
package olx.com.autosposting.presentation.common.viewholder

import android.view.View
import autosposting.R
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.ErrorType
import olx.com.customviews.errorview.CustomErrorView

abstract class BaseNetworkViewHolder(view: View) {
    /**
     * Looked up during construction, so the passed view must contain a_custom_error_view.
     */
    internal val errorView: CustomErrorView = view.findViewById(R.id.a_custom_error_view)

    init {
        errorView.setRetryTapped {
            onRetryFailedRequest()
        }
    }

    private fun showErrorView(shouldShow: Boolean) {
        errorView.visibility = when (shouldShow) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun showNetworkErrorView() {
        errorView.setCustomTitle(errorView.context.resources.getString(R.string.opps))
        errorView.setCustomErrorDrawable(errorView.context.resources.getDrawable(R.drawable.ic_error_connection))
        errorView.setCustomErrorMessage(errorView.context.resources.getString(R.string.invalid_connection))
        // Forces a redraw after the content changes.
        errorView.invalidate()
        showErrorView(true)
    }

    private fun showServerErrorView() {
        errorView.setCustomTitle(errorView.context.resources.getString(R.string.server_error))
        errorView.setCustomErrorDrawable(errorView.context.resources.getDrawable(R.drawable.server_error))
        // Clears the message so text left over from an earlier network error is not shown with the
        // server error.
        errorView.setCustomErrorMessage(null)
        errorView.invalidate()
        showErrorView(true)
    }

    internal fun bindViewError(errorType: ErrorType?) {
        // Any ErrorType other than these two leaves the view as it is.
        if (errorType == ErrorType.NetworkError) {
            showNetworkErrorView()
        } else if (errorType == ErrorType.ServerError) {
            showServerErrorView()
        } else if (errorType == null) {
            showErrorView(false)
        }
    }

    abstract fun onRetryFailedRequest()
}
