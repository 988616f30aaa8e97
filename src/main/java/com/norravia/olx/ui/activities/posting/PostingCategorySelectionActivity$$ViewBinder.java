/*
 * Connects the category selection screen's views to its fields and click handlers. bind casts the
 * target and builds an unbinder. The unbinder's constructor looks up each required view by id,
 * stores it on the activity and attaches debounced click listeners that call back into the
 * activity. It keeps the two clickable views so that unbind can detach their listeners, null the
 * activity's fields and then drop its own target, after which a second unbind throws.
 */
package com.norravia.olx.ui.activities.posting;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingCategorySelectionActivity$$ViewBinder<T extends PostingCategorySelectionActivity> implements ViewBinder {
  @Override
  public Unbinder bind(ViewFinder finder, Object target, Object source) {
    // The double cast goes through PostingCategorySelectionActivity first, so a target of any
    // other type fails here with a ClassCastException rather than later inside the unbinder.
    return createUnbinder(finder, (T) (PostingCategorySelectionActivity) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new PostingCategorySelectionUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity in target, and unbind uses that field to tell whether the bindings
   * are still live.
   */
  public static class PostingCategorySelectionUnbinder<T extends PostingCategorySelectionActivity>
    implements Unbinder {
    protected T target;

    private View categoryBreadcrumbView;
    private View cancelButtonView;

    protected PostingCategorySelectionUnbinder(final T activity, ViewFinder finder, Object source) {
      this.target = activity;

      // One view serves both as the categoryBreadcrumb field and as a click target, so it is
      // looked up once and reused for the cast, the stored reference and the listener.
      View view = finder.findRequiredView(source, R.id.category_breadcrumb, "field 'categoryBreadcrumb' and method 'onCategoryBreadcrumbClicked'");
      activity.categoryBreadcrumb = finder.castView(view, R.id.category_breadcrumb, "field 'categoryBreadcrumb'");
      this.categoryBreadcrumbView = view;
      // DebouncingOnClickListener filters out repeat taps that come close together, so a double
      // tap on the breadcrumb does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
      	@Override
      	public void doClick(View v) {
          activity.onCategoryBreadcrumbClicked(); 
        }
      });
      activity.subcategoryBreadcrumb = finder.findRequiredViewAsType(source, R.id.subcategory_breadcrumb, "field 'subcategoryBreadcrumb'", TextView.class);
      activity.breadcrumbScrollView = finder.findRequiredViewAsType(source, R.id.breadcrumb_container, "field 'breadcrumbScrollView'", HorizontalScrollView.class);
      activity.imgBreadcrumbIcon = finder.findRequiredViewAsType(source, R.id.breadcrumb_icon, "field 'imgBreadcrumbIcon'", ImageView.class);
      activity.transparentView = finder.findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
      // The cancel button is bound only for its click handler, so no field is set on the activity;
      // the view is kept here just so unbind can remove the listener.
      view = finder.findRequiredView(source, R.id.cancel_button, "method 'cancelCategoryAndSubcategorySelection'");
      this.cancelButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      	@Override
      	public void doClick(View v) {
          activity.cancelCategoryAndSubcategorySelection(); 
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a repeated call fails loudly instead of
      // touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.categoryBreadcrumb = null;
      target.subcategoryBreadcrumb = null;
      target.breadcrumbScrollView = null;
      target.imgBreadcrumbIcon = null;
      target.transparentView = null;
      // The listeners are removed before the references are dropped, so the views can no longer
      // call into the activity after unbinding.
      categoryBreadcrumbView.setOnClickListener(null);
      categoryBreadcrumbView = null;
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
      // Cleared last, so the null check above only trips on a repeated call, after all the other
      // fields have been released.
      this.target = null;
    }
  }
}
