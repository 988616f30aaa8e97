/*
 * A vertical LinearLayout that inflates its own error layout into itself and offers setters for
 * the image, title, message and retry action, so callers fill it from code.
 */
package olx.com.customviews.errorview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import res.R

/**
 * Full-screen error state: an image, a title, an optional message and a retry button.
 */
class CustomErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val image: ImageView
    private val title: TextView
    private val message: TextView
    private val retry: Button

    init {
        orientation = VERTICAL
        // Attaching the inflated layout to this view lets the four lookups below find their
        // children here.
        LayoutInflater.from(context).inflate(R.layout.view_custom_error, this, true)
        // The !! makes a layout missing any of these ids fail at construction rather than on a
        // later setter call.
        image = findViewById(R.id.customErrorImage)!!
        title = findViewById(R.id.customErrorTitle)!!
        message = findViewById(R.id.customErrorMessage)!!
        retry = findViewById(R.id.customErrorRetry)!!
    }

    fun setRetryTapped(onRetry: () -> Unit) {
        // Each call replaces the previous listener, so only the last callback runs.
        retry.setOnClickListener { onRetry() }
    }

    fun setCustomTitle(text: String?) {
        title.text = text
    }

    fun setCustomErrorDrawable(drawable: Drawable?) {
        image.setImageDrawable(drawable)
    }

    /** A null or empty message hides the message line. */
    fun setCustomErrorMessage(text: String?) {
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
