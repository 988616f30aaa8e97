/*
 * Binds the views of a phone verification fragment's layout into that fragment's fields and wires
 * the status switch to the fragment's showPhoneNumber callback. The constructor must run with the
 * inflated root view before the fragment touches any bound field. unbind then releases the fields
 * and the listener. A second unbind throws, because the target reference is already cleared.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import butterknife.internal.Utils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.views.PostingConsentView;
import com.syletia.panamera.app.users.auth.views.PostingAuthenticationProfileView;

import olx.com.delorean.view.PhoneNumberFieldView;

public class PostingPhoneVerificationStepOneFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment that receives the bound views. unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private PostingPhoneVerificationStepOneFragment target;

  /**
   * Kept apart from target.switchButton so that unbind can still detach the listener after the
   * fragment's fields have been nulled.
   */
  private View statusView;

  public PostingPhoneVerificationStepOneFragment_ViewBinding(
      final PostingPhoneVerificationStepOneFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when its id is absent from source,
    // so a layout missing any of these ids fails instead of binding partially.
    target.profileView = Utils.findRequiredViewAsType(source, R.id.profile_info, "field 'profileView'", PostingAuthenticationProfileView.class);
    target.phoneNumberFieldView = Utils.findRequiredViewAsType(source, R.id.phone_field_view, "field 'phoneNumberFieldView'", PhoneNumberFieldView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", Button.class);
    target.switchContainer = Utils.findRequiredViewAsType(source, R.id.switch_container, "field 'switchContainer'", ViewGroup.class);
    // The status view is looked up once and used both as the switch field and as the listener
    // host, so the field and the callback refer to the same widget.
    View view = Utils.findRequiredView(source, R.id.status, "field 'switchButton' and method 'showPhoneNumber'");
    target.switchButton = Utils.castView(view, R.id.status, "field 'switchButton'", Switch.class);
    statusView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each change of checked state, whether made by the user or by code calling setChecked,
        // forwards the new state to the fragment.
        target.showPhoneNumber(isChecked);
      }
    });
    target.phoneNumberVerifiedFieldView = Utils.findRequiredViewAsType(source, R.id.posting_field_verified_view, "field 'phoneNumberVerifiedFieldView'", LinearLayout.class);
    target.verifiedPhoneNumber = Utils.findRequiredViewAsType(source, R.id.verified_phone_number, "field 'verifiedPhoneNumber'", TextView.class);
    target.clickToCallTitleTv = Utils.findRequiredViewAsType(source, R.id.click_to_call_title_text_view_, "field 'clickToCallTitleTv'", TextView.class);
    target.clickToCallDescTv = Utils.findRequiredViewAsType(source, R.id._click_to_call_desc_text_view_, "field 'clickToCallDescTv'", TextView.class);
    target.clickToCallIv = Utils.findRequiredViewAsType(source, R.id._click_to_call_imageview, "field 'clickToCallIv'", ImageView.class);
    target.containerLegend = Utils.findRequiredView(source, R.id.container_legend, "field 'containerLegend'");
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", TextView.class);
    target.oneLineView = Utils.findRequiredView(source, R.id.oneLineView, "field 'oneLineView'");
    target.secondLineView = Utils.findRequiredView(source, R.id.secondLineView, "field 'secondLineView'");
    target.postingConsentView = Utils.findRequiredViewAsType(source, R.id.posting_consent, "field 'postingConsentView'", PostingConsentView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the fragment's views can
    // be nulled while this binding already counts as unbound.
    PostingPhoneVerificationStepOneFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.profileView = null;
    target.phoneNumberFieldView = null;
    target.sendButton = null;
    target.switchContainer = null;
    target.switchButton = null;
    target.phoneNumberVerifiedFieldView = null;
    target.verifiedPhoneNumber = null;
    target.clickToCallTitleTv = null;
    target.clickToCallDescTv = null;
    target.clickToCallIv = null;
    target.containerLegend = null;
    target.editNumber = null;
    target.oneLineView = null;
    target.secondLineView = null;
    target.postingConsentView = null;

    ((CompoundButton) statusView).setOnCheckedChangeListener(null);
    statusView = null;
  }
}
