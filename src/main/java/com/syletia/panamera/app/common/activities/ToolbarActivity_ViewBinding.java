/*
 * ButterKnife binding for ToolbarActivity. Both views are required, so a layout lacking the
 * toolbar or its shadow fails at bind time; unbind clears both fields and throws if called a
 * second time.
 */
package com.syletia.panamera.app.common.activities;

import butterknife.internal.Utils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class ToolbarActivity_ViewBinding implements Unbinder {
    private ToolbarActivity target;

    public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    }

    @Override
    public void unbind() {
        ToolbarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.toolbarShadow = null;
    }
}
