/*
 * Rebuilds its buttons from scratch on each setCtas call, one button per MessageCTA in list order.
 */
package com.solrarel.ragnarok.universal.ui.ui.widget.message

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.solrarel.ragnarok.domain.entity.message.MessageCTA
import mr.CtaClickListener

/** A message's suggested actions, a button each; a tap is handed to the listener. */
class MessageCTAViewGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: CtaClickListener? = null

    fun setCtas(ctas: List<MessageCTA>) {
        removeAllViews()
        for (cta in ctas) {
            addView(Button(context).apply {
                text = cta.text
                // The listener is read at tap time, so a listener set after setCtas still gets the
                // taps. With none set, a tap does nothing.
                setOnClickListener { listener?.onCtaClick(cta) }
            })
        }
    }

    fun setCtaEnabled(enabled: Boolean) {
        // Reaches only the buttons present now; a later setCtas makes new buttons in their default
        // enabled state.
        for (i in 0 until childCount) {
            getChildAt(i).isEnabled = enabled
        }
    }

    fun setOnCtaClickListener(listener: CtaClickListener) {
        this.listener = listener
    }
}
