/*
 * Shows a numbered vertical list of SellInstantlyConfigSectionItemEntity, each row with a title, a
 * rank number and an image. setData stores the list and triggers a full rebind; until then the
 * count is 0. Rows are inflated with data binding, and onBindViewHolder passes each holder its
 * item and adapter position.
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
import databinding.PricePredictionVerticalListTemplateBinding

class PricePredictionVerticalListTemplateAdapter :
    RecyclerView.Adapter<PricePredictionVerticalListTemplateAdapter.PricePredictionVerticalTemplateViewHolder>() {
    /**
     * Null until setData runs; getItemCount reads null as an empty list.
     */
    private var items: MutableList<SellInstantlyConfigSectionItemEntity>? = null
    inner class PricePredictionVerticalTemplateViewHolder(val binding: PricePredictionVerticalListTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: SellInstantlyConfigSectionItemEntity, position: Int) {
            binding.title.text = item.title
            // The displayed number is one-based, so position 0 shows "1" and position 4 shows "5";
            // because setData rebinds every row, numbers stay in sequence after the list is
            // replaced.
            binding.number.text = (position + 1).toString()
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
     * notifyDataSetChanged rebinds every row, which also renumbers them.
     */
    fun setData(itemList: MutableList<SellInstantlyConfigSectionItemEntity>) {
        items = itemList
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PricePredictionVerticalTemplateViewHolder {

        // attachToParent is false because RecyclerView adds the row to the parent itself.
        val pricePredictionVerticalTemplateBinding: PricePredictionVerticalListTemplateBinding =
           DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
               Layouts.item_price_prediction_vertical_list_template,
                parent,
                false
            )
        return PricePredictionVerticalTemplateViewHolder(pricePredictionVerticalTemplateBinding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: PricePredictionVerticalTemplateViewHolder, position: Int) {
        // The !! holds because no row is bound while getItemCount reports 0 for a null list.
        holder.bindView(item = items!![position], position)
    }
}
