/*
 * Binding class that ButterKnife.bind(this) in PostingAuthenticationProfileView uses to fill its
 * avatar, name field, input layout and overlay, and to null them on unbind.
 */
package com.syletia.panamera.app.users.auth.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;


public class PostingAuthenticationProfileView_ViewBinding implements Unbinder {
  private PostingAuthenticationProfileView target;

  public PostingAuthenticationProfileView_ViewBinding(PostingAuthenticationProfileView target, View source) {
    this.target = target;

    // These lookups are required: a missing ID or a view of the wrong type throws, naming the
    // field, so the layout must contain all four views.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_user_image, "field 'profileImage'", ImageView.class);
    target.profileUserName = Utils.findRequiredViewAsType(source, R.id.profile_user_name, "field 'profileUserName'", EditText.class);
    target.textProfileNameInputLayout = Utils.findRequiredViewAsType(source, R.id.text_profile_name_input_layout, "field 'textProfileNameInputLayout'", TextInputLayout.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.image_overlay, "field 'overlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostingAuthenticationProfileView target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.profileUserName = null;
    target.textProfileNameInputLayout = null;
    target.overlay = null;
  }
}
