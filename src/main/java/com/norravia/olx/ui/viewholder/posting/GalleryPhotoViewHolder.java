/*
 * Holds one gallery photo tile and relays taps on it to an OnPhotoClickListener as a GalleryPhoto.
 * onClick checks the listener for null before forwarding the stored photo.
 */
package com.norravia.olx.ui.viewholder.posting;

import com.norravia.olx.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.norravia.olx.model.GalleryPhoto;

public class GalleryPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.gallery_image)
    ImageView photoImageView;
    private GalleryPhoto       photo;
    private OnPhotoClickListener listener;

    public interface OnPhotoClickListener {

        /**
         * Receives the holder's photo field as it stands at the time of the tap.
         */
        void onPhotoClicked(GalleryPhoto photo);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPhotoClicked(photo);
        }
    }

    protected GalleryPhotoViewHolder(View itemView) {
        super(itemView);
    }
}
