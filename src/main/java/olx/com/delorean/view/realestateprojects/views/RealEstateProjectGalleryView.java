/*
 * An image view that loads only the first of a list of images, cropped to fill its bounds.
 */
package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import imageloader.ImageLoader;
import utils.ImageUtils;

/** The project's pictures: the first one shows. */
public class RealEstateProjectGalleryView extends AppCompatImageView {

    public RealEstateProjectGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImages(List<String> images) {
        // A null or empty list leaves the image shown before untouched.
        if (images != null && !images.isEmpty()) {
            ImageLoader.instance.get().load(images.get(0), this, ImageUtils.defaultImage());
        }
    }
}
