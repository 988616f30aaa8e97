/*
 * Finds the learn-more fragment's text views and its two buttons in a root view by resource id and
 * assigns them to the fragment's fields. unbind later clears them. The constructor must run before
 * the fragment reads those fields. unbind works only once: a second call throws because the stored
 * target is already gone.
 */
package com.syletia.panamera.app.seller.myAds.fragments;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class MyAdsLearnMoreFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards marks the bindings as cleared.
   */
  private MyAdsLearnMoreFragment target;

  public MyAdsLearnMoreFragment_ViewBinding(MyAdsLearnMoreFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist in source and to have the given class, or ButterKnife
    // throws; the quoted field name is used only in that error message.
    target.helloText = Utils.findRequiredViewAsType(source, R.id.hello_text, "field 'helloText'", TextView.class);
    target.rule1 = Utils.findRequiredViewAsType(source, R.id.rule_1, "field 'rule1'", TextView.class);
    target.rule2 = Utils.findRequiredViewAsType(source, R.id.rule_2, "field 'rule2'", TextView.class);
    target.rule3 = Utils.findRequiredViewAsType(source, R.id.rule_3, "field 'rule3'", TextView.class);
    target.rule4 = Utils.findRequiredViewAsType(source, R.id.rule_4, "field 'rule4'", TextView.class);
    target.rule5 = Utils.findRequiredViewAsType(source, R.id.rule_5, "field 'rule5'", TextView.class);
    target.guidelinesText = Utils.findRequiredViewAsType(source, R.id.guidelines_text, "field 'guidelinesText'", TextView.class);
    target.brandText = Utils.findRequiredViewAsType(source, R.id.brand_text, "field 'brandText'", TextView.class);
    target.secondaryBtn = Utils.findRequiredViewAsType(source, R.id.secondary_btn, "field 'secondaryBtn'", AppCompatButton.class);
    target.primaryBtn = Utils.findRequiredViewAsType(source, R.id.primary_btn, "field 'primaryBtn'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    MyAdsLearnMoreFragment target = this.target;
    // Copying to a local before nulling the field lets the rest of unbind work on the fragment
    // while any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from keeping references to views that belong to a
    // destroyed layout.
    target.helloText = null;
    target.rule1 = null;
    target.rule2 = null;
    target.rule3 = null;
    target.rule4 = null;
    target.rule5 = null;
    target.guidelinesText = null;
    target.brandText = null;
    target.secondaryBtn = null;
    target.primaryBtn = null;
  }
}
