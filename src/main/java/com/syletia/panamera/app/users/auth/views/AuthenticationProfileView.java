/*
 * Shows a profile header with an avatar loaded from a URL, a title, an optional subtitle and an
 * edit icon whose clicks go to a caller-supplied EditDetailCtaClickListener. The constructor
 * inflates view_authentication_profile into this layout, and ButterKnife then fills the four bound
 * fields, so every setter relies on that having run first. Title and subtitle become visible only
 * when given usable text, and these setters never hide them again.
 */
package com.syletia.panamera.app.users.auth.views;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import image.AppImageLoader;

import utils.ImageOptionsFactory;

public class AuthenticationProfileView extends RelativeLayout {

  @BindView(R.id.profile_user_image)
  ImageView profileImage;

  @BindView(R.id.profile_title)
  TextView profileTitle;

  @BindView(R.id.profile_sub_title)
  TextView profileSubtitle;

  @BindView(R.id.edit_detail_cta)
  ImageView editDetailCta;

  EditDetailCtaClickListener detailCtaListener;

  public interface EditDetailCtaClickListener {
    void onEditDetailClick();
  }

  public AuthenticationProfileView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void initView() {
    inflate(getContext(), getLayoutResource(), this);
    ButterKnife.bind(this);
  }

  /**
   * The click lambda captures the argument itself, so clicks keep reaching that listener even if
   * detailCtaListener is reassigned later.
   */
  public void setEditDetailCtaClickListener(final EditDetailCtaClickListener editDetailCtaClickListener) {
    detailCtaListener = editDetailCtaClickListener;
    editDetailCta.setOnClickListener(view -> onEditDetailCtaClick(editDetailCtaClickListener, view));
  }

  public void setImage(String imageUrl) {
    // Skips the load when the ImageView's tag already equals imageUrl, so repeated calls with the
    // same URL don't restart it; a null tag always loads, with pic_avatar_1 as the placeholder.
    if (profileImage.getTag() == null || !profileImage.getTag().equals(imageUrl)) {
      AppImageLoader.Companion.getInstance().displayImage(imageUrl, profileImage,
          ImageOptionsFactory.withPlaceholder(R.drawable.pic_avatar_1));
    }
  }

  public void setSubTitle(String subTitle) {
    // Null or empty input changes nothing, so a subtitle shown earlier stays on screen; the
    // Spanned overload below behaves the same way.
    if (!TextUtils.isEmpty(subTitle)) {
      profileSubtitle.setVisibility(VISIBLE);
      profileSubtitle.setText(subTitle);
    }
  }

  public void setTitle(String title) {
    // Only null is rejected, so an empty title still makes the view visible.
    if (title != null) {
      profileTitle.setVisibility(VISIBLE);
      profileTitle.setText(title);
    }
  }

  public void setSubTitle(Spanned subTitle) {
    if (!TextUtils.isEmpty(subTitle)) {
      profileSubtitle.setVisibility(VISIBLE);
      profileSubtitle.setText(subTitle);
    }
  }

  private static void onEditDetailCtaClick(EditDetailCtaClickListener editDetailCtaClickListener, View view) {
    editDetailCtaClickListener.onEditDetailClick();
  }

  private int getLayoutResource() {
    return R.layout.view_authentication_profile;
  }

  public void hideProfileImage() {
    profileImage.setVisibility(GONE);
  }

  public String getTitle() {
    return profileTitle.getText().toString();
  }

  public void setEditDetailCtaVisibility(int visibility) {
    editDetailCta.setVisibility(visibility);
  }

  /**
   * Expects a colour resource ID, not a colour value; ContextCompat resolves it against this
   * view's context.
   */
  public void setTitleColor(int color) {
    profileTitle.setTextColor(ContextCompat.getColor(getContext(), color));
  }
}
