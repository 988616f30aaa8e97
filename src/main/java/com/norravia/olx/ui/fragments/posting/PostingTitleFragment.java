/*
 * Runs the title step of ad posting: it shows the cover photo, checks the typed title live, and on
 * Next asks the categorization API for a category before moving to the price step. Each edit goes
 * through onTextChanged, which collapses whitespace, updates the remaining-characters counter and
 * passes the title to AdValidation, whose onSuccess and onError callbacks set the error text,
 * divider colour and Next button state. goNext stores the title in the PostingManager singleton
 * and calls categorize; both its inferred and fallback paths write category, posting status and
 * possibly coordinates there before sliding to PostingPriceFragment.
 */
package com.norravia.olx.ui.fragments.posting;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.Categorization;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.posting.PostingStatus;
import com.norravia.olx.ui.fragments.BaseFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AdConfig;
import unnamed.AdValidation;
import unnamed.Tracking;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.PostingManager;
import unnamed.UserLocations;
import unnamed.UserSession;

public class PostingTitleFragment extends BaseFragment implements TextWatcher, AdValidation.AdValidationListener {

    @BindView(R.id.posting_title_button)
    CircularProgressButton btnNext;
    @BindView(R.id.container)
    ImageView imgContainer;
    @BindView(R.id.posting_title)
    EditText edtTitle;
    @BindView(R.id.posting_title_error_message)
    TextView txtErrorMessage;
    @BindView(R.id.posting_title_remaining_characters)
    TextView txtRemainingCharacters;
    @BindView(R.id.posting_title_line_divider)
    View lineDivider;

    public static PostingTitleFragment newInstance() {
        return new PostingTitleFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posting_title, container, false);
        // The @BindView fields stay null until this binding, so it must come before the lines
        // below.
        ViewFinder.bind(this, view);

        // Shows the current length against AdValidation's maximum, computed from the field's text
        // at inflation.
        txtRemainingCharacters.setText(DisplayUtils.getStringWithArgs(R.string.posting_title_remaining_characters, edtTitle.getText().length(), AdValidation.getTitleMaxLength()));

        imgContainer.setRotation(PostingManager.INSTANCE.getCoverPhoto().getRotation());
        ImageLoaderHelper.displayImageNoMemoryCache(PostingManager.INSTANCE.getCoverUriPath(), imgContainer);

        // Validates the starting text directly, because the text watcher is only added later in
        // requestFocus, so the button and error state match the field before any typing.
        validateTitle(edtTitle.getText().toString());
        edtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Tracking fires each time the title field gains focus, not when it loses it.
                if (hasFocus) {
                    Tracking.trackSelectTitle(PostingManager.INSTANCE.getPostingOrigin());
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestFocus();
    }

    /**
     * Called from onViewCreated; puts focus on the title, starts listening to edits, and opens the
     * keyboard.
     */
    public void requestFocus() {
        edtTitle.requestFocus();
        edtTitle.addTextChangedListener(this);
        showKeyboard();
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // This step runs without an action bar; a null bar is skipped.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private void validateTitle(String title) {

        // The result reaches this fragment through its onSuccess or onError callback.
        AdValidation.validateTitle(title, this);
    }

    @OnClick
    void upNavigation() {
        hideKeyboard();
        slidePreviousFragment();
    }

    @OnClick
    void goNext() {
        hideKeyboard();

        String title = edtTitle.getText().toString();
        // The title is saved before categorize runs, so both of its outcomes find it in
        // PostingManager.
        PostingManager.INSTANCE.setTitle(title);
        categorize();
    }


    @Override
    public void onSuccess() {
        txtErrorMessage.setVisibility(View.GONE);
        lineDivider.setBackgroundColor(DisplayUtils.getColor(R.color.white));
        btnNext.setEnabled(true);
    }

    @Override
    public void onError(String errorMessage, AdValidation.ValidationError valueToAdd) {
        txtErrorMessage.setText(errorMessage);
        // LENGTH_ERROR sets the message text without changing its visibility and keeps the divider
        // white; any other error shows the message and turns the divider to the rejected colour.
        // Next is disabled in every error case.
        if (valueToAdd != AdValidation.ValidationError.LENGTH_ERROR) {
            txtErrorMessage.setVisibility(View.VISIBLE);
            lineDivider.setBackgroundColor(DisplayUtils.getColor(R.color.rejected_button));
        } else {
            lineDivider.setBackgroundColor(DisplayUtils.getColor(R.color.white));
        }
        btnNext.setEnabled(false);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is removed while this method may call setText, so the rewrite does not
        // re-enter onTextChanged; both branches add it back.
        edtTitle.removeTextChangedListener(this);

        // A field holding only a single space is emptied; this branch skips the counter and
        // validation update.
        if (s.toString().equals(" ")) {
            edtTitle.setText("");
            edtTitle.addTextChangedListener(this);
        } else {
            // Replaces each non-overlapping pair of whitespace characters with one space in a
            // single pass: "a  b" becomes "a b", while the three spaces in "a   b" leave "a  b".
            String trimmedString = s.toString().replaceAll("\\s\\s", " ");
            if (!s.toString().equals(trimmedString)) {
                edtTitle.setText(trimmedString);
                // setText resets the caret, so it is moved back to the end of the rewritten text.
                edtTitle.setSelection(edtTitle.getText().length());
            }

            edtTitle.addTextChangedListener(this);
            // The counter and validation use the rewritten text, so they match what the field now
            // holds.
            txtRemainingCharacters.setText(DisplayUtils.getStringWithArgs(R.string.posting_title_remaining_characters, trimmedString.length(), AdValidation.getTitleMaxLength()));
            validateTitle(trimmedString);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void categorize() {
        // Puts the button into indeterminate progress while the request runs; both outcomes reset
        // progress to 0 before leaving.
        btnNext.setIndeterminateProgressMode(true);
        btnNext.setProgress(50);

        CallId id = new CallId(PostingTitleFragment.this, CallType.INFERRED_CATEGORY);
        ResolvedLocation currentLocation = UserSession.getCurrentLocation();
        // Without a current location there is no country URL to send, so the request is skipped
        // and the fallback path runs.
        if (currentLocation != null) {
            jarvisApi.categorize(id, currentLocation.getValidCountryUrl(), edtTitle.getText().toString(), new Callback<Categorization>() {
                @Override
                public void success(Categorization categorization, Response response) {
                    PostingManager.INSTANCE.setCategoryId(categorization.getCategoryId());
                    PostingManager.INSTANCE.setSubcategoryId(categorization.getSubcategoryId());

                    Tracking.trackCompleteTitleWithCategory(PostingManager.INSTANCE.getPostingOrigin(), edtTitle.getText().toString(),
                            PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());

                    // The inferred category picks the posting status: the cars id gives VEHICLES,
                    // the real-estate id gives REAL_STATE, and any other gives FOR_SALE; only that
                    // last branch copies the user's coordinates.
                    if (AdConfig.getCarsCategoryId() == categorization.getCategoryId()) {
                        PostingManager.INSTANCE.setPostingStatus(PostingStatus.VEHICLES);
                    } else if (AdConfig.getRealEstateCategoryId() == categorization.getCategoryId()) {
                        PostingManager.INSTANCE.setPostingStatus(PostingStatus.REAL_STATE);
                    } else {
                        User currentUser = UserSession.getCurrentUser();
                        if (UserLocations.hasCoordinates(currentUser)) {
                            Coordinates coordinates = UserLocations.toCoordinates(currentUser);
                            PostingManager.INSTANCE.setPostingCoordinates(coordinates);
                        }
                        PostingManager.INSTANCE.setPostingStatus(PostingStatus.FOR_SALE);
                    }
                    btnNext.setProgress(0);
                    slideNextFragment(PostingPriceFragment.newInstance(), R.anim.animation_fade_in_posting, R.anim.stay_animation, 0, 0);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Any request failure takes the same path as having no location.
                    goOnWithoutCategory();
                }
            });
        } else {
            goOnWithoutCategory();
        }

    }

    /**
     * With no inferred category, the price step comes next and the category is picked there.
     */
    private void goOnWithoutCategory() {
        btnNext.setProgress(0);

        // Clears any category left from an earlier successful attempt so later steps see none.
        PostingManager.INSTANCE.setCategoryId(null);
        PostingManager.INSTANCE.setSubcategoryId(null);

        Tracking.trackCompleteTitle(PostingManager.INSTANCE.getPostingOrigin(), edtTitle.getText().toString());

        PostingManager.INSTANCE.setPostingStatus(PostingStatus.CATEGORY_NOT_INFERRED);

        User currentUser = UserSession.getCurrentUser();
        if (UserLocations.hasCoordinates(currentUser)) {
            Coordinates coordinates = UserLocations.toCoordinates(currentUser);
            PostingManager.INSTANCE.setPostingCoordinates(coordinates);
        }
        slideNextFragment(PostingPriceFragment.newInstance(), R.anim.animation_fade_in_posting, R.anim.stay_animation, 0, 0);
    }

}
