/*
 * Shows one gallery tile: a picture for a real image, or a fixed icon for an image whose id is 0,
 * plus a check overlay when the image is selected. Both public setters branch on that id and then
 * use the same binding path. That path first looks for a cached bitmap sized to the tile and falls
 * back to an asynchronous load only when the cache misses.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norravia.grog.model.GalleryImage;
import com.norravia.olx.R;

import unnamed.ImageLoader;

public class GalleryImageItemView extends FrameLayout {
    private RemoteImageView remoteImage;
    private FrameLayout selectionFrame;
    private ImageView selectionCheck;
    /**
     * Holds the result of the most recent cache lookup; it is overwritten on every bind and is
     * null after a miss.
     */
    private Bitmap cachedBitmap;

    public GalleryImageItemView(Context context) {
        this(context, null);
    }

    public GalleryImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_gallery_item, this);

        remoteImage = (RemoteImageView) findViewById(R.id.gallery_image);
        selectionFrame = (FrameLayout) findViewById(R.id.gallery_selection_frame);
        selectionCheck = (ImageView) findViewById(R.id.gallery_selection_check);
    }

    /**
     * An id of 0 marks an entry with no image behind it, so it gets the placeholder icon instead
     * of a load.
     */
    public void setData(GalleryImage image, boolean selectAll) {
        if (image.getImageId() != 0L) {
            bindImage(image, selectAll);

        } else {
            showPlaceholder();
        }
    }

    /**
     * Hides the selection overlay and switches to CENTER_INSIDE without filling, so the small icon
     * keeps its size instead of being cropped like a photo.
     */
    private void showPlaceholder() {
        selectionFrame.setVisibility(View.GONE);

        remoteImage.setImageResource(R.drawable.ico_post);
        remoteImage.getImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        remoteImage.getImage().setFillSpace(false);
    }

    public void setImage(final GalleryImage galleryImage) {
        if (galleryImage.getImageId() != 0L) {
            bindImage(galleryImage, false);
        } else {
            showPlaceholder();
        }
    }

    private void bindImage(GalleryImage galleryImage, boolean selectAll) {
        // The cover icon replaces the plain selected check, so a selected cover image shows only
        // the cover icon. Unselected images leave the check icon untouched, but their frame is
        // hidden below.
        if (galleryImage.isSelected()) {
            selectionCheck.setImageResource(R.drawable.ico_photo_ok);
            if (galleryImage.isCover()) {
                selectionCheck.setImageResource(R.drawable.ico_posting_ok);
            }
        }
        selectionFrame.setVisibility(galleryImage.isSelected() ? View.VISIBLE : View.GONE);
        remoteImage.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        remoteImage.getImage().setFillSpace(true);

        // Online images are looked up in the cache by their thumbnail path and local ones by their
        // full image path, both at the tile's current size.
        if (galleryImage.isAnOnlineImage()) {
            cachedBitmap = ImageLoader.getInstance().getCachedBitmap(galleryImage.getThumbUri().getPath(), remoteImage.getSize());
        } else {
            // Check for cache L1
            cachedBitmap = ImageLoader.getInstance().getCachedBitmap(galleryImage.getImageUri().getPath(), remoteImage.getSize());
        }

        if (cachedBitmap != null) {
            // Set Image from cache L1
            remoteImage.setImageBitmap(cachedBitmap);
        } else {
            // When the cache misses and the path is empty, nothing is loaded. An http or https
            // scheme goes through the URL loader; any other scheme, or none, is treated as a local
            // URI and passes the stored rotation along.
            if (!TextUtils.isEmpty(galleryImage.getImageUri().getPath())) {

                if (galleryImage.getImageUri().getScheme() != null &&
                        (galleryImage.getImageUri().getScheme().equalsIgnoreCase("http") ||
                                galleryImage.getImageUri().getScheme().equalsIgnoreCase("https"))) {
                    remoteImage.loadImage(galleryImage.getImageUri().toString(), R.drawable.placeholder_list);
                } else {
                    remoteImage.loadUriImage(galleryImage.getImageUri(), R.drawable.placeholder_gallery, galleryImage.getRotation());
                }
            }
        }
    }
}
