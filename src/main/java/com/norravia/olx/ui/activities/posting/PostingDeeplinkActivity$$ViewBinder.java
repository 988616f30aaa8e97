/*
 * Binds the deep link screen's understood button to the activity's understood method with a
 * debounced click listener, and keeps the view so that unbind can detach the listener. Once the
 * target is cleared, a second unbind throws.
 */
package com.norravia.olx.ui.activities.posting;

import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingDeeplinkActivity$$ViewBinder<T extends PostingDeeplinkActivity> implements ViewBinder {
  @Override
  public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createUnbinder(finder, (T) (PostingDeeplinkActivity) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new PostingDeeplinkUnbinder<>(target, finder, source);
  }

  public static class PostingDeeplinkUnbinder<T extends PostingDeeplinkActivity>
    implements Unbinder {
    protected T target;

    private View understoodView;

    protected PostingDeeplinkUnbinder(final T activity, ViewFinder finder, Object source) {
      this.target = activity;

      // The button has no matching field on the activity; the view is kept only so that its
      // listener can be removed in unbind.
      View view = finder.findRequiredView(source, R.id.understood, "method 'understood'");
      this.understoodView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      	@Override
      	public void doClick(View v) {
          activity.understood(); 
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks bindings that were already cleared, so a repeated call throws instead
      // of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      understoodView.setOnClickListener(null);
      understoodView = null;
      this.target = null;
    }
  }
}
