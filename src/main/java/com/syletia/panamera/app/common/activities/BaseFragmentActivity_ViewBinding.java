/*
 * ButterKnife binding that fills BaseFragmentActivity's view fields from the inflated layout and
 * clears them on unbind. Every lookup is optional, so a missing view leaves its field null instead
 * of failing.
 */
package com.syletia.panamera.app.common.activities;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class BaseFragmentActivity_ViewBinding implements Unbinder {
  private BaseFragmentActivity target;

  public BaseFragmentActivity_ViewBinding(BaseFragmentActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up with no type check, since the field is a plain View.
    target.toolbarShadow = source.findViewById(R.id.toolbar_shadow);
    target.mainFragmentContainer = Utils.findOptionalViewAsType(source, R.id.container, "field 'mainFragmentContainer'", FrameLayout.class);
    target.loading = Utils.findOptionalViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    target.tvToolBarInfo = Utils.findOptionalViewAsType(source, R.id.tvToolBarInfo, "field 'tvToolBarInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseFragmentActivity target = this.target;
    // A second unbind throws, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarShadow = null;
    target.mainFragmentContainer = null;
    target.loading = null;
    target.tvToolBarInfo = null;
  }
}
