/*
 * A FrameLayout that inflates the ad description layout into itself and fills in the description
 * text, a fixed title and an optional divider.
 */
package com.syletia.panamera.app.buyers.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.norravia.olx.R
import wr.ViewItemDetailsAdDescriptionBinding

class DescriptionView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defValues: Int = 0,
) : FrameLayout(context, attr, defValues) {

    private val binding: ViewItemDetailsAdDescriptionBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_item_details_ad_description, this, true
    )

    /**
     * Each call overwrites the text, and null clears it; the title is reset to the same string
     * resource every time.
     */
    fun setData(text: String?) {
        binding.description.text = text
        binding.title.setText(R.string.description)
    }

    /**
     * Only the divider changes; GONE also removes the space it takes up.
     */
    fun setSectionVisible(visible: Boolean) {
        binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
