/*
 * Binds MyAccountItem's icon, title, description and divider from the source view and clears them
 * in unbind.
 */
package com.syletia.panamera.app.users.myAccount.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class MyAccountItem_ViewBinding implements Unbinder {
  private MyAccountItem target;

  public MyAccountItem_ViewBinding(MyAccountItem target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The divider needs no cast, so it is fetched as a plain View; the other three lookups also
    // check the view's type.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    MyAccountItem target = this.target;
    // Because this.target is nulled before the fields are cleared, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.description = null;
    target.divider = null;
  }
}
