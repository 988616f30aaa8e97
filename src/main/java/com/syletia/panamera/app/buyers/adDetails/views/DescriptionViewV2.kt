/*
 * A FrameLayout that inflates the V2 description layout and sets the description text and a fixed
 * title; unlike the first version, it has no divider control.
 */
package com.syletia.panamera.app.buyers.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.norravia.olx.R
import wr.ViewItemDetailsAdDescriptionV2Binding

class DescriptionViewV2 @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defValues: Int = 0,
) : FrameLayout(context, attr, defValues) {

    private val binding: ViewItemDetailsAdDescriptionV2Binding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_item_details_ad_description_v2, this, true
    )

    /**
     * Each call overwrites the text, and null clears it; the title is reset to the same string
     * resource every time.
     */
    fun setData(text: String?) {
        binding.description.text = text
        binding.title.setText(R.string.description)
    }
}
