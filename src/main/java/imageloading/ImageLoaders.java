package imageloading;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import javax.inject.Provider;

/** The later screens' image loader: a picture's address into a view, through Glide. */
public final class ImageLoaders {

    public static final Provider<ImageLoaders> instance = ImageLoaders::new;

    public void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
