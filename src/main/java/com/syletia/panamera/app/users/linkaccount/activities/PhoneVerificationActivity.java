/*
 * Hosts the phone verification screens in one fragment container and finishes with RESULT_OK when
 * verification or an account merge succeeds. onCreate picks the first screen from the intent. A
 * non-empty "phoneVerificationFlow" extra goes straight to an OTP screen. Otherwise the
 * "phoneVerificationFlowAdpv" flag opens AdpvVerificationFragment with the ad posting URL, and
 * without it phone entry opens. Only these two fallbacks call onFlowStarted. Fragments drive the
 * host through FragmentNavigator, VerificationFlowCallback and MergeAccountHost: showFragment
 * replaces the current screen after clearing the stack, and the success callbacks clear the stack,
 * set RESULT_OK and finish.
 */
package com.syletia.panamera.app.users.linkaccount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;

import navigation.FragmentNavigator;

import verification.VerificationFlowCallback;

import phone.PhoneEntryFragment;
import phone.PhoneOtpFragment;
import phone.AutomaticPhoneOtpFragment;

import olx.com.delorean.domain.service.ab.ABTestService;

import utils.DrawableUtils;

import di.AppComponent;

import adpv.AdpvVerificationFragment;

import postingflow.MergeAccountHost;

public class PhoneVerificationActivity extends KycPermissionHelper
        implements FragmentNavigator, VerificationFlowCallback, MergeAccountHost {

    private void finishResultOk() {
        clearFragmentStack();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * "should_generate_otp" is put only when it is true. createVerificationFragment reads it with
     * a default of false, so leaving it out is the same as false.
     */
    public static Intent createPhoneFlowIntent(String authorizationFlow, String phoneNumber,
                                               boolean shouldGenerateOtp) {
        Intent i = new Intent(AppComponent.appContext, PhoneVerificationActivity.class);
        i.putExtra("phoneVerificationFlow", authorizationFlow);
        i.putExtra("phone", phoneNumber);
        if (shouldGenerateOtp){
            i.putExtra("should_generate_otp", shouldGenerateOtp);
        }
        return i;
    }

    /**
     * The flag takes effect only when "phoneVerificationFlow" is absent or empty, because onCreate
     * tests that extra first.
     */
    public static Intent createAdpvFlowIntent(boolean isAdpvFlow, String adPostingUrl) {
        Intent i = new Intent(AppComponent.appContext, PhoneVerificationActivity.class);
        i.putExtra("phoneVerificationFlowAdpv", isAdpvFlow);
        i.putExtra(AdpvVerificationFragment.ADPV_EXTRA_KEY, adPostingUrl);
        return i;
    }

    /**
     * Asks the A/B test service on every call. When automatic verification is on,
     * AutomaticPhoneOtpFragment gets the phone, the OTP flag and a fixed false; otherwise
     * PhoneOtpFragment gets the first two. A missing "phone" extra reaches either fragment as
     * null.
     */
    private Fragment createVerificationFragment(){
        ABTestService abTestService = AppComponent.Instances.abTestService().getValue();
        if (abTestService.isAutomaticPhoneVerificationEnabled()) {
            return AutomaticPhoneOtpFragment.newInstance(getIntent().getStringExtra("phone"),
                    getIntent().getBooleanExtra("should_generate_otp", false), false);
        } else {
            return PhoneOtpFragment.newInstance(getIntent().getStringExtra("phone"),
                    getIntent().getBooleanExtra("should_generate_otp", false));
        }
    }

    @Override
    public void showTitledToolbar(String pageTitle) {
        hideBackButton();
        getToolbar().setBackgroundColor(getResources().getColor(R.color.toolbar_background));
        getToolbar().setTitle(pageTitle);
        setHomeAsUpEnabled(true);
    }

    @Override
    public void showBackToolbar() {
        showBackButton();

        getToolbar().setBackgroundColor(getResources().getColor(R.color.transparent));
        getToolbar().setTitle("");
        setHomeAsUpEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(
                DrawableUtils.getTintedDrawable(this, R.drawable.ic_clear, R.color.textColorPrimaryDark));
    }

    @Override
    public void finishAuthenticationFlow() {
        clearFragmentStack();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Every screen change goes through clearFragmentStack first, so no earlier step is kept
        // under the new one.
        clearFragmentStack();
        replaceFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For example, createFlowIntent("x", "555") sets a non-empty flow and no OTP flag, so the
        // OTP screen opens for "555" with shouldGenerateOtp false and onFlowStarted is not called.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phoneVerificationFlow"))) {
            showFragment(createVerificationFragment());
        } else {
            if (getIntent().getBooleanExtra("phoneVerificationFlowAdpv", false)) {
                addFragment(
                        AdpvVerificationFragment.newInstance(
                                getIntent().getStringExtra(AdpvVerificationFragment.ADPV_EXTRA_KEY)
                        ), false);
            } else{
                addFragment(new PhoneEntryFragment(), false);
            }
            onFlowStarted();
        }
    }

    public static Intent createIntent() {
        return new Intent(AppComponent.appContext, PhoneVerificationActivity.class);
    }

    /** The verification an action on an ad's page asks for (its source, e.g. "Call"): it opens on phone entry. */
    public static Intent newIntent(boolean fromAdPage, String source) {
        return createIntent();
    }

    /**
     * Shorthand for the flow launch that does not ask for an OTP to be generated.
     */
    public static Intent createFlowIntent(String authorizationFlow, String phoneNumber) {
        return PhoneVerificationActivity.createPhoneFlowIntent(authorizationFlow, phoneNumber, false);
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onFlowSucceeded() {
        finishResultOk();
    }

    /** From the merge offered for a phone that another account holds: back to the phone entry. */
    @Override
    public void navigateBack() {
        // Goes through showFragment, so the stack is cleared here as it is for every other screen
        // change.
        showFragment(new PhoneEntryFragment());
    }

    @Override
    public void onMergeAccountFinished() {
        // Finishing the merge ends the screen the same way as onFlowSucceeded.
        finishResultOk();
    }

    @Override
    public void onBack() {
        // Uses the superclass back handling rather than finishing directly.
        super.onBackPressed();
    }

    @Override
    public void closeScreen() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }
}
