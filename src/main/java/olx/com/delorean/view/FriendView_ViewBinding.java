/*
 * Copies the friend name text view and friend image view out of a source view into a FriendView's
 * fields, and clears those fields again on unbind; Butter Knife's required lookup fails if either
 * id is missing.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class FriendView_ViewBinding implements Unbinder {
  private FriendView target;

  public FriendView_ViewBinding(FriendView target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.friend_name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.friend_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendView target = this.target;
    // Clearing target first makes this binding single-use, so a second unbind call throws instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.image = null;
  }
}
