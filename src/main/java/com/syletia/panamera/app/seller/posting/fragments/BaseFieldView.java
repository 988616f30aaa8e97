package com.syletia.panamera.app.seller.posting.fragments;

import android.app.Activity;
import android.content.Intent;

import com.syletia.panamera.app.users.linkaccount.activities.PhoneVerificationActivity;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.users.linkaccount.entity.LinkAccountContext;

/**
 * A posting step that fills in the seller's own fields, as the phone step does. A finished step goes to the host,
 * after the code verification of the phone the step was given when the host asks for it.
 */
public abstract class BaseFieldView extends CarInfoUseCase {

    private static final int CODE_VERIFICATION = 20;

    private PostingFlow.PostingFlowStep verifiedStep;

    protected abstract void updateDraft();

    protected void proceedFromStep(PostingFlow.PostingFlowStep step) {
        updateDraft();
        if (postingNavigator.isCodeVerificationStepEnabled()) {
            verifiedStep = step;
            startActivityForResult(PhoneVerificationActivity.createPhoneFlowIntent("posting",
                    LinkAccountContext.INSTANCE.getPhone(), true), CODE_VERIFICATION);
        } else {
            postingNavigator.onStepCompleted(step);
        }
    }

    /** The phone is verified (or its account merged into the seller's): the step is done. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_VERIFICATION && resultCode == Activity.RESULT_OK) {
            postingNavigator.setCodeVerificationStepEnabled(false);
            postingNavigator.onStepCompleted(verifiedStep);
        }
    }
}
