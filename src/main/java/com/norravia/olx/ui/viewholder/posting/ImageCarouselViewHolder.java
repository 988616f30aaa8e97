/*
 * Shows one slot of the posting photo carousel: an image with a cover label, a loading or failed
 * overlay with a retry button, and a delete button. bindAt clears the slot, marks slot 0 as the
 * cover, stores the position on the photo and lets bindPhoto pick a visual state. Taps on the
 * tile, delete and retry go to the CarouselPhotoListener. deletePhoto, onClick and
 * retryUploadImage read the stored photo, so bindAt must have run first.
 */
package com.norravia.olx.ui.viewholder.posting;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.model.posting.CarouselImagePhoto;

import unnamed.DisplayUtils;
import unnamed.CarouselPhotoListener;
import unnamed.ImageLoaderHelper;

public class ImageCarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.carousel_image)
    ImageView imgPhoto;
    @BindView(R.id.delete_photo)
    ImageView imgDelete;
    @BindView(R.id.image_identifier_position)
    ImageView placeHolder;
    @BindView(R.id.cover_label)
    TextView  coverLabel;

    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.retry)
    TextView    btnRetry;

    private CarouselImagePhoto photo;
    private CarouselPhotoListener listener;


    public ImageCarouselViewHolder(View itemView, CarouselPhotoListener listener) {
        super(itemView);
        ViewFinder.bind(this, itemView);

        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * Shows the placeholder and clears the image so a recycled holder keeps no bitmap from an
     * earlier photo. bindPhoto hides the placeholder again only when there is a photo.
     */
    public void resetPhoto() {
        placeHolder.setVisibility(View.VISIBLE);
        imgPhoto.setImageBitmap(null);
    }

    private void bindPhoto(CarouselImagePhoto photo) {
        this.photo = photo;

        // Cover is checked before loading and failed, so slot 0 with a photo shows the cover label
        // even while its upload is loading or has failed. For example, bindAt(2, p) with p loading
        // takes the loading branch, while bindAt(0, p) takes the cover branch.
        if (photo.hasPhoto()) {
            placeHolder.setVisibility(View.GONE);
            ImageLoaderHelper.displayImageWithFlags(photo.getPhoto(), imgPhoto, false, false);
            imgPhoto.setRotation(photo.getRotation());

            if (photo.isCoverPhoto()) {
                showCoverState();
            } else if (photo.isLoading()) {
                showLoadingState();
            } else if (photo.isFailed()) {
                showFailedState();
            } else {
                showNormalState();
            }
        } else {
            // An empty slot keeps the placeholder from resetPhoto and hides the overlay, the cover
            // label and the delete button.
            hideIndicators();
        }
    }

    private void hideIndicators() {
        loadingLayout.setVisibility(View.GONE);
        coverLabel.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);
    }

    private void showNormalState() {
        loadingProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        imgDelete.setVisibility(View.VISIBLE);
        coverLabel.setVisibility(View.GONE);
    }

    private void showFailedState() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackground(
            DisplayUtils.getDrawable(R.drawable.carousel_image_rounded_corner_failed));
        btnRetry.setVisibility(View.VISIBLE);
        imgDelete.setVisibility(View.VISIBLE);
        coverLabel.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        imgDelete.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
        coverLabel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackground(
            DisplayUtils.getDrawable(R.drawable.carousel_image_rounded_corner_loading));
        loadingProgress.setVisibility(View.VISIBLE);
    }

    private void showCoverState() {
        loadingLayout.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);
        coverLabel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.delete_photo)
    void deletePhoto() {
        // Sends only the position that bindAt stored on the photo, not the photo itself.
        listener.onDeletePhoto(photo.getPosition());
    }

    @Override public void onClick(View view) {
        // Tile taps reach the listener only for an empty slot other than slot 0, because bindAt
        // marks slot 0 as cover whether or not it has a photo.
        if (!photo.isCoverPhoto() && !photo.hasPhoto()) {
            listener.onImageCarouselClick();
        }
    }

    public void bindAt(int position, CarouselImagePhoto photo) {
        resetPhoto();
        photo.setIsCoverPhoto(position == 0);
        photo.setPosition(position);
        bindPhoto(photo);
    }

    public boolean isCoverPhoto() {
        return photo.isCoverPhoto();
    }

    public boolean hasPhoto() {
        return photo.hasPhoto();
    }

    @OnClick(R.id.retry)
    void retryUploadImage() {
        // Switches the view to the loading look and marks the photo loading before calling the
        // listener. A later bindAt of this photo at any slot but 0 then shows the loading state.
        btnRetry.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackground(
            DisplayUtils.getDrawable(R.drawable.carousel_image_rounded_corner_loading));
        imgDelete.setVisibility(View.GONE);
        photo.setLoading(true);

        listener.retryClick(photo);
    }
}
