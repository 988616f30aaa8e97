package olx.com.delorean.view.follow;

import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;

import bindings.ViewFinder;

/**
 * Looks up both indicator children as required views by id.
 */
public class FollowActionView_ViewBinding implements Unbinder {
  private FollowActionView target;

  public FollowActionView_ViewBinding(FollowActionView target, View source) {
    this.target = target;

    target.followActionActive = ViewFinder.findRequiredView(source, R.id.follow_action_active, "field 'followActionActive'");
    target.followActionInactive = ViewFinder.findRequiredView(source, R.id.follow_action_inactive, "field 'followActionInactive'");
  }

  @Override
  public void unbind() {
    FollowActionView target = this.target;
    // Unbinding is one-shot; a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followActionActive = null;
    target.followActionInactive = null;
  }
}
