/*
 * Shows a list of SellInstantlyConfigSectionItemEntity as rows with a title and an image. setData
 * stores the list and triggers a full rebind; until it is called the count is 0. Rows are inflated
 * with data binding, and each holder shows the title and loads the image through Glide with a
 * solid placeholder colour.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import androidx.core.text.HtmlCompat
import olx.com.autosposting.domain.data.common.SellInstantlyConfigSectionItemEntity
import resources.Colors
import resources.Layouts
import databinding.PricePredictionHorizontalTemplateBinding

class PricePredictionHorizontalTemplateAdapter :
    RecyclerView.Adapter<PricePredictionHorizontalTemplateAdapter.PricePredictionHorizontalTemplateViewHolder>() {
    /**
     * Null until setData runs; the list is held by reference, not copied, by this code.
     */
    private var items: MutableList<SellInstantlyConfigSectionItemEntity>? = null
    inner class PricePredictionHorizontalTemplateViewHolder(val binding: PricePredictionHorizontalTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: SellInstantlyConfigSectionItemEntity, position: Int) {
            // The title is passed through HtmlCompat.a with 0 before display, unlike the other templates,
            // which set it directly.
            binding.title.text = HtmlCompat.fromHtml(item.title, 0)
            // While the image loads, the view shows the image_placeholder colour.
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
     * Replaces the whole list and redraws every row through notifyDataSetChanged.
     */
    fun setData(itemList: MutableList<SellInstantlyConfigSectionItemEntity>) {
        items = itemList
        this.notifyDataSetChanged()
    }

    /**
     * attachToParent is false because RecyclerView attaches the inflated row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PricePredictionHorizontalTemplateViewHolder {

        val pricePredictionHorizontalTemplateBinding: PricePredictionHorizontalTemplateBinding =
           DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
               Layouts.item_price_prediction_horizontal_template,
                parent,
                false
            )
        return PricePredictionHorizontalTemplateViewHolder(pricePredictionHorizontalTemplateBinding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0;
    }

    override fun onBindViewHolder(
        holder: PricePredictionHorizontalTemplateViewHolder,
        position: Int
    ) {
        // The !! relies on getItemCount being 0 while items is null, so no bind happens before
        // setData.
        holder.bindView(item = items!![position], position)
    }
}
