/*
 * Frame that shows a remote or local image, with a progress bar while loading and a placeholder
 * when there is no source. Each load call hides the image, shows the progress bar if enabled,
 * records the placeholder and tags the view with the source string. It then hands this view, the
 * files directory path and a sample size from getSize to ImageLoader. The setImage methods and
 * showPlaceholder clear the tag, show the image and hide the progress bar. In the layout editor
 * the frame only shows a fixed icon and leaves the image and progressBar fields unassigned.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norravia.olx.R;

import unnamed.DisplayUtils;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.StyleableAttrs;

public class RemoteImageView extends FrameLayout {

    //@formatter:off
    private static final ImageView.ScaleType[] scaleTypes = new ImageView.ScaleType[] {
        ImageView.ScaleType.MATRIX,
        ImageView.ScaleType.FIT_XY,
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER,
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_INSIDE,
    };
    /**
     * Minimum side used by getSize, and also its fallback size when measuring fails.
     */
    public static final int menuItemHeight = DisplayUtils.getIntOrDimension(R.dimen.menu_item_height);
    //@formatter:on

    private MyImageView image;
    private ProgressBar progressBar;
    /**
     * Resource that showPlaceholder displays; each load call overwrites it.
     */
    private int placeholderResId;
    /**
     * When false, load calls keep the progress bar hidden.
     */
    private boolean showProgressBar = true;
    /**
     * Holds an arbitrary caller object; this class only stores it and returns it.
     */
    private Object data;

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();

        // Attribute indexes read below: 0 is a drawable, 1 is a fill-space flag and 2 is a
        // scale-type index.
        TypedArray styled = context.obtainStyledAttributes(attrs, StyleableAttrs.RemoteImageStyleables.RemoteImageView);
        Drawable bg = styled.getDrawable(0);

        if (!isInEditMode()) {
            // An absent attribute yields -1, which leaves the inflated scale type unchanged.
            int scaleIndex = styled.getInt(2, -1);
            if (scaleIndex >= 0)
                image.setScaleType(scaleTypes[scaleIndex]);

            // A drawable attribute is shown at once with the spinner hidden; without one the
            // spinner stays visible until an image is set.
            if (bg != null) {
                image.setImageDrawable(bg);
                progressBar.setVisibility(View.GONE);
            } else
                progressBar.setVisibility(View.VISIBLE);

            image.setFillSpace(styled.getBoolean(1, false));
        } else
            DisplayUtils.setBackgroundCompat(this, bg);

        // The TypedArray must be recycled after use.
        styled.recycle();
    }

    public void setData(Object obj) {
        this.data = obj;
    }

    public Object getData() {
        return this.data;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    @SuppressWarnings("unused")
    public RemoteImageView(Context context) {
        this(context, null, 0);
    }

    @SuppressWarnings("unused")
    public RemoteImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageView getImage() {
        return image;
    }

    private void initViews() {
        // Edit mode puts a plain ImageView with a fixed icon into a local variable, so the image
        // and progressBar fields stay null.
        if (isInEditMode()) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.drawable.olx_icon);
            addView(image);
        } else {
            inflate(getContext(), R.layout.view_remote_image, this);
            image = (MyImageView) findViewById(R.id.image);
            progressBar = (ProgressBar) findViewById(R.id.progress);
        }
    }

    /**
     * Same as loadImageKeyed with no cache key.
     */
    public void loadImage(String url, int placeholderResId) {
        loadImageKeyed(url, placeholderResId, null);
    }

    /**
     * @return The size to load the image at, never smaller than {@link #menuItemHeight} on either side.
     */
    public PointF getSize() {
        final PointF sampleSize = new PointF(menuItemHeight, menuItemHeight);
        try {
            // Any width other than MATCH_PARENT takes both sides from the layout params.
            // WRAP_CONTENT (-2) and sizes below the minimum are then raised: with menuItemHeight
            // 48, params of 30x200 give 48x200.
            if (getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) {
                sampleSize.x = getLayoutParams().width;
                sampleSize.y = getLayoutParams().height;
            } else {
                // A MATCH_PARENT width uses the current drawable's intrinsic size, which is -1 for
                // drawables without one and is then clamped up to menuItemHeight.
                sampleSize.x = image.getDrawable().getIntrinsicWidth();
                sampleSize.y = image.getDrawable().getIntrinsicHeight();
            }
            if (sampleSize.x < menuItemHeight)
                sampleSize.x = menuItemHeight;
            if (sampleSize.y < menuItemHeight)
                sampleSize.y = menuItemHeight;

        } catch (Exception e) {
            return new PointF(menuItemHeight, menuItemHeight);
        }

        return sampleSize;
    }

    /**
     * Follows the same flow as loadImageKeyed but takes a Uri, uses no cache key and passes
     * placeholderDrawableId on to the loader.
     */
    public void loadUriImage(Uri uri, int placeholderResId, final int placeholderDrawableId) {
        image.setVisibility(View.GONE);
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);

        String filesDirPath = ImageUtils.getFilesDirPath();
        this.placeholderResId = placeholderResId;
        PointF sampleSize = getSize();

        if (uri != null) {
            setTag(uri.toString());
            ImageLoader.getInstance().display(uri, this, filesDirPath, null, sampleSize, placeholderDrawableId);
        } else
            showPlaceholder();
    }

    /**
     * A null url skips the loader and shows the recorded placeholder right away.
     */
    public void loadImageKeyed(String url, int placeholderResId, String cacheKey) {
        if (url != null)
            setTag(url);

        image.setVisibility(View.GONE);
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);

        String filesDirPath = ImageUtils.getFilesDirPath();
        this.placeholderResId = placeholderResId;
        PointF sampleSize = getSize();

        if (url != null) {
            setTag(url);
            ImageLoader.getInstance().display(url, this, filesDirPath, cacheKey, sampleSize, 0);
        } else
            showPlaceholder();
    }

    public void setImageBitmap(Bitmap bitmap) {
        setTag(null);
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        image.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        setTag(null);
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        image.setImageDrawable(drawable);
    }

    /**
     * Shows the given resource without changing the placeholder that showPlaceholder uses.
     */
    public void setImageResource(int placeholderResId) {
        setTag(null);
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        image.setImageResource(placeholderResId);
    }

    /**
     * Uses the placeholder recorded by the most recent load call, which is 0 before any load.
     */
    public void showPlaceholder() {
        setTag(null);
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        image.setImageResource(placeholderResId);
    }
}
