/*
 * Connects PostingCatalogErrorActivity to its layout. The retry_catalog view is stored in the
 * btnRetryCatalog field and, like the leave view, gets a debounced click listener that calls
 * retryCatalog or leave. unbind clears the field and both listeners and throws
 * IllegalStateException if the binding was already cleared.
 */
package com.norravia.olx.ui.activities.posting;

import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingCatalogErrorActivity$$ViewBinder<T extends PostingCatalogErrorActivity> implements ViewBinder {
  @Override
  public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }
  public Unbinder createBinding(ViewFinder finder, final T target, Object source) {
    return new PostingCatalogErrorBinding<T>(target, finder, source);
  }

  public static class PostingCatalogErrorBinding<T extends PostingCatalogErrorActivity> implements Unbinder {
    protected T target;

    private View retryCatalogView;
    private View leaveView;

    protected PostingCatalogErrorBinding(final T target, ViewFinder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.retry_catalog, "field 'btnRetryCatalog' and method 'retryCatalog'");
      // castView turns the view found just above into the field's type, so retry_catalog must be a
      // CircularProgressButton in the layout.
      target.btnRetryCatalog = finder.castView(view, R.id.retry_catalog, "field 'btnRetryCatalog'");
      retryCatalogView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.retryCatalog();
        }
      });
      view = finder.findRequiredView(source, R.id.leave, "method 'leave'");
      leaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.leave();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The activity's field is cleared first; the two views only lose their listeners and stay in
      // the layout.
      target.btnRetryCatalog = null;
      retryCatalogView.setOnClickListener(null);
      retryCatalogView = null;
      leaveView.setOnClickListener(null);
      leaveView = null;
      this.target = null;
    }
  }
}
