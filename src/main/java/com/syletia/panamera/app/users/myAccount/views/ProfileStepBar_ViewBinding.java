/*
 * Binds ProfileStepBar's steps-left text, step bar and description from the source view and clears
 * them in unbind.
 */
package com.syletia.panamera.app.users.myAccount.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


import olx.com.delorean.view.StepBar;

public class ProfileStepBar_ViewBinding implements Unbinder {
  private ProfileStepBar target;

  public ProfileStepBar_ViewBinding(ProfileStepBar target, View source) {
    this.target = target;

    target.stepsLeft = Utils.findRequiredViewAsType(source, R.id.steps_left, "field 'stepsLeft'", TextView.class);
    // This lookup checks that the view is a StepBar, so the layout must declare that type under
    // R.id.step_bar.
    target.stepBar = Utils.findRequiredViewAsType(source, R.id.step_bar, "field 'stepBar'", StepBar.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileStepBar target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepsLeft = null;
    target.stepBar = null;
    target.description = null;
  }
}
