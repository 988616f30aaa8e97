/*
 * Looks up the tab strip and the pager by id and stores them in the fragment's fields. A missing
 * view or a view of the wrong type fails at once. unbind nulls both fields, and it may only be
 * called once.
 */
package olx.com.delorean.view.showreviews;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norravia.olx.R;

public class ShowReviewTabsFragment_ViewBinding implements Unbinder {
  private ShowReviewTabsFragment target;

  public ShowReviewTabsFragment_ViewBinding(ShowReviewTabsFragment target, View view) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.reviews_list_tabs, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(view, R.id.reviews_list_container, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShowReviewTabsFragment target = this.target;
    // Once target is null the bindings are gone, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
  }
}
