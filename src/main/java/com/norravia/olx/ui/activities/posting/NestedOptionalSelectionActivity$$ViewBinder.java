/*
 * Connects NestedOptionalSelectionActivity to its layout. bind casts the target and builds a
 * binding that looks up each required view in source, stores the two breadcrumb TextViews and the
 * HorizontalScrollView in the activity's fields, and sends taps on the first breadcrumb and the
 * cancel button to onOptionalBreadcrumbClicked and cancel. The binding keeps its own references to
 * the clickable views so that unbind can detach their listeners and null the activity's fields; a
 * second unbind throws IllegalStateException.
 */
package com.norravia.olx.ui.activities.posting;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class NestedOptionalSelectionActivity$$ViewBinder<T extends NestedOptionalSelectionActivity> implements ViewBinder {
  @Override
  public Unbinder bind(ViewFinder finder, Object target, Object source) {
    // The cast is unchecked, so a target that is not a NestedOptionalSelectionActivity only fails
    // once createBinding uses it as T.
    return createBinding(finder, (T) target, source);
  }
  public Unbinder createBinding(ViewFinder finder, final T target, Object source) {
    return new NestedOptionalSelectionBinding<T>(target, finder, source);
  }

  public static class NestedOptionalSelectionBinding<T extends NestedOptionalSelectionActivity> implements Unbinder {
    protected T target;

    private View optionalBreadcrumbView;
    private View cancelButtonView;

    protected NestedOptionalSelectionBinding(final T target, ViewFinder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and the method that depend on this view, for any
      // lookup error ViewFinder reports.
      view = finder.findRequiredView(source, R.id.optional_breadcrumb, "field 'optionalBreadcrumb' and method 'onOptionalBreadcrumbClicked'");
      target.optionalBreadcrumb = finder.castView(view, R.id.optional_breadcrumb, "field 'optionalBreadcrumb'");
      optionalBreadcrumbView = view;
      ((TextView)view).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onOptionalBreadcrumbClicked();
        }
      });
      target.subOptionalBreadcrumb = finder.findRequiredViewAsType(source, R.id.suboptional_breadcrumb, "field 'subOptionalBreadcrumb'", TextView.class);
      target.breadcrumbScrollView = finder.findRequiredViewAsType(source, R.id.breadcrumb_container, "field 'breadcrumbScrollView'", HorizontalScrollView.class);
      view = finder.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
      cancelButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancel();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or an unbind after a failed construction cleared target, is rejected
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.optionalBreadcrumb = null;
      target.subOptionalBreadcrumb = null;
      target.breadcrumbScrollView = null;
      // Listeners are removed from the views themselves, because clearing only the fields would
      // leave the anonymous listeners holding the activity.
      optionalBreadcrumbView.setOnClickListener(null);
      optionalBreadcrumbView = null;
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
      this.target = null;
    }
  }
}
