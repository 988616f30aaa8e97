/*
 * A Builder collects resource ids, a layout, a gravity, a height cap and two listeners. build()
 * inflates the layout, fills the views found by fixed ids, and wires the two buttons to the
 * listeners. It then sizes the dialog's window. The dialog itself is what listeners receive, and
 * the Dialog base class provides its dismiss. build returns null for a finishing activity, so
 * callers must check before showing.
 */
package nudge

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norravia.olx.R

/** A small prompt over the screen (e.g. to turn the location on), with a title, a text, one action and a close button. */
class NudgeDialog private constructor(activity: Activity) : Dialog(activity), NudgeDialogView {
    class Builder(private val activity: Activity) {
        /**
         * Each resource id starts at 0 and build passes it on unchecked, so the layout, title,
         * description and positive text must be set first.
         */
        private var title = 0
        private var description = 0
        private var layout = 0
        private var gravity = 0
        private var anchorView: View? = null
        /**
         * WRAP_CONTENT is negative, so by default the cap check in build is skipped and the height
         * is never capped.
         */
        private var maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        private var positiveText = 0
        private var positiveListener: NudgeDialogView.OnButtonClickListener? = null
        private var closeIcon = 0
        private var closeListener: NudgeDialogView.OnButtonClickListener? = null

        fun setTitle(title: Int) = apply { this.title = title }

        fun setDescription(description: Int) = apply { this.description = description }

        fun setLayout(layout: Int) = apply { this.layout = layout }

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setAnchorView(anchorView: View?) = apply { this.anchorView = anchorView }

        fun setMaxHeight(maxHeight: Int) = apply { this.maxHeight = maxHeight }

        /**
         * Clicking this button calls the listener with status 1; the close button passes 0.
         * Neither click dismisses the dialog, so the listener must do that.
         */
        fun setPositiveButton(text: Int, listener: NudgeDialogView.OnButtonClickListener) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setCloseButton(icon: Int, listener: NudgeDialogView.OnButtonClickListener) = apply {
            closeIcon = icon
            closeListener = listener
        }

        fun build(): NudgeDialog? {
            // No dialog is built for an activity that is going away.
            if (activity.isFinishing) {
                return null
            }
            val dialog = NudgeDialog(activity)
            // Inflating with no parent drops the layout root's own size params; the window's
            // setLayout below decides the size instead.
            val view = activity.layoutInflater.inflate(layout, null)
            view.findViewById<TextView>(R.id.nudge_title).setText(title)
            view.findViewById<TextView>(R.id.nudge_description).setText(description)
            val positive = view.findViewById<TextView>(R.id.nudge_positive)
            positive.setText(positiveText)
            positive.setOnClickListener { positiveListener?.onClick(dialog, 1) }
            val close = view.findViewById<ImageView>(R.id.nudge_close)
            close.setImageResource(closeIcon)
            close.setOnClickListener { closeListener?.onClick(dialog, 0) }
            dialog.setContentView(view)
            dialog.window?.setGravity(gravity)
            var height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (maxHeight > 0) {
                // Measures the content at the screen's exact width with unbounded height, to learn
                // its natural height.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(activity.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // Example: with maxHeight 800, content measuring 1200 gets an 800-pixel window,
                // and content measuring 600 stays WRAP_CONTENT.
                if (view.measuredHeight > maxHeight) {
                    height = maxHeight
                }
            }
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            return dialog
        }
    }
}
