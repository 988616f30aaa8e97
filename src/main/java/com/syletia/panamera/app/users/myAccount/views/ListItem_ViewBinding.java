/*
 * Binds ListItem's arrow, title and description views from the source view into its fields and
 * clears them again in unbind, which may be called only once.
 */
package com.syletia.panamera.app.users.myAccount.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class ListItem_ViewBinding implements Unbinder {
  private ListItem target;

  public ListItem_ViewBinding(ListItem target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or holds a view
    // of another type.
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrow = null;
    target.title = null;
    target.description = null;
  }
}
