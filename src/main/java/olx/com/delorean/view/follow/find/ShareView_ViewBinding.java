/*
 * Connects the share banner's picture, title and button to their fields when the layout is bound.
 * Unbind sets all three fields back to null and clears the target first, so a second unbind call
 * throws. The views therefore belong to the banner only between binding and unbinding.
 */
package olx.com.delorean.view.follow.find;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class ShareView_ViewBinding implements Unbinder {
  private ShareView target;

  public ShareView_ViewBinding(ShareView target, View source) {
    this.target = target;

    // Each lookup throws if the inflated layout lacks the id or the view is of the wrong type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.find_friend_share_image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.find_friends_title, "field 'textView'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.find_friends_share_button, "field 'button'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareView target = this.target;
    // Clearing the target first makes a repeated unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.button = null;
  }
}
