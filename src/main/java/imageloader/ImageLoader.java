package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image from its address into a view (Glide). */
public class ImageLoader {

    public void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
