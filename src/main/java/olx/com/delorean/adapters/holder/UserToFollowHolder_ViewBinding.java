/*
 * Connects a UserToFollowHolder to its name, avatar and follow action views and clears them on
 * unbind. The lookups are required: if follow_name, follow_image or follow_action is missing from
 * the layout, the constructor throws IllegalStateException naming the field.
 */
package olx.com.delorean.adapters.holder;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

import de.hdodenhof.circleimageview.CircleImageView;

import olx.com.delorean.view.follow.FollowActionView;

public class UserToFollowHolder_ViewBinding implements Unbinder {
  private UserToFollowHolder target;

  public UserToFollowHolder_ViewBinding(UserToFollowHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.follow_name, "field 'mName'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.follow_image, "field 'mImage'", CircleImageView.class);
    target.mAction = Utils.findRequiredViewAsType(source, R.id.follow_action, "field 'mAction'", FollowActionView.class);
  }

  @Override public void unbind() {
    UserToFollowHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled, a second unbind call throws instead of clearing the fields twice.
    this.target = null;

    target.mName = null;
    target.mImage = null;
    target.mAction = null;
  }
}
