/*
 * Hosts the email verification screens in one fragment container (R.id.container_login) and ends
 * with RESULT_OK when the flow reports success. The launch intent picks the first screen. A
 * non-empty "emailVerificationFlow" extra makes onCreate show a step-one fragment built from the
 * "email" extra, and otherwise it adds a bare step-one fragment. Fragments then drive the host
 * through the FragmentNavigator and VerificationFlowCallback methods. showFragment swaps screens,
 * the two toolbar methods switch between a titled bar and a transparent bar with a close icon, and
 * the remaining callbacks either end the screen or step back.
 */
package com.syletia.panamera.app.users.linkaccount.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.linkaccount.fragments.EmailVerificationStepOneFragment;

import navigation.FragmentNavigator;

import verification.VerificationFlowCallback;

import utils.DrawableUtils;

import di.AppComponent;

public class EmailVerificationActivity extends LoaderUseCase implements FragmentNavigator, VerificationFlowCallback {

    /**
     * Clears the fragment stack before setting the result and finishing, the same sequence
     * finishAuthenticationFlow runs.
     */
    private void finishResultOk() {
        clearFragmentStack();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds the launch for the prefilled flow. onCreate only tests authorizationFlow for
     * emptiness, so a null or "" value falls back to the bare start and the email is not used.
     */
    public static Intent createEmailFlowIntent(String authorizationFlow, String email) {
        Intent i = new Intent(AppComponent.appContext, EmailVerificationActivity.class);
        i.putExtra("emailVerificationFlow", authorizationFlow);
        i.putExtra("email", email);
        return i;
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
        setResult(Activity.RESULT_OK);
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
        setContentView(R.layout.activity_login);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("emailVerificationFlow"))) {
            showFragment(EmailVerificationStepOneFragment.newInstance(getIntent().getStringExtra("email")));
        } else {
            addFragment(new EmailVerificationStepOneFragment(), false);
        }
    }

    public static Intent createIntent() {
        return new Intent(AppComponent.appContext, EmailVerificationActivity.class);
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);
    }

    @Override
    protected int getContainerId() {
        return R.id.container_login;
    }

    @Override
    public void onFlowSucceeded() {
        finishResultOk();
    }

    /**
     * Uses the superclass back handling rather than finishing directly, so any back navigation the
     * base class does still happens.
     */
    @Override
    public void onBack() {
        super.onBackPressed();
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void closeScreen() {
        finish();
    }
}
