/*
 * Connects EditProfileFragment's view fields to the views of an inflated layout, wires clicks on
 * six of those views to fragment methods, and undoes all of it on request. bind hands the work to
 * InnerUnbinder. Its constructor looks up each view by resource id, stores it in the target's
 * field and, for each clickable view, installs a debouncing listener and keeps the view so the
 * listener can be removed later. unbind may run only once per binding: it nulls the fragment's
 * fields, detaches the listeners and drops the target.
 */
package com.norravia.olx.ui.fragments;

import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

/**
 * Binder for one fragment type; the type bound lets the generated code write the fragment's
 * package-private view fields directly.
 */
public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(ViewFinder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so the returned object is the only
    // handle for releasing this binding.
    return new InnerUnbinder(target, finder, source);
  }

  /**
   * Holds the bound fragment plus each clickable view, because unbind has to reach those views
   * again after the fragment's fields are already null.
   */
  public static class InnerUnbinder<T extends EditProfileFragment> implements Unbinder {
    /**
     * Non-null while bound; unbind uses a null value to detect a second call.
     */
    protected T target;

    /**
     * Each View field below keeps one clickable view for unbind; the picture button and the image
     * container both call openImagePicker.
     */
    private View changePictureButtonView;

    private View passwordView;

    private View locationContainerView;

    private View validateFacebookButtonView;

    private View imageContainerView;

    private View validateGoogleButtonView;

    /**
     * The final target parameter is captured by the anonymous listeners, so every click calls a
     * method on this same fragment instance.
     */
    protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      target.imgPicture = finder.findRequiredViewAsType(source, R.id.edit_profile_img, "field 'imgPicture'", ImageView.class);
      View view;
      // Clickable views are looked up with findRequiredView and then cast separately, so the same
      // view object can be both stored and given a listener; the description string names both the
      // field and the method that need it.
      view = finder.findRequiredView(source, R.id.edit_profile_change_picture_button, "field 'btnChangeProfilePicture' and method 'openImagePicker'");
      target.btnChangeProfilePicture = finder.castView(view, R.id.edit_profile_change_picture_button, "field 'btnChangeProfilePicture'");
      changePictureButtonView = view;
      // The butterknife debouncing listener drops a repeat click that arrives before its reset has
      // run, so a double tap does not start two pickers.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.openImagePicker();
        }
      });
      target.edtFullname = finder.findRequiredViewAsType(source, R.id.edit_profile_fullname, "field 'edtFullname'", EditText.class);
      target.layoutFullname = finder.findRequiredViewAsType(source, R.id.edit_profile_fullname_layout, "field 'layoutFullname'", TextInputLayout.class);
      view = finder.findRequiredView(source, R.id.edit_profile_password, "field 'txtChangePassword' and method 'editPassword'");
      target.txtChangePassword = finder.castView(view, R.id.edit_profile_password, "field 'txtChangePassword'");
      passwordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.editPassword();
        }
      });
      view = finder.findRequiredView(source, R.id.edit_profile_location_container, "field 'layoutProfileLocationContainer' and method 'openMap'");
      target.layoutProfileLocationContainer = finder.castView(view, R.id.edit_profile_location_container, "field 'layoutProfileLocationContainer'");
      locationContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.openMap();
        }
      });
      target.txtProfileLocation = finder.findRequiredViewAsType(source, R.id.edit_profile_location, "field 'txtProfileLocation'", TextView.class);
      target.imgProfileFacebookValidated = finder.findRequiredViewAsType(source, R.id.edit_profile_facebook_img, "field 'imgProfileFacebookValidated'", ImageView.class);
      view = finder.findRequiredView(source, R.id.edit_profile_validate_facebook_button, "field 'btnValidateFacebook' and method 'startFacebookAssociation'");
      target.btnValidateFacebook = finder.castView(view, R.id.edit_profile_validate_facebook_button, "field 'btnValidateFacebook'");
      validateFacebookButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.startFacebookAssociation();
        }
      });
      target.imgFacebookValidated = finder.findRequiredViewAsType(source, R.id.edit_profile_validate_facebook_ok, "field 'imgFacebookValidated'", ImageView.class);
      // The divider is stored as a plain View, so no typed lookup or cast is needed.
      target.changePasswordDivider = finder.findRequiredView(source, R.id.change_password_divider, "field 'changePasswordDivider'");
      view = finder.findRequiredView(source, R.id.edit_profile_image_container, "field 'layoutImageContainer' and method 'openImagePicker'");
      target.layoutImageContainer = finder.castView(view, R.id.edit_profile_image_container, "field 'layoutImageContainer'");
      imageContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.openImagePicker();
        }
      });
      target.imgProfileGoogleValidated = finder.findRequiredViewAsType(source, R.id.edit_profile_google_img, "field 'imgProfileGoogleValidated'", ImageView.class);
      view = finder.findRequiredView(source, R.id.edit_profile_validate_google_button, "field 'btnValidateGoogle' and method 'startGoogleAssociation'");
      target.btnValidateGoogle = finder.castView(view, R.id.edit_profile_validate_google_button, "field 'btnValidateGoogle'");
      validateGoogleButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.startGoogleAssociation();
        }
      });
      target.imgGoogleValidated = finder.findRequiredViewAsType(source, R.id.edit_profile_validate_google_ok, "field 'imgGoogleValidated'", ImageView.class);
      target.scrollview = finder.findRequiredViewAsType(source, R.id.edit_profile_scrollview, "field 'scrollview'", ScrollView.class);
    }

    /**
     * Releases the binding in three steps: fragment fields, then listeners, then the target
     * reference.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgPicture = null;
      target.btnChangeProfilePicture = null;
      target.edtFullname = null;
      target.layoutFullname = null;
      target.txtChangePassword = null;
      target.layoutProfileLocationContainer = null;
      target.txtProfileLocation = null;
      target.imgProfileFacebookValidated = null;
      target.btnValidateFacebook = null;
      target.imgFacebookValidated = null;
      target.changePasswordDivider = null;
      target.layoutImageContainer = null;
      target.imgProfileGoogleValidated = null;
      target.btnValidateGoogle = null;
      target.imgGoogleValidated = null;
      target.scrollview = null;

      // Listeners are cleared before the view references are dropped; otherwise the views would
      // keep the anonymous listeners, and through them the fragment, alive.
      changePictureButtonView.setOnClickListener(null);
      changePictureButtonView = null;
      passwordView.setOnClickListener(null);
      passwordView = null;
      locationContainerView.setOnClickListener(null);
      locationContainerView = null;
      validateFacebookButtonView.setOnClickListener(null);
      validateFacebookButtonView = null;
      imageContainerView.setOnClickListener(null);
      imageContainerView = null;
      validateGoogleButtonView.setOnClickListener(null);
      validateGoogleButtonView = null;

      this.target = null;
    }
  }
}
