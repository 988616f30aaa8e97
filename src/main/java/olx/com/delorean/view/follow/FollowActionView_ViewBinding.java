/*
 * Connects the two follow-state indicator views to their fields when the layout is bound. Unbind
 * sets the fields back to null and clears the target, so a second unbind call throws instead of
 * running again.
 */
package olx.com.delorean.view.follow;

import butterknife.internal.Utils;
import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class FollowActionView_ViewBinding implements Unbinder {
  private FollowActionView target;

  public FollowActionView_ViewBinding(FollowActionView target, View source) {
    this.target = target;

    // Throws if the inflated layout is missing either indicator id.
    target.followActionActive = Utils.findRequiredView(source, R.id.follow_action_active, "field 'followActionActive'");
    target.followActionInactive = Utils.findRequiredView(source, R.id.follow_action_inactive, "field 'followActionInactive'");
  }

  @Override
  public void unbind() {
    FollowActionView target = this.target;
    // Clearing the target first makes a repeated unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followActionActive = null;
    target.followActionInactive = null;
  }
}
