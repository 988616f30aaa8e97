/*
 * Connects OptionalPostingActivity to its layout: the required up_navigation view gets a debounced
 * click listener that calls upNavigation on the activity, and unbind detaches that listener and
 * drops the target.
 */
package com.norravia.olx.ui.activities.posting;

import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class OptionalPostingActivity$$ViewBinder<T extends OptionalPostingActivity> implements ViewBinder {
  @Override
  public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }
  public Unbinder createBinding(ViewFinder finder, final T target, Object source) {
    return new OptionalPostingBinding<T>(target, finder, source);
  }

  public static class OptionalPostingBinding<T extends OptionalPostingActivity> implements Unbinder {
    protected T target;

    private View upNavigationView;

    protected OptionalPostingBinding(final T target, ViewFinder finder, Object source) {
      this.target = target;

      View view;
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
      // A second unbind throws instead of silently doing nothing, so a double release shows up at
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The listener is removed from the view itself, because it is an anonymous class that holds
      // the activity.
      upNavigationView.setOnClickListener(null);
      upNavigationView = null;
      this.target = null;
    }
  }
}
