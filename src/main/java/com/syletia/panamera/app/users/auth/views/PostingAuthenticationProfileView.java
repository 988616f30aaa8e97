/*
 * Shows an avatar, an editable user-name field and an overlay image that callers can hide. init
 * inflates view_authentication_posting_profile, binds the views and sets the name field's hint
 * from a string resource. The setters and getters then read and write those bound views.
 */
package com.syletia.panamera.app.users.auth.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;

import image.AppImageLoader;

import utils.ImageOptionsFactory;

public class PostingAuthenticationProfileView extends RelativeLayout {

  @BindView(R.id.profile_user_image)
  ImageView profileImage;

  @BindView(R.id.profile_user_name)
  EditText profileUserName;

  @BindView(R.id.text_profile_name_input_layout)
  TextInputLayout textProfileNameInputLayout;

  @BindView(R.id.image_overlay)
  ImageView overlay;

  public PostingAuthenticationProfileView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public void init() {
    inflate(getContext(), getLayoutResource(), this);
    ButterKnife.bind(this);
    textProfileNameInputLayout.setHint(getContext().getString(R.string.posting_phone_validation_user_name));
  }

  public String getName() {
    // Returns the raw text without trimming; an empty field gives "".
    String name = profileUserName.getText().toString();
    if (TextUtils.isEmpty(name)) {
      return "";
    }
    return name;
  }

  public void setImage(String url) {
    // A tag equal to url skips the reload; a null tag always loads, with pic_avatar_1 as the
    // placeholder.
    if (profileImage.getTag() == null || !profileImage.getTag().equals(url)) {
      AppImageLoader.Companion.getInstance().displayImage(url, profileImage,
          ImageOptionsFactory.withPlaceholder(R.drawable.pic_avatar_1));
    }
  }

  public void setName(String name) {
    // A null or empty name leaves the field and its current text unchanged.
    if (!TextUtils.isEmpty(name)) {
      profileUserName.setVisibility(VISIBLE);
      profileUserName.setText(name);
    }
  }

  private int getLayoutResource() {
    return R.layout.view_authentication_posting_profile;
  }

  public void hideOverlay() {
    overlay.setVisibility(GONE);
  }

  public void setUnderlineTint(){
    // ColorStateList.valueOf applies one colour to the name field's background tint in every
    // state.
    profileUserName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bg_autos_divider)));
  }

  public ImageView getImage() {
    return profileImage;
  }
}
