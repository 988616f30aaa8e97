package imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import javax.inject.Provider;

/** Loads an image from its address into a view (Glide). */
public class ImageLoader {

    /** The app's one loader, as the first commit's holders ask for it. */
    public static final Provider<ImageLoader> instance = () -> ImageLoaderProvider.INSTANCE.getImageLoader();

    /** Hears whether an image loaded; true keeps the loader from showing it itself. */
    public interface Listener {
        boolean onResourceReady(Drawable resource, boolean isFirstResource);

        boolean onLoadFailed(Exception e, boolean isFirstResource);
    }

    public void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /** Shows the placeholder until the image has loaded, or when it fails. */
    public void load(String url, ImageView view, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Loads with the options, showing the smaller copy at placeholderUrl (where there is one) first. */
    public void loadImage(String url, ImageView view, RequestOptions options, Listener listener, String placeholderUrl) {
        Glide.with(view).load(url).apply(options).thumbnail(placeholderUrl == null ? null : Glide.with(view).load(placeholderUrl))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return listener.onLoadFailed(e, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        return listener.onResourceReady(resource, isFirstResource);
                    }
                }).into(view);
    }
}
