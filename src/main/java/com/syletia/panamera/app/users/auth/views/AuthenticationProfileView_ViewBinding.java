/*
 * Binding class that ButterKnife.bind(this) in AuthenticationProfileView uses to fill its four
 * view fields from the inflated layout, and to null them again on unbind.
 */
package com.syletia.panamera.app.users.auth.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class AuthenticationProfileView_ViewBinding implements Unbinder {
  private AuthenticationProfileView target;

  public AuthenticationProfileView_ViewBinding(AuthenticationProfileView target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type throws, with the field name
    // in the message.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_user_image, "field 'profileImage'", ImageView.class);
    target.profileTitle = Utils.findRequiredViewAsType(source, R.id.profile_title, "field 'profileTitle'", TextView.class);
    target.profileSubtitle = Utils.findRequiredViewAsType(source, R.id.profile_sub_title, "field 'profileSubtitle'", TextView.class);
    target.editDetailCta = Utils.findRequiredViewAsType(source, R.id.edit_detail_cta, "field 'editDetailCta'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuthenticationProfileView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.profileTitle = null;
    target.profileSubtitle = null;
    target.editDetailCta = null;
  }
}
