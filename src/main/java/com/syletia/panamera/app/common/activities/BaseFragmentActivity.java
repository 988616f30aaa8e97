/*
 * Base activity that hosts screens as fragments in one container and keeps the toolbar's
 * navigation icon in step with how each screen was opened. The add and replace helpers each build
 * a transaction on the support fragment manager, may set custom animations from a numeric code,
 * tag and back-stack the fragment by class name, and commit allowing state loss. Back handling
 * reads finishActivityOnBack, which openFragment sets and which survives recreation through the
 * saved-state bundle, to choose between finishing the activity and popping one screen. onCreate
 * inflates the layout, binds views, restores the two flags, sets up the toolbar and, when a
 * network is available, checks the country configuration.
 */
package com.syletia.panamera.app.common.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.GoogleApiAvailability;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import java.util.Objects;

import configuration.CountryConfigurationManager;
import dagger.hilt.EntryPoints;
import filters.FilterBottomSheetDialog;
import di.AppComponent;
import logging.AppLogger;
import logging.LogLevel;
import utils.DrawableUtils;

/**
 * Subclasses may override getLayoutId, getContainerId and getToolbarTextColor to change the
 * layout, the fragment container and the tint of the navigation icon.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    /**
     * Bound optionally, so this and the other view fields may be null when the layout lacks them;
     * setupToolbar and setToolbarElevation check for that, while the navigation-icon methods need
     * an action bar to exist.
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    protected View toolbarShadow;
    @BindView(R.id.container)
    protected FrameLayout mainFragmentContainer;
    @BindView(R.id.loading)
    protected FrameLayout loading;
    @BindView(R.id.tvToolBarInfo)
    protected TextView tvToolBarInfo;

    TrackingService trackingService;

    /**
     * When true, back finishes the whole activity instead of popping a fragment; set by
     * openFragment and kept across recreation under the key "finishActivityOnBack".
     */
    private boolean finishActivityOnBack = false;
    /**
     * Set by openFragment and kept across recreation under the key "isCloseable".
     */
    protected boolean isCloseable = false;

    /**
     * Runs on every resume; when Play services are unavailable it shows the platform's resolution
     * dialog for the reported error code, with request code 1.
     */
    private void checkGooglePlayServices() {
        if (!AppComponent.services.isPlayServicesAvailable()) {
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, AppComponent.services.getPlayServicesErrorCode(), 1)
                    .show();
        }
    }

    /**
     * Shows the dialog through a fresh transaction under a fixed tag; reached only through
     * showFilterBottomSheetDelayed.
     */
    private void showFilterBottomSheet(String location) {
        FilterBottomSheetDialog.newInstance(location)
                .show(getSupportFragmentManager().beginTransaction(), "FilterBottomSheetDialog");
    }

    /**
     * Logs the fragment's simple class name, then delegates to replaceMainFragment, which uses
     * R.id.container rather than getContainerId.
     */
    private void logFragmentNavigation(Fragment fragment) {
        final String fragmentName = fragment.getClass().getSimpleName();
        AppLogger.log(LogLevel.INFO, "FRAG_NAV", fragmentName);
        replaceMainFragment(fragment);
    }

    /**
     * With replace false the fragment is added on top of the current one with no custom animation;
     * with replace true it replaces the container's content using the horizontal slide, code 1.
     * Either way the transaction goes onto the back stack under the fragment's full class name, so
     * one back press undoes it.
     */
    private void addOrReplaceFragment(Fragment fragment, boolean replace) {
        final String fragmentName = fragment.getClass().getSimpleName();
        AppLogger.log(LogLevel.INFO, "FRAG_NAV", fragmentName);
        try {
            final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            if (!replace) {
                fragmentManager.add(getContainerId(), fragment, fragment.getClass().getName());
            } else {
                setTransitionAnimation(1, fragmentManager);
                fragmentManager.replace(getContainerId(), fragment, fragment.getClass().getName());
            }
            fragmentManager.addToBackStack(fragment.getClass().getName());
            // commitAllowingStateLoss lets navigation run even after the state is saved, at the
            // price that this transaction may be lost if the activity is then recreated.
            fragmentManager.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addOrReplaceFragment except that the replace path uses the given transition code;
     * the add path still has no custom animation.
     */
    private void addOrReplaceFragmentWithAnimation(Fragment fragment, boolean replace, int transition) {
        final String fragmentName = fragment.getClass().getSimpleName();
        AppLogger.log(LogLevel.INFO, "FRAG_NAV", fragmentName);
        try {
            final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            if (!replace) {
                fragmentManager.add(getContainerId(), fragment, fragment.getClass().getName());
            } else {
                setTransitionAnimation(transition, fragmentManager);
                fragmentManager.replace(getContainerId(), fragment, fragment.getClass().getName());
            }
            fragmentManager.addToBackStack(fragment.getClass().getName());
            fragmentManager.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1: slide horizontally, 2: slide vertically, 3: appear from left, 6: fade
    private void setTransitionAnimation(int transition, FragmentTransaction fragmentManager) {
        // Codes other than 1, 2, 3 and 6 leave the transaction's default animations. The four
        // resources are enter, exit, pop-enter and pop-exit, and 0 means no animation for that
        // slot, so code 3 animates only going forward and code 6 fades the new fragment in and
        // fades it out when popped.
        switch (transition) {
            case 1:
                fragmentManager.setCustomAnimations(R.anim.animation_appears_from_right,
                        R.anim.animation_disappears_to_left,
                        R.anim.animation_appears_from_left,
                        R.anim.animation_disappears_to_right);
                break;
            case 2:
                fragmentManager.setCustomAnimations(R.anim.animation_appears_from_bottom,
                        R.anim.animation_disappears_to_top,
                        R.anim.animation_appears_from_top,
                        R.anim.animation_disappears_to_bottom);
                break;
            case 3:
                fragmentManager.setCustomAnimations(R.anim.animation_appears_from_left, R.anim.animation_disappear, 0, 0);
                break;
            case 6:
                fragmentManager.setCustomAnimations(R.anim.animation_fade_in, 0, 0, R.anim.animation_fade_out);
                break;
        }
    }

    /**
     * Queues the removal with commit, which throws once the state is saved, then queues a pop of
     * the top back-stack entry; both run later on the main thread, in that order.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(fragment).commit();
        fragmentManager.popBackStack();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    protected void hideKeyboard() {
        if (getCurrentFocus() != null) {
            LeChuckApplication.hideSoftKeyboard(getCurrentFocus().getWindowToken());
        }
    }

    /**
     * Replaces the content of R.id.container with a fade, code 6, and back-stacks it; unlike
     * replaceFragment it ignores getContainerId and logs nothing.
     */
    public void replaceMainFragment(Fragment fragment) {
        try {
            final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            setTransitionAnimation(6, fragmentManager);
            fragmentManager.replace(R.id.container, fragment, fragment.getClass().getName());
            fragmentManager.addToBackStack(fragment.getClass().getName());
            fragmentManager.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Popping the oldest entry with POP_BACK_STACK_INCLUSIVE removes it and everything above it,
     * emptying the whole back stack. Skipped when the stack is empty, or when the activity is not
     * at least started or is finishing.
     */
    protected void popFragmentBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0 && isActivityActive()) {
            FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Pops one entry unless finish() has already been called, which is what keeps onBackPressed
     * from popping after it finishes.
     */
    public void popBackStackSafely() {
        if (!isFinishing()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Like replaceMainFragment but into getContainerId, and it logs the navigation.
     */
    public void replaceFragment(Fragment fragment) {
        final String fragmentName = fragment.getClass().getSimpleName();
        AppLogger.log(LogLevel.INFO, "FRAG_NAV", fragmentName);
        try {
            final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            setTransitionAnimation(6, fragmentManager);
            fragmentManager.replace(getContainerId(), fragment, fragment.getClass().getName());
            fragmentManager.addToBackStack(fragment.getClass().getName());
            fragmentManager.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds on top of the current fragment, which stays in the container beneath, with the fade
     * animation; back removes the added one.
     */
    public void addFragment(Fragment fragment) {
        final String fragmentName = fragment.getClass().getSimpleName();
        AppLogger.log(LogLevel.INFO, "FRAG_NAV", fragmentName);
        try {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            setTransitionAnimation(6, fragmentManager);
            fragmentManager.add(getContainerId(), fragment, fragment.getClass().getName());
            fragmentManager.addToBackStack(fragment.getClass().getName());
            fragmentManager.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Adds the fragment, or replaces the one shown, and shows the back arrow. */
    protected void addFragment(Fragment fragment, boolean isReplace) {
        showFragment(fragment, isReplace);
    }

    /**
     * Only true has an effect; false leaves the icon as it is.
     */
    public void setBackButtonEnabled(boolean enabled) {
        if (enabled) {
            showBackNavigation();
        }
    }

    /**
     * Assumes the container sits in a FrameLayout, because its layout params are cast to
     * FrameLayout.LayoutParams; clears the top offset set by applyActionBarMargin.
     */
    public void resetMainFragmentMargins() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainFragmentContainer.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mainFragmentContainer.setLayoutParams(params);
    }

    /**
     * When the activity is active, the back stack is cleared first, so the new fragment becomes
     * the only entry and the next back press finishes the activity. The fragment is added, not
     * replaced; isReplacing only picks the back arrow and makes back finish the activity directly,
     * while false shows the close icon.
     */
    public void openFragment(Fragment fragment, boolean isReplacing, boolean isCloseable) {
        finishActivityOnBack = isReplacing;
        this.isCloseable = isCloseable;
        popFragmentBackStack();
        addOrReplaceFragment(fragment, false);
        if (isReplacing) {
            showBackNavigation();
        } else {
            showCloseNavigation();
        }
    }

    public void openFragmentDefault(Fragment fragment, boolean isReplacing) {
        openFragment(fragment, isReplacing, false);
    }

    /**
     * Sets the container's top margin to the theme's action bar height in pixels: a 56dp height at
     * density 2.0 gives 112 px. If the theme does not resolve the attribute, margins are left as
     * they are.
     */
    public void applyActionBarMargin() {
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight;
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainFragmentContainer.getLayoutParams();
            params.setMargins(0, actionBarHeight, 0, 0);
            mainFragmentContainer.setLayoutParams(params);
        }
    }

    /**
     * Skipped when no toolbar was bound; otherwise installs it as the support action bar with an
     * up button and an empty title.
     */
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Needs an action bar, such as the one setupToolbar installs; the arrow is tinted with
     * getToolbarTextColor.
     */
    public void showBackNavigation() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableUtils.getTintedDrawable(BaseFragmentActivity.this, R.drawable.ic_back_vector, getToolbarTextColor()));
    }

    /**
     * Same as showBackNavigation, with any drawable resource as the icon.
     */
    public void showNavigationIcon(int icon) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableUtils.getTintedDrawable(BaseFragmentActivity.this, icon, getToolbarTextColor()));
    }

    /**
     * Shown by openFragment when not replacing and by showFragmentWithTransition when shouldClose
     * is set.
     */
    public void showCloseNavigation() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableUtils.getTintedDrawable(BaseFragmentActivity.this, R.drawable.ic_clear, getToolbarTextColor()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up icon, arrow or close, acts exactly like the system back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With finishActivityOnBack set, the stack is ignored and the activity closes with its
        // finish transition. Otherwise two entries on the stack means back pops one; with one or
        // none, finish() is called and popBackStackSafely then sees isFinishing and skips the pop,
        // so the last screen stays until the activity closes.
        if (finishActivityOnBack) {
            finish();
            applyFinishTransition();
        } else {
            int screenCount = getSupportFragmentManager().getBackStackEntryCount();
            if (screenCount <= 1) {
                finish();
            }
            popBackStackSafely();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before ButterKnife binds them, and the toolbar setup below needs
        // the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Restores the flags saved in onSaveInstanceState, so back behaves the same after
        // recreation.
        if (savedInstanceState != null) {
            finishActivityOnBack = savedInstanceState.getBoolean("finishActivityOnBack");
            isCloseable = savedInstanceState.getBoolean("isCloseable");
        }
        setToolbarElevation(true);
        setupToolbar();
        // The country configuration is checked only when a network is reported available at
        // creation.
        final boolean connectedToNetwork = AppComponent.Instances.getActiveNetworkInfo().isAvailable();

        if (connectedToNetwork) {
            CountryConfigurationManager service = EntryPoints.get(AppComponent.services, CountryConfigurationManager.class);
            service.getCountryConfigurationManager().checkAndUpdateCountryConfiguration();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkGooglePlayServices();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read back in onCreate.
        outState.putBoolean("finishActivityOnBack", finishActivityOnBack);
        outState.putBoolean("isCloseable", isCloseable);
        super.onSaveInstanceState(outState);
    }

    public void showFragment(Fragment fragment, boolean isReplace) {
        // Fails fast with a NullPointerException before any logging or transaction work.
        Objects.requireNonNull(fragment);
        addOrReplaceFragment(fragment, isReplace);
        showBackNavigation();
    }

    public void replaceFragmentWithOptions(Fragment fragment, boolean isReplace, int transition, boolean shouldClose) {
        showFragmentWithTransition(fragment, isReplace, transition, shouldClose);
    }

    /**
     * shouldClose picks the close icon over the back arrow; the transition code reaches
     * setTransitionAnimation and applies only when replace is true.
     */
    public void showFragmentWithTransition(Fragment detailFragment, boolean replace, int transition, boolean shouldClose) {
        Objects.requireNonNull(detailFragment);
        addOrReplaceFragmentWithAnimation(detailFragment, replace, transition);
        if (shouldClose) {
            showCloseNavigation();
        } else showBackNavigation();
    }

    /**
     * Shows or hides the shadow view and sets the toolbar elevation to the default_elevation
     * dimension or to 0; each view is skipped if it was not bound.
     */
    @SuppressLint({"NewApi"})
    public void setToolbarElevation(boolean isVisible) {
        if (toolbarShadow != null) {
            toolbarShadow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (toolbar != null) {
            toolbar.setElevation(isVisible ? getResources().getDimensionPixelSize(R.dimen.default_elevation) : 0);
        }
    }

    /**
     * True in the STARTED and RESUMED states, unless finish() has been called.
     */
    public boolean isActivityActive() {
        Lifecycle.State state = getLifecycle().getCurrentState();
        return state.isAtLeast(Lifecycle.State.STARTED) && !isFinishing();
    }

    protected int getContainerId() {
        return R.id.container;
    }

    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected int getToolbarTextColor() {
        return R.color.toolbar_text;
    }

    public TextView getToolbarInfoView() {
        return tvToolBarInfo;
    }

    public void collapseActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Needs a layout that has the loading view, since the field is bound optionally.
     */
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog-style names all toggle the same loading overlay.
     */
    @Override
    public void dismissLoading() {
        hideLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void hideProgressDialog() {
        hideLoading();
    }

    /**
     * Logs and replaces the main container's content; the result is back-stacked in every case.
     */
    public void navigateToFragment(Fragment fragment, boolean addToBackStack) {
        logFragmentNavigation(fragment);
    }

    /** The screen just started comes in from the end. */
    public void applyEnterTransition() {
        overridePendingTransition(R.anim.animation_appears_from_right, R.anim.stay_animation);
    }

    /**
     * Replaces the current fragment with the horizontal slide and shows the back arrow.
     */
    public void showFragmentWithBackNav(Fragment fragment) {
        showFragment(fragment, true);
    }

    public void resetActionBar() {
        getSupportActionBar().show();
    }

    /**
     * new Handler() binds to the calling thread's looper, so the dialog is shown from that
     * thread's queue about 1 ms later, after the work currently running there has finished.
     */
    public void showFilterBottomSheetDelayed(String location) {
        new Handler().postDelayed(() -> showFilterBottomSheet(location), 1);
    }
}
