/*
 * Defines only the view holder for a grid template, binding the item's title and its image with a
 * placeholder colour. The class is abstract and implements none of onCreateViewHolder,
 * getItemCount or onBindViewHolder, so a subclass must supply them.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import olx.com.autosposting.domain.data.common.SellInstantlyConfigSectionItemEntity
import resources.Colors
import databinding.PricePredictionGridTemplateBinding

abstract class PricePredictionGridTemplateAdapter :
    RecyclerView.Adapter<PricePredictionGridTemplateAdapter.PricePredictionVerticalTemplateViewHolder>() {
      inner class PricePredictionVerticalTemplateViewHolder(val binding: PricePredictionGridTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * position is accepted but not used.
         */
        fun bindView(item: SellInstantlyConfigSectionItemEntity, position: Int) {
            binding.title.text = item.title
            Glide.with(binding.root.context).load(item.imgUrl)
                .placeholder(
                    ColorDrawable(
                        ContextCompat.getColor(
                            itemView.context, Colors.image_placeholder
                        )
                    )
                ).into(binding.image)

        }

    }
}
