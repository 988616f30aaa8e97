/*
 * Holds one photo row's views, bound from the root view when the holder is created: the image, a
 * white overlay, a cover label and a selection-number label. It also holds the draft photo the row
 * currently shows.
 */
package com.syletia.panamera.app.seller.posting.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.norravia.olx.R
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto

class PhotoViewHolder(
        val root: View
) : RecyclerView.ViewHolder(root) {

    /**
     * Whoever binds the row must set this first, since reading a lateinit property before it is
     * assigned throws.
     */
    lateinit var photo: PostingDraftPhoto

    @BindView(R.id.img)
    lateinit var image: ImageView

    @BindView(R.id.white_overlay)
    lateinit var whiteOverlay: View

    @BindView(R.id.imgCoverText)
    lateinit var txtCoverIndicator: TextView

    @BindView(R.id.imgSelectedText)
    lateinit var txtImageNumber: TextView

    init {
        ButterKnife.bind(this, root)
    }
}
