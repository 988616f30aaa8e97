/*
 * Defines only the view holder for a striped vertical template, binding title, description and
 * image. The class is abstract and implements no item count, creation or binding methods, so a
 * subclass must provide them.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import olx.com.autosposting.domain.data.common.SellInstantlyConfigSectionItemEntity
import resources.Colors
import databinding.PricePredictionVerticalStripesTemplateBinding

abstract class PricePredictionVerticalStripesTemplateAdapter :
    RecyclerView.Adapter<PricePredictionVerticalStripesTemplateAdapter.PricePredictionVerticalTemplateViewHolder>() {
    inner class PricePredictionVerticalTemplateViewHolder(val binding: PricePredictionVerticalStripesTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * position is unused; the description text comes from the item's desc field.
         */
        fun bindView(item: SellInstantlyConfigSectionItemEntity, position: Int) {
            binding.title.text = item.title
            binding.description.text = item.desc
            Glide.with(binding.root.context).load(item.imgUrl) .placeholder(
                ColorDrawable(
                    ContextCompat.getColor(
                        itemView.context, Colors.image_placeholder
                    )
                )
            ).into(binding.image)

        }

    }


}
