/*
 * Holds one folder row's views, which are a foreground image, a background image and a name label,
 * all bound once from the root view.
 */
package com.syletia.panamera.app.seller.posting.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.norravia.olx.R

class FolderViewHolder(
        val root: View
) : RecyclerView.ViewHolder(root) {

    @BindView(R.id.img)
    lateinit var image: ImageView

    @BindView(R.id.backgroundImage)
    lateinit var backgroundImage: ImageView

    @BindView(R.id.folderName)
    lateinit var folderNameTV: TextView

    init {
        ButterKnife.bind(this, root)
        // This runs after binding because the image field is only usable after bind, and it gives
        // every folder row the same fixed icon.
        image.setImageResource(R.drawable.ic_folder_icon)
    }
}
