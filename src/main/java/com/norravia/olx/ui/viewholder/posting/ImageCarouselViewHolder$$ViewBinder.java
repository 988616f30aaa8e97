/*
 * Attaches the seven views of a carousel tile to an ImageCarouselViewHolder and wires its delete
 * and retry buttons. The unbinder constructor looks each view up by id and stores it in the
 * holder. It also keeps the delete and retry views in its own fields so that unbind can remove
 * their click listeners. unbind clears every holder field, detaches both listeners and drops the
 * holder reference, after which a further call throws.
 */
package com.norravia.olx.ui.viewholder.posting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class ImageCarouselViewHolder$$ViewBinder<T extends ImageCarouselViewHolder> implements ViewBinder {
  @Override public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new ImageCarouselViewHolderUnbinder<>(target, finder, source);
  }

  /** Unbinder that holds the bound target and the views with click listeners. */
  public static class ImageCarouselViewHolderUnbinder<T extends ImageCarouselViewHolder> implements Unbinder {
    protected T target;

    private View deletePhotoView;

    private View retryView;

    /**
     * target is final because the anonymous click listeners below capture it and call deletePhoto
     * and retryUploadImage on it.
     */
    protected ImageCarouselViewHolderUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      target.imgPhoto = finder.findRequiredViewAsType(source, R.id.carousel_image, "field 'imgPhoto'", ImageView.class);
      View view;
      // The view is looked up untyped first because it is needed twice: it is cast into imgDelete
      // and kept as deletePhotoView for its listener.
      view = finder.findRequiredView(source, R.id.delete_photo, "field 'imgDelete' and method 'deletePhoto'");
      target.imgDelete = (ImageView) finder.castView(view, R.id.delete_photo, "field 'imgDelete'");
      deletePhotoView = view;
      // The click reaches deletePhoto through DebouncingOnClickListener.doClick, not directly through
      // onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.deletePhoto();
        }
      });
      target.placeHolder = finder.findRequiredViewAsType(source, R.id.image_identifier_position, "field 'placeHolder'", ImageView.class);
      target.coverLabel = finder.findRequiredViewAsType(source, R.id.cover_label, "field 'coverLabel'", TextView.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
      target.loadingProgress = finder.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
      // Reuses the same local for the retry button, which follows the same lookup, cast and
      // listener steps as the delete button.
      view = finder.findRequiredView(source, R.id.retry, "field 'btnRetry' and method 'retryUploadImage'");
      target.btnRetry = (TextView) finder.castView(view, R.id.retry, "field 'btnRetry'");
      retryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.retryUploadImage();
        }
      });
    }

    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgPhoto = null;
      target.imgDelete = null;
      target.placeHolder = null;
      target.coverLabel = null;
      target.loadingLayout = null;
      target.loadingProgress = null;
      target.btnRetry = null;

      // Listeners are removed before the views are dropped, since each listener still reaches the
      // holder through its captured target.
      deletePhotoView.setOnClickListener(null);
      deletePhotoView = null;
      retryView.setOnClickListener(null);
      retryView = null;

      this.target = null;
    }
  }
}
