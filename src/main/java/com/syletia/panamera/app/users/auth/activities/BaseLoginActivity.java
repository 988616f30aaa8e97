package com.syletia.panamera.app.users.auth.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.domain.users.auth.presentation_contract.LoginBaseContract;
import com.syletia.panamera.domain.users.auth.presentation_impl.LoginBasePresenter;

/** A login screen: its steps are fragments in the host's container, its presenter logs the user in. */
public abstract class BaseLoginActivity extends BaseFragmentActivity implements LoginBaseContract.IView {

    public abstract LoginBasePresenter<LoginBaseContract.IView> getPresenter();

    /** Shows the first step. */
    public abstract void initFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().setView(this);
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    /** Shows the step in the container; with addToBackStack, back returns to the step before. */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finishAuthenticationFlow() {
        hideKeyboard();
    }

    protected void clearAuthState() {
        getPresenter().clearAuthState();
    }

    /** The phone login of a user who came from an ad's page with their phone number. */
    protected void startAdpvPhoneFlow() {
        openADPVPhoneLogin();
    }
}
