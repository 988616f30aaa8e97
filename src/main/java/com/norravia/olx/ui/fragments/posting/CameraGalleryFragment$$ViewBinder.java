/*
 * Binds CameraGalleryFragment's views and click handlers from a ViewFinder source, and later
 * undoes that binding. bind creates an InnerUnbinder whose constructor looks up four required
 * views into the target's fields and attaches click listeners that call upNavigation, selectPhotos
 * and takePhoto. unbind clears those fields and listeners and works once; a second call throws
 * IllegalStateException.
 */
package com.norravia.olx.ui.fragments.posting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

import com.norravia.olx.R;

public class CameraGalleryFragment$$ViewBinder<T extends CameraGalleryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(ViewFinder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends CameraGalleryFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the up_navigation view so unbind can remove its click listener.
     */
    private View view2131755184;

    private View view2131755580;

    private View view2131755582;

    protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      View view;
      // The text names the field and method that need this view.
      view = finder.findRequiredView(source, R.id.up_navigation, "field 'upNavigation' and method 'upNavigation'");
      target.upNavigation = finder.castView(view, R.id.up_navigation, "field 'upNavigation'");
      view2131755184 = view;
      // A debouncing listener, so a burst of taps reaches the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.upNavigation();
        }
      });
      view = finder.findRequiredView(source, R.id.select_photos, "field 'nextButton' and method 'selectPhotos'");
      target.nextButton = finder.castView(view, R.id.select_photos, "field 'nextButton'");
      view2131755580 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectPhotos();
        }
      });
      // stepsLayout and container have no click handler, so no view reference is kept for them.
      target.stepsLayout = finder.findRequiredViewAsType(source, R.id.steps, "field 'stepsLayout'", LinearLayout.class);
      target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
      // take_photo is bound only for its click; the fragment has no field for it.
      view = finder.findRequiredView(source, R.id.take_photo, "method 'takePhoto'");
      view2131755582 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.takePhoto();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Because target is nulled at the end, this check rejects any second unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.upNavigation = null;
      target.nextButton = null;
      target.stepsLayout = null;
      target.container = null;

      view2131755184.setOnClickListener(null);
      view2131755184 = null;
      view2131755580.setOnClickListener(null);
      view2131755580 = null;
      view2131755582.setOnClickListener(null);
      view2131755582 = null;

      this.target = null;
    }
  }
}
