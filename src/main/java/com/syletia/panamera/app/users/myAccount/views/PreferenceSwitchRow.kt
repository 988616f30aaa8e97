/*
 * A vertical row built from the two-line switch layout inflated into itself; init keeps the title,
 * description and switch views it needs. bind sets all of them at once, and isChecked reads the
 * switch back. The switch ignores touches, so its state changes only when the owner calls bind
 * again.
 */
package com.syletia.panamera.app.users.myAccount.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.norravia.olx.R

/** A preference row: a header, a line under it and a switch that only shows the state it is given. */
class PreferenceSwitchRow(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val header: TextView
    private val subHeader: TextView
    private val switch: Switch

    init {
        inflate(context, R.layout.view_list_two_line_switch_item, this)
        orientation = VERTICAL
        header = findViewById(R.id.title)
        subHeader = findViewById(R.id.description)
        switch = findViewById(R.id.switchItem)
        // A non-clickable switch does not take the touch, so taps go to the row and the owner
        // decides the new state.
        switch.isClickable = false
    }

    fun bind(header: String, subHeader: String, checked: Boolean, enabled: Boolean, headerStyle: Int) {
        this.header.text = header
        // setTextAppearance with only a style argument needs API 23 or later.
        this.header.setTextAppearance(headerStyle)
        this.subHeader.text = subHeader
        switch.isChecked = checked
        // Only the row itself is enabled or disabled here; setEnabled on a LinearLayout does not
        // pass down to its children.
        isEnabled = enabled
    }

    fun isChecked() = switch.isChecked
}
