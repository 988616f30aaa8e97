/*
 * Abstract adapter that declares only a holder exposing a carousel image view; here the ActionIds
 * alias refers to resources.R.id.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import resources.R.id as ActionIds

abstract class ValuationCarouselAdapter: RecyclerView.Adapter<ValuationCarouselAdapter.ValuationCarouselViewHolder>() {
    inner class ValuationCarouselViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var ivCarouselImage: AppCompatImageView = itemView.findViewById(ActionIds.iv_carousel_image)

    }
}
