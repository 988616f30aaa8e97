/*
 * Abstract activity that installs the bound toolbar as the support action bar and shows a
 * CustomActionBarView, titled by the subclass's getActionBarTitle, in place of the standard title.
 * The action bar is set up in onCreate right after the superclass's onCreate, and the up button is
 * routed to back.
 */
package com.syletia.panamera.app.common.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.norravia.olx.R;

import olx.com.delorean.view.CustomActionBarView;

import utils.DrawableUtils;

public abstract class ToolbarActivity extends ToolbarBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;

    abstract protected String getActionBarTitle();

    protected void setActionBarTitle(String actionBarTitle) {
        // Works only after setupActionBar, since it casts the custom view that method installs.
        CustomActionBarView actionBar = (CustomActionBarView) getSupportActionBar().getCustomView();
        actionBar.setActionBarTitle(actionBarTitle);
    }

    /**
     * Subclasses may override this to recolor the navigation icon in setupNavigationIcon.
     */
    protected int getNavigationIconColor() {
        return R.color.toolbar_text;
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        CustomActionBarView actionBarView = new CustomActionBarView(this);
        actionBarView.setActionBarTitle(getActionBarTitle());
        actionBar.setCustomView(actionBarView);
    }

    protected void setupNavigationIcon() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(DrawableUtils.getTintedDrawable(ToolbarActivity.this, R.drawable.ic_clear, R.color.textColorPrimary));
            // The icon was just tinted with textColorPrimary; this filter then recolors it with
            // getNavigationIconColor, so that is the color shown.
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, getNavigationIconColor()), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActionBar reads the toolbar field, so it must already be bound when super.onCreate
        // returns.
        setupActionBar();
    }
}
