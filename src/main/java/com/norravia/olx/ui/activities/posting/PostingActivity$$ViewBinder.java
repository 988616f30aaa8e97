/*
 * Connects PostingActivity to its layout. The cover_photo ImageView goes into the activity's
 * field, and the add_more_detail and up_navigation views get debounced click listeners that call
 * addMoreDetail and upNavigation. The binding keeps both clickable views so unbind can clear their
 * listeners and the field, and a second unbind throws IllegalStateException.
 */
package com.norravia.olx.ui.activities.posting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingActivity$$ViewBinder<T extends PostingActivity> implements ViewBinder {
  @Override
  public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }
  public Unbinder createBinding(ViewFinder finder, final T target, Object source) {
    return new PostingBinding<T>(target, finder, source);
  }

  public static class PostingBinding<T extends PostingActivity> implements Unbinder {
    protected T target;

    private View addMoreDetailView;
    private View upNavigationView;

    protected PostingBinding(final T target, ViewFinder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType looks the view up and checks it against ImageView in one step, and
      // the result is assigned straight to the field.
      target.coverPhoto = finder.findRequiredViewAsType(source, R.id.cover_photo, "field 'coverPhoto'", ImageView.class);
      view = finder.findRequiredView(source, R.id.add_more_detail, "method 'addMoreDetail'");
      addMoreDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addMoreDetail();
        }
      });
      view = finder.findRequiredView(source, R.id.up_navigation, "method 'upNavigation'");
      upNavigationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.upNavigation();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The field is cleared before the listeners so that no reference to a view stays on the
      // activity after unbind.
      target.coverPhoto = null;
      addMoreDetailView.setOnClickListener(null);
      addMoreDetailView = null;
      upNavigationView.setOnClickListener(null);
      upNavigationView = null;
      this.target = null;
    }
  }
}
