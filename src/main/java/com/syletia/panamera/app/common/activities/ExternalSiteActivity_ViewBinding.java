/*
 * ButterKnife binding for ExternalSiteActivity's two views. Both lookups are required, so a layout
 * missing either view, or holding one of another type, fails when the activity binds; unbind
 * clears the fields and may run only once.
 */
package com.syletia.panamera.app.common.activities;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.norravia.olx.R;


import olx.com.delorean.view.DefaultEmptyView;

public class ExternalSiteActivity_ViewBinding implements Unbinder {
  private ExternalSiteActivity target;

  public ExternalSiteActivity_ViewBinding(ExternalSiteActivity target, View source) {
    this.target = target;

    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", FrameLayout.class);
    target.defaultEmptyView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'defaultEmptyView'", DefaultEmptyView.class);
  }

  @Override
  public void unbind() {
    ExternalSiteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewContainer = null;
    target.defaultEmptyView = null;
  }
}
