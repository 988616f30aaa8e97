/*
 * Wires RepublishActivity's views. bind creates an ActivityUnbinder, whose constructor finds the
 * required view R.id.understood, casts it into the target's btnRepublish and routes its clicks to
 * retryCatalog. unbind reverses all of that and may run only once.
 */
package com.norravia.olx.ui.activities;

import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class RepublishActivity$$ViewBinder<T extends RepublishActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(ViewFinder finder, T target, Object source){
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source){
    return new ActivityUnbinder<>(target, finder, source);
  }

  public static class ActivityUnbinder<T extends RepublishActivity> implements Unbinder {
    protected T target;
    private View view;

    protected ActivityUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;
      // The view is required, and the same view both fills btnRepublish and receives the click
      // listener.
      View view = finder.findRequiredView(source, R.id.understood, "field 'btnRepublish' and method 'retryCatalog'");
      target.btnRepublish = finder.castView(view, R.id.understood, "field 'btnRepublish'");
      // The view is kept so unbind can remove its listener later.
      this.view = view;
      // Clicks reach retryCatalog through doClick of DebouncingOnClickListener, not through a plain
      // onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.retryCatalog();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a second call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnRepublish = null;
      // The listener is removed and both references are dropped, so neither the activity nor the
      // view stays reachable from this unbinder.
      this.view.setOnClickListener(null);
      this.view = null;
      this.target = null;
    }
  }
}
