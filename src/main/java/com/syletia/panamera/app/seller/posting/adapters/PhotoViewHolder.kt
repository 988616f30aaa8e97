package com.syletia.panamera.app.seller.posting.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto

class PhotoViewHolder(
        val root: View
) : RecyclerView.ViewHolder(root) {

    /**
     * Holds the photo this row shows. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photo: PostingDraftPhoto

    @BindView
    lateinit var image: ImageView

    @BindView
    lateinit var whiteOverlay: View

    @BindView
    lateinit var txtCoverIndicator: TextView

    @BindView
    lateinit var txtImageNumber: TextView

    init {
        ButterKnife.bind(this, root)
    }
}
