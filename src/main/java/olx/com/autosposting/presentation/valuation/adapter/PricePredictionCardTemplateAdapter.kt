/*
 * Shows a list of SellInstantlyConfigSectionItemEntity as cards that display only an image.
 * setData stores the list and triggers a full rebind; until it is called the item count is 0. Rows
 * are inflated with data binding and bound by handing each holder the item at its position.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import olx.com.autosposting.domain.data.common.SellInstantlyConfigSectionItemEntity
import resources.Colors
import resources.Layouts
import databinding.PricePredictionCardTemplateBinding

class PricePredictionCardTemplateAdapter :
    RecyclerView.Adapter<PricePredictionCardTemplateAdapter.PricePredictionCardTemplateViewHolder>() {
    /**
     * Null until setData runs; the list is kept by reference, so later changes the caller makes to
     * it show up only after the next notify.
     */
    private var items: MutableList<SellInstantlyConfigSectionItemEntity>? = null
    inner class PricePredictionCardTemplateViewHolder(val binding: PricePredictionCardTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: SellInstantlyConfigSectionItemEntity, position: Int) {
            // Only the image is bound here; while Glide loads, a solid image_placeholder colour
            // fills the view.
            Glide.with(binding.root.context).load(item.imgUrl) .placeholder(
                ColorDrawable(
                    ContextCompat.getColor(
                        itemView.context, Colors.image_placeholder
                    )
                )
            ).into(binding.image)

        }

    }
    /**
     * notifyDataSetChanged redraws every row, since no finer change information is computed.
     */
    fun setData(itemList: MutableList<SellInstantlyConfigSectionItemEntity>) {
        items = itemList
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PricePredictionCardTemplateViewHolder {

        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val pricePredictionCardTemplateBinding: PricePredictionCardTemplateBinding =
           DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
               Layouts.item_price_prediction_card_template,
                parent,
                false
            )
        return PricePredictionCardTemplateViewHolder(pricePredictionCardTemplateBinding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: PricePredictionCardTemplateViewHolder, position: Int) {
        // The !! holds because getItemCount returns 0 while items is null, so no row is bound
        // before setData.
        holder.bindView(item = items!![position], position)
    }
}
