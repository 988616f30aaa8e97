/*
 * Binds SingleOptionHolder's title, subtitle, left icon and right icon by id; each lookup throws
 * if the view is missing or not of the expected type. unbind clears the four fields and can run
 * only once.
 */
package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class SingleOptionHolder_ViewBinding implements Unbinder {
  private SingleOptionHolder target;

  public SingleOptionHolder_ViewBinding(SingleOptionHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_preference_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.item_preference_subtitle, "field 'subtitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_preference_image, "field 'icon'", ImageView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SingleOptionHolder target = this.target;
    // The first unbind clears target, so calling it again throws IllegalStateException instead of
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.icon = null;
    target.rightIcon = null;
  }
}
