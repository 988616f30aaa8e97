/*
 * Attaches the single gallery image view to a GalleryPhotoViewHolder and detaches it again. bind
 * routes to createUnbinder, and the unbinder constructor looks up gallery_image and stores it in
 * photoImageView. unbind nulls that field and the holder reference, so it can succeed only once.
 */
package com.norravia.olx.ui.viewholder.posting;

import android.widget.ImageView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class GalleryPhotoViewHolder$$ViewBinder<T extends GalleryPhotoViewHolder> implements ViewBinder {
  @Override public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new GalleryPhotoViewHolderUnbinder<>(target, finder, source);
  }

  /** Unbinder that holds the bound target. */
  public static class GalleryPhotoViewHolderUnbinder<T extends GalleryPhotoViewHolder> implements Unbinder {
    protected T target;

    protected GalleryPhotoViewHolderUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.photoImageView = finder.findRequiredViewAsType(source, R.id.gallery_image, "field 'photoImageView'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Throws on a repeated call, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.photoImageView = null;

      this.target = null;
    }
  }
}
