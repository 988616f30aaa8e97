/*
 * Base for a posting step fragment. On attach it keeps the hosting PostingActivity. Once its view
 * exists, it sets the host's toolbar title from getTitleResource() and then runs
 * onPostingStepHook() for the subclass's own setup. Subclasses supply their presenter. They can
 * show a long snackbar and use one PostingTracking per fragment, which sends two named events
 * through the app's tracking service.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.syletia.panamera.app.seller.posting.activities.PostingActivity;
import com.syletia.panamera.domain.common.usecase.SavePreferenceUseCase;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;

import java.util.Collections;

import base.BaseFragment;
import di.AppComponent;
import utils.SnackbarUtils;

/**
 * A step of the posting walk: hosted by PostingActivity (its postingNavigator), titled by
 * getTitleResource(), and driven by its presenter.
 */
public abstract class CarInfoUseCase extends BaseFragment {

    protected PostingActivity postingNavigator;
    protected final SavePreferenceUseCase savePreferenceUseCase = new SavePreferenceUseCase();
    private final PostingTracking trackingUtils = new PostingTracking();

    public abstract PostingBasePresenter getPresenter();

    protected abstract void onPostingStepHook();

    protected abstract int getTitleResource();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host activity. Every later use of
        // postingNavigator relies on this having run.
        postingNavigator = (PostingActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onAttach runs before onViewCreated, so postingNavigator is already set here. The title
        // is set before the hook, so a title the hook sets replaces it.
        postingNavigator.getToolbar().setTitle(getTitleResource());
        onPostingStepHook();
    }

    protected void showErrorSnackBar(View view, String message) {
        SnackbarUtils.show(view, message, Snackbar.LENGTH_LONG);
    }

    protected PostingTracking getTrackingUtils() {
        return trackingUtils;
    }

    /** The posting steps' analytics events. */
    public static class PostingTracking {

        public void postingCategoryManualStart() {
            AppComponent.Instances.trackingService().getValue()
                    .trackEvent("posting_category_manual_start", Collections.emptyMap());
        }

        public void postingInteractChangeLocationDialog(String choice) {
            // The choice is the event's only parameter, under the key "choice".
            // postingCategoryManualStart sends an empty map instead.
            AppComponent.Instances.trackingService().getValue()
                    .trackEvent("posting_interact_change_location_dialog", Collections.singletonMap("choice", choice));
        }
    }
}
