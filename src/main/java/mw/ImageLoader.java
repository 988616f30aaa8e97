package mw;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import javax.inject.Provider;

/** Loads a picture from its URL into a view (Glide), showing the placeholder until it arrives or when it fails. */
public class ImageLoader {

    public static final Provider<ImageLoader> instance = ImageLoader::new;

    public void load(String url, ImageView view, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
