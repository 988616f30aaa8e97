/*
 * Extends the gallery base binding to bind the photos fragment's action button, media gallery and
 * gallery layout, and routes button clicks to the fragment's onClick. The base binding runs first
 * in the constructor and is unbound last, after this class has cleared its own fields and
 * listener.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norravia.olx.R;

import olx.com.customviews.galleryview.view.MediaGalleryView;

public class PostingPhotosFragment_ViewBinding extends GalleryBaseFragment_ViewBinding {
  private PostingPhotosFragment target;

  private View actionButtonView;

  public PostingPhotosFragment_ViewBinding(final PostingPhotosFragment target, View source) {
    super(target, source);

    this.target = target;

    View view = Utils.findRequiredView(source, R.id.action_button, "field 'actionButton' and method 'onClick'");
    target.actionButton = Utils.castView(view, R.id.action_button, "field 'actionButton'", Button.class);
    actionButtonView = view;
    // Butterknife's debouncing listener drops a click that arrives right after one it has just
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mediaGalleryView = Utils.findRequiredViewAsType(source, R.id.mediaGalleryView, "field 'mediaGalleryView'", MediaGalleryView.class);
    target.galleryViewLayout = Utils.findRequiredViewAsType(source, R.id.galleryLayout, "field 'galleryViewLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    PostingPhotosFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionButton = null;
    target.mediaGalleryView = null;
    target.galleryViewLayout = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;

    // Runs after this class's own cleanup, so the base bindings are released only once the
    // subclass fields and listener are gone.
    super.unbind();
  }
}
