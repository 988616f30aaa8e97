package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image from its address into a view (Glide). */
public class ImageLoader {

    public void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /** Shows the placeholder until the image has loaded. */
    public void load(String url, ImageView view, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }
}
