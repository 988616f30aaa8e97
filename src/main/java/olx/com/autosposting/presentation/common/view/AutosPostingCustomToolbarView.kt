/*
 * Reads exit-dialog settings from the XML attributes once, at construction, and wires the cross
 * icon with them. When show_exit_dialog is set, tapping the cross opens a confirmation dialog.
 * Otherwise the tap calls the inherited crossTapped callback directly. The dialog's confirm action
 * goes to crossTapped and its cancel action to crossCancelled, so callers handle both outcomes
 * through the callbacks they already set.
 */
package olx.com.autosposting.presentation.common.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import autosposting.R
import dialog.ExitPopUpDialog
import olx.com.customviews.toolbarview.CustomToolbarView

class AutosPostingCustomToolbarView(context: Context, set: AttributeSet?) : CustomToolbarView(
    context, set) {

    init {
        val typedArray = context.obtainStyledAttributes(set, R.styleable.AutosPostingCustomToolbarView)
        setCrossIcon(typedArray)
        // Recycling here works because setCrossIcon has already copied every attribute into locals
        // that the click listener captures.
        typedArray.recycle()
    }

    private fun setCrossIcon(typedArray: TypedArray) {
        // Defaults to false, so a toolbar without this attribute sends the cross tap straight to
        // crossTapped.
        val shouldShowExitDialog =
            typedArray.getBoolean(R.styleable.AutosPostingCustomToolbarView_show_exit_dialog, false)
        val title = typedArray.getString(R.styleable.AutosPostingCustomToolbarView_exit_dialog_title)
        val message = typedArray.getString(R.styleable.AutosPostingCustomToolbarView_exit_dialog_message)
        val positiveButtonText =
            typedArray.getString(R.styleable.AutosPostingCustomToolbarView_exit_dialog_positive_text)
        val negativeButtonText =
            typedArray.getString(R.styleable.AutosPostingCustomToolbarView_exit_dialog_negative_text)

        // Assumes the inflated base toolbar layout contains an ImageView with id ivCross.
        findViewById<ImageView>(R.id.ivCross).setOnClickListener {
            if (shouldShowExitDialog) {
                showExitPopUp(title, message, positiveButtonText, negativeButtonText)
            } else {
                crossTapped?.invoke()
            }
        }
    }

    // The exit dialog is shown only when title, message and positive text are all set.
    private fun showExitPopUp(
        title: String?,
        message: String?,
        positiveButtonText: String?,
        negativeButtonText: String?
    ) {
        // If any of these three is null or empty, the tap does nothing at all: no dialog opens and
        // crossTapped is not called. The negative text may be null and is passed through
        // unchanged.
        if (!title.isNullOrEmpty() && !message.isNullOrEmpty()
            && !positiveButtonText.isNullOrEmpty()) {
            ExitPopUpDialog.show(
                context,
                title,
                message,
                positiveButtonText,
                negativeButtonText,
                { crossTapped?.invoke() },
                { crossCancelled?.invoke() }
            )
        }
    }
}
