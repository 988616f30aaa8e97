/*
 * Binds ListSwitchItem's title, subtitle, switch and divider from the source view and clears them
 * in unbind, which fails if it runs twice.
 */
package com.syletia.panamera.app.users.myAccount.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class ListSwitchItem_ViewBinding implements Unbinder {
  private ListSwitchItem target;

  public ListSwitchItem_ViewBinding(ListSwitchItem target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    // The switch found under R.id.status goes into the field named verified. The divider is bound
    // as a plain View, so it needs no type check.
    target.verified = Utils.findRequiredViewAsType(source, R.id.status, "field 'verified'", Switch.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ListSwitchItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.verified = null;
    target.divider = null;
  }
}
