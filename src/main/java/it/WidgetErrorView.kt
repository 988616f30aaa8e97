package it

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norravia.olx.R

/** The intent widgets' error: no connection or another failure (there is no retry: the screen reloads on resume). */
class WidgetErrorView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var retryEnabled = true

    fun setRetryEnabled(enabled: Boolean) {
        retryEnabled = enabled
        isClickable = enabled
    }

    fun showNoInternet() = setText(R.string.connection_error_title)

    fun showGenericError() = setText(R.string.error_title)
}
