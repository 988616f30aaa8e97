/*
 * Holds the settings, cache key and target of one image load; subclasses decide what complete and
 * error do with the target. The target is held through a TargetReference registered with the
 * loader's referenceQueue. Once the target is garbage collected, that reference is enqueued there,
 * and its owner field leads back to this request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class ImageRequestBase<T> {
    final ImageLoader2 picasso;
    final ImageRequest request;
    final WeakReference<T> targetRef;
    final boolean skipMemoryCache;
    final boolean noFade;
    final Drawable errorDrawable;
    final int errorResId;
    final String key;
    boolean fromCache;
    boolean cancelled;

    ImageRequestBase(ImageLoader2 picasso, T target, ImageRequest request, boolean skipMemoryCache,
                     boolean noFade, int errorResId, Drawable errorDrawable, String key) {
        this.picasso = picasso;
        this.request = request;
        // Weak, so a pending load does not keep its target reachable.
        this.targetRef = new TargetReference<T>(this, target, picasso.referenceQueue);
        this.skipMemoryCache = skipMemoryCache;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
    }

    void cancel() {
        // Only sets the flag; nothing here stops work already in progress.
        cancelled = true;
    }

    ImageRequest getRequest() {
        return request;
    }

    T getTarget() {
        // Returns null once the target has been collected.
        return targetRef.get();
    }

    String getKey() {
        return key;
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isFromCache() {
        return fromCache;
    }

    ImageLoader2 getPicasso() {
        return picasso;
    }

    abstract void complete(Bitmap result, ImageLoader2.LoadedFrom from);
    abstract void error();

    /**
     * A weak reference to the target that remembers its owning request.
     */
    static class TargetReference<T> extends WeakReference<T> {
        final ImageRequestBase owner;

        public TargetReference(ImageRequestBase owner, T referent, ReferenceQueue<? super T> q) {
            super(referent, q);
            this.owner = owner;
        }
    }
}
