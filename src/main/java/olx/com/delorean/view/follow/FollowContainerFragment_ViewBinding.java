/*
 * Connects the fragment's tab strip and page container to their fields when the layout is bound.
 * Unbind sets both fields back to null and clears the target, so calling unbind a second time
 * throws instead of doing nothing.
 */
package olx.com.delorean.view.follow;

import butterknife.internal.Utils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.norravia.olx.R;


public class FollowContainerFragment_ViewBinding implements Unbinder {
  private FollowContainerFragment target;

  public FollowContainerFragment_ViewBinding(FollowContainerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of the wrong type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.follow_list_tabs, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.follow_list_container, "field 'pager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    FollowContainerFragment target = this.target;
    // Clearing the target first makes a repeated unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
  }
}
