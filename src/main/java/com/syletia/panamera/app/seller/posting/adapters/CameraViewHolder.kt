package com.syletia.panamera.app.seller.posting.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

class CameraViewHolder(
        val root: View
) : RecyclerView.ViewHolder(root) {

    @BindView
    lateinit var folderNameTV: TextView

    @BindView
    lateinit var image: ImageView

    init {
        // Binds the annotated fields from root, so they must not be read before this runs.
        ButterKnife.bind(this, root)
    }
}
