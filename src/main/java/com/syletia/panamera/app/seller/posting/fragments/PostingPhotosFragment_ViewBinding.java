package com.syletia.panamera.app.seller.posting.fragments;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norravia.olx.R;

import olx.com.customviews.galleryview.view.MediaGalleryView;

/**
 * Adds the action button and gallery bindings on top of the base binding.
 */
public class PostingPhotosFragment_ViewBinding extends GalleryBaseFragment_ViewBinding {
  private PostingPhotosFragment target;

  private View actionButtonView;

  public PostingPhotosFragment_ViewBinding(final PostingPhotosFragment target, View source) {
    super(target, source);

    this.target = target;

    // The view is kept in actionButtonView so unbind can remove its click listener.
    View view = e2.c_2.c(source, R.id.action_button, "field 'actionButton' and method 'onClick'");
    target.actionButton = e2.c_2.a(view, R.id.action_button, "field 'actionButton'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new e2.b_2() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mediaGalleryView = e2.c_2.d(source, R.id.mediaGalleryView, "field 'mediaGalleryView'", MediaGalleryView.class);
    target.galleryViewLayout = e2.c_2.d(source, R.id.galleryLayout, "field 'galleryViewLayout'", ConstraintLayout.class);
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

    // The base unbind runs last, after this class's fields and listener are cleared.
    super.unbind();
  }
}
