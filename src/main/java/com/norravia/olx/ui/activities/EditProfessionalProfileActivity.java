/*
 * Lets the user edit their professional profile through a ProfessionalProfileContext that
 * EditProfessionalProfileFragment reads with getProfileContext. A first launch builds the context
 * from the stored user and shows the fragment. A recreation restores the context from JSON in
 * saved state and keeps the fragment that Android restores.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.model.ProfessionalProfileContext;
import com.norravia.olx.ui.fragments.EditProfessionalProfileFragment;

import unnamed.AppPreferences;
import unnamed.BundleJson;

public class EditProfessionalProfileActivity extends BaseFragmentActivity {

   private ProfessionalProfileContext profileContext;

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (savedInstanceState == null) {
         profileContext = new ProfessionalProfileContext();
         profileContext.setProfessionalProfile(AppPreferences.getUser().getProfessional());
         profileContext.setUserId(AppPreferences.getUser().getId());

         showFragment(EditProfessionalProfileFragment.newInstance());

      } else {
         // If no JSON is saved under this key, the context is null.
         profileContext = BundleJson.getJsonFromBundle(savedInstanceState,
                 "professional_profile_context", ProfessionalProfileContext.class, null);
      }
   }

   @Override protected void onSaveInstanceState(Bundle outState) {
      BundleJson.putJsonInBundle(outState, "professional_profile_context", profileContext);
      super.onSaveInstanceState(outState);
   }

   public ProfessionalProfileContext getProfileContext() {
      return profileContext;
   }
}
