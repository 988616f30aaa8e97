/*
 * Runs the location step of the posting flow: shows the chosen place, opens a map picker, and
 * moves the flow on when the user taps next. A tap on the location row goes to the presenter,
 * which can answer through showChangeLocationDialog or showLocationsScreen. The picker's result
 * comes back through onActivityResult under the same request code and is turned into a
 * UserLocation for presenter.updateLocation. setLocation stores the location, updates the text,
 * enables the next button and saves it as a preference. The presenter is started in onResume and
 * stopped in onPause.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.location.entities.MapLocationPickerBundle;
import com.syletia.panamera.app.seller.posting.activities.MapLocationPickerActivity;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingLocationContract;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingLocationPresenter;

import di.AppComponent;

import dialogs.AlertDialogBuilder;

import extras.LocationExtras;

import olx.com.delorean.domain.service.ab.ABTestService;

public class PostingLocationFragment extends CarInfoUseCase implements PostingLocationContract.IViewPostingLocationContract {
    /**
     * Step reported to the navigator when this screen completes, in both edit and normal mode.
     */
    private static final PostingFlow.PostingFlowStep postingStep = PostingFlow.PostingFlowStep.LOCATION;

    PostingLocationPresenter presenter;

    Gson gson;

    protected ABTestService abTestService;

    /**
     * Holds the preference-save subscriptions made in setLocation, so onDestroyView can drop them
     * before their callbacks reach views that no longer exist.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @BindView(R.id.post_btn)
    Button nextBtn;
    @BindView(R.id.location_name)
    TextView locationName;
    @BindView(R.id.location_path)
    TextView locationPath;

    /**
     * Latest value passed to setLocation, null until then; showLocationsScreen reads it to hand
     * the current coordinates to the picker.
     */
    private UserLocation userLocation = null;

    @Override
    protected int getLayout() {
        return R.layout.fragment_posting_location;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @OnClick(R.id.location_holder)
    public void onLocationSelectStart() {
        // The presenter decides what the tap leads to; showChangeLocationDialog and
        // showLocationsScreen are the view entry points it has for that.
        presenter.checkVASLocation();
    }

    @Override
    protected void initializeViews() {
        // The view must be attached before any click listener can reach the presenter through
        // goToNextStep.
        presenter.setView(this);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            // The timestamp lives inside this anonymous listener, so each initializeViews call
            // starts with fresh debounce state. A tap at 5000 ms passes, a tap at 5800 ms is
            // dropped (800 < 1000), and a tap at 6100 ms passes again.
            private long lastClickTime = 0L;

            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    return;
                }
                // Only accepted taps move the timestamp, so dropped taps do not stretch the
                // one-second window.
                lastClickTime = SystemClock.elapsedRealtime();
                goToNextStep();
            }
        });
    }

    @Override
    public void updateDraft() {
    }

    @Override
    protected void onPostingStepHook() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks must pass, so a cancelled picker or a result for another request is ignored;
        // data is read without a null check once RESULT_OK matches.
        if (resultCode == Activity.RESULT_OK && requestCode == 5520) {
            // The picker returns the point under its pin as LocationExtras under "location".
            final LocationExtras picked = (LocationExtras) data.getSerializableExtra("location");
            // Only coordinates come back, so the name fields are null and the flag is false; this
            // local shadows the field, which changes only through setLocation.
            UserLocation userLocation = new UserLocation(new PlaceDescription(null, null, null, picked.getLatitude(), picked.getLongitude(), false));
            presenter.updateLocation(userLocation);
        }
    }

    @Override
    public PostingBasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onPause() {
        // The presenter is stopped before the fragment pauses and restarted after it resumes, so
        // it is never running while the fragment is paused.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending saves but keeps the container usable, which matters because the
        // field outlives the view and setLocation may add to it again.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void setLocation(UserLocation userLocation) {
        // The field is stored even when the location is null or the view is gone, so
        // showLocationsScreen always sees the latest value; UI updates and saving need both
        // present.
        this.userLocation = userLocation;
        if (userLocation != null && getView() != null) {
            locationPath.setText(userLocation.getPlaceDescription().getNameAndParent());
            // The next button is enabled once a location is set and is not disabled again here.
            nextBtn.setEnabled(true);
            // The consumer serves as the final error callback. Any failure
            // ends in one generic snackbar.
            Consumer<Throwable> errorConsumer = this::showErrorOnLocationFailure;
            // Saved under the "user_location" key on the io scheduler; the result is observed on
            // the main thread so the error snackbar touches views on the UI thread, and success
            // needs no action.
            compositeDisposable
                    .add(savePreferenceUseCase.invoke("user_location", userLocation)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> emptyAction(), errorConsumer));
        }
    }

    private static void emptyAction() throws Exception {

    }


    private void showErrorOnLocationFailure(final Throwable throwable) throws Exception {
        // Every failure shows the same generic text; the throwable itself is not inspected.
        showErrorSnackBar(getView(), getResources().getString(R.string.something_went_wrong));
    }

    @Override
    public void showChangeLocationDialog() {
        // The dialog cannot be dismissed by back or outside taps, so one of the two buttons always
        // runs and tracks the choice.
        new AlertDialogBuilder.DialogBuilder(getNavigationActivity())
                .setTitle(getString(R.string.posting_change_location))
                .setMessage(getString(R.string.posting_change_location_message))
                .setPositiveText(getString(R.string.posting_change_location_accept))
                .setNegativeText(getString(R.string.posting_change_location_cancel))
                .setCancelable(false)
                .setAutoDismiss(true)
                .setNegativeListener((dialog, which) -> onChangeLocationCancelled(dialog, which))
                .setPositiveListener((dialog, which) -> onChangeLocationAccepted(dialog, which))
                .show();
    }

    private void onChangeLocationCancelled(final DialogInterface dialogInterface, final int which) {
        // Cancelling asks the presenter to put back the previous location instead of opening the
        // picker.
        presenter.restoreUserLocation();
        getTrackingUtils().postingInteractChangeLocationDialog("cancel");
    }

    private void onChangeLocationAccepted(final DialogInterface dialogInterface, final int which) {
        showLocationsScreen();
        getTrackingUtils().postingInteractChangeLocationDialog("accept");
    }

    @Override
    public void showLocationsScreen() {
        // Boxed Double values let null reach the picker bundle when no location or no coordinates
        // are known yet.
        Double latitude = null;
        Double longitude = null;

        if (userLocation != null && userLocation.getLocation() != null) {
            latitude = userLocation.getLocation().getLatitude();
            longitude = userLocation.getLocation().getLongitude();
        }

        // Request code 5520 must match the check in onActivityResult, or the picked point is never
        // applied.
        startActivityForResult(MapLocationPickerActivity.createIntent(AppComponent.application, new MapLocationPickerBundle("posting",
                14, getString(R.string.Select_Location), getString(R.string.Location), getString(R.string.manual_selection),
                true, latitude, longitude, null, Boolean.FALSE, "", ""), null),
                5520);
    }

    @Override
    public void goToNextStep() {
        // Order matters: the tap is tracked, the draft is written, and only then does the
        // navigator move on, so the next step sees the updated draft.
        presenter.trackTapNextStep("location", true);
        presenter.updateDraft();
        navigateToNextStep();
    }

    private void navigateToNextStep() {
        // In edit mode the step is reported as an edited step instead of a normal forward step.
        if (postingNavigator.flowState.isEditMode()) {
            postingNavigator.onEditStepCompleted(postingStep);
        } else {
            postingNavigator.onStepCompleted(postingStep);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.confirm_item_location;
    }


}
