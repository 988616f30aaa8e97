/*
 * Fills the five annotated fields of ListTwoLineSwitchItem from views under the source view and
 * nulls them again in unbind.
 */
package com.syletia.panamera.app.users.myAccount.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class ListTwoLineSwitchItem_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the bindings as cleared.
   */
  private ListTwoLineSwitchItem target;

  public ListTwoLineSwitchItem_ViewBinding(ListTwoLineSwitchItem target, View source) {
    this.target = target;

    // All five ids must be present under source. A missing id or a wrong view type makes the
    // lookup fail with an error naming the quoted field.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.switchItem = Utils.findRequiredViewAsType(source, R.id.switchItem, "field 'switchItem'", Switch.class);
  }

  @Override
  public void unbind() {
    ListTwoLineSwitchItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.description = null;
    target.divider = null;
    target.switchItem = null;
  }
}
