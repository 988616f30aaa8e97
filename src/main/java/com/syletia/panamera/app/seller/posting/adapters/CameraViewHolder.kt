/*
 * Holds one row's folder-name label and image view, binding both from the row's root view once,
 * when the holder is created.
 */
package com.syletia.panamera.app.seller.posting.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import com.norravia.olx.R

class CameraViewHolder(
        val root: View
) : RecyclerView.ViewHolder(root) {

    @BindView(R.id.folderName)
    lateinit var folderNameTV: TextView

    @BindView(R.id.img)
    lateinit var image: ImageView

    init {
        ButterKnife.bind(this, root)
    }
}
