/*
 * Runs the ad posting flow around a hub fragment. setStepIndex opens a step fragment, or
 * CategoriesActivity for a result in the category case, while the step statuses live in
 * stepStatus. Updates from setLoading, setEditable, save, reset and showValidationErrors end in
 * notifyStepChanged, which pops back to the hub and tells its ValidationListener to redraw. A
 * chosen category starts a blocking request for the posting fields; handleApiResponse matches it
 * by request id and then calls the registered listeners. Once all three statuses are OK,
 * showValidationErrors packs the ad into an intent for PostingService and finishes.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norravia.grog.model.GrogLocation;
import com.norravia.grog.model.StepStatus;
import com.norravia.grog.services.PostingService;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ItemsFieldsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.fragments.ImageGalleryFragment;
import com.norravia.olx.ui.fragments.PublishContactFragment;
import com.norravia.olx.ui.fragments.PublishDescriptionFragment;
import com.norravia.olx.ui.fragments.PublishFragment;

import java.util.ArrayList;

import unnamed.ContactInfoSaver;
import unnamed.DescriptionSaver;
import unnamed.FormStepView;
import unnamed.NavigationIntents;
import unnamed.OptionalLoadListener;
import unnamed.Resettable;
import unnamed.UserSession;
import unnamed.ValidationListener;

/**
 * Hub for posting a new ad: PublishFragment shows the steps (0 photos, 1 category,
 * 2 description, 3 contact); each step reports back here and the hub is redrawn through its
 * ValidationListener. The category comes from CategoriesActivity and loads the posting fields.
 */
public class PublishActivity extends HubActivity implements FormStepView, Resettable {

    /**
     * Request code that routes the CategoriesActivity result back into onActivityResult.
     */
    private static final int REQUEST_CATEGORY = 783;

    private Category category;
    private ItemsFields itemsFields;
    private ValidationListener validationListener;
    private OptionalLoadListener optionalListener;
    private DescriptionSaver descriptionSaver;
    private ContactInfoSaver contactInfoSaver;
    /**
     * While true, canGoBack reports false; a back press clears it before the normal back handling
     * runs.
     */
    private boolean selectionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Category, fields and step statuses come back from the saved state. The hub fragment
            // is restored by the fragment manager, so it is only added on first creation.
            category = (Category) savedInstanceState.getSerializable("category");
            itemsFields = (ItemsFields) savedInstanceState.getSerializable("itemsFields");
            stepStatus = (StepStatus) savedInstanceState.getSerializable("stepStatus");
        } else {
            showFragment(PublishFragment.newInstance());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("category", category);
        outState.putSerializable("itemsFields", itemsFields);
        outState.putSerializable("stepStatus", stepStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the category request counts; a cancelled pick leaves the current
        // category and step statuses unchanged.
        if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK) {
            category = (Category) data.getSerializableExtra("category");
            stepStatus.setStepOne(StepStatus.Status.OK);
            // The new category's fields still have to be filled in.
            stepStatus.setStepTwo(StepStatus.Status.WARN);
            stepStatus.setStepThree(StepStatus.Status.WARN);
            setContentChanged(true);
            requestPostFields();
        }
    }

    private void requestPostFields() {
        // Cleared first so onRetry can tell that the fields for this category have not arrived
        // yet.
        itemsFields = null;
        String locationId = UserSession.getLocation().getCountry().getUrl();
        // The request id string must match the one checked in handleApiResponse.
        executeRequest(new ItemsFieldsArguments("post", locationId, category.getId()), "requestIdPostFields", ProgressStyle.BLOCKING);
    }

    @Override
    public void handleApiResponse(Intent intent) {
        super.handleApiResponse(intent);
        APIResponse response = (APIResponse) intent.getSerializableExtra("data");
        // Responses for other request ids and failed responses leave the fields null, so a later
        // onRetry asks again.
        if (isResponseFor(response, "requestIdPostFields") && response.isSuccess()) {
            itemsFields = (ItemsFields) response;
            // The optional listener is told first, and then the hub listener redraws with the
            // fields in place.
            if (optionalListener != null) {
                optionalListener.onOptionalLoaded();
            }
            if (validationListener != null) {
                validationListener.onValidationFinished();
            }
        }
    }

    /**
     * Starts the ad over: no photos, no category, no fields, every step empty.
     */
    @Override
    public void reset() {
        category = null;
        itemsFields = null;
        galleryImages = new ArrayList<>();
        // Content is marked unchanged before the hub is notified, so hasChanges reports nothing to
        // lose right after a reset.
        stepStatus.reset();
        setContentChanged(false);
        notifyStepChanged();
    }

    @Override
    public void onRetry() {
        // Re-requests only when a category is set but its fields never arrived; otherwise a retry
        // does nothing.
        if (itemsFields == null && category != null) {
            requestPostFields();
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public void setValidationListener(ValidationListener validationListener) {
        // Only kept: PublishFragment registers before finding its views and is called back once fields load.
        this.validationListener = validationListener;
    }

    @Override
    public void setOptionalListener(OptionalLoadListener optionalListener) {
        this.optionalListener = optionalListener;
    }

    @Override
    public void setDescriptionSaver(DescriptionSaver descriptionSaver) {
        this.descriptionSaver = descriptionSaver;
    }

    @Override
    public void setContactInfoSaver(ContactInfoSaver contactInfoSaver) {
        this.contactInfoSaver = contactInfoSaver;
    }

    /**
     * A complete hub hands the ad to PostingService, as the edit hub does, and closes; otherwise the
     * missing steps are flagged.
     */
    @Override
    public void showValidationErrors() {
        if (isComplete()) {
            post();
            return;
        }
        // Each step that is not OK is downgraded to WARN, and OK steps are kept. For example, with
        // step one OK and step three in any other status, step one stays OK and step three becomes
        // WARN before the hub redraws.
        if (stepStatus.getStepOne() != StepStatus.Status.OK) {
            stepStatus.setStepOne(StepStatus.Status.WARN);
        }
        if (stepStatus.getStepTwo() != StepStatus.Status.OK) {
            stepStatus.setStepTwo(StepStatus.Status.WARN);
        }
        if (stepStatus.getStepThree() != StepStatus.Status.OK) {
            stepStatus.setStepThree(StepStatus.Status.WARN);
        }
        notifyStepChanged();
    }

    private void post() {
        // The city of the selected location supplies both the location URL and the coordinates
        // sent with the ad.
        ResolvedLocation location = UserSession.getSelectedLocation();
        Intent intent = new Intent(this, PostingService.class);
        intent.putExtra("postingItem", itemsFields);
        intent.putExtra("postingCategoryLevel2", category);
        intent.putExtra("postingLocation", location.getCity().getUrl());
        intent.putExtra("postingCoordinates", location.getCity().getCoordinates());
        // The images are copied into a new list, so later changes to galleryImages don't reach the
        // intent.
        intent.putExtra("postingImages", new ArrayList<>(galleryImages));
        intent.putExtra("userLocation", new GrogLocation(location.getCountry(), location.getState(), location.getCity()));
        intent.putExtra("country", location.getCountry());
        intent.putExtra("city", location.getCity());
        intent.putExtra("userLevel", UserSession.getUserLevel());
        // The user id is added only when a current user exists; the name and mail are always
        // added.
        if (UserSession.getCurrentUser() != null) {
            intent.putExtra("postingUserId", UserSession.getCurrentUser().getUserId());
        }
        intent.putExtra("postingUserName", UserSession.getUserName());
        intent.putExtra("postingUserMail", UserSession.getEmail());
        startService(intent);
        // RESULT_OK tells the caller the ad was handed to the service.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Step indexes: 0 photos, 1 category, 2 description, 3 contact.
     */
    @Override
    public void setStepIndex(int steps) {
        switch (steps) {
            case 0:
                slideNextFragment(ImageGalleryFragment.newInstance());
                break;
            case 1:
                startActivityForResult(NavigationIntents.createCategoriesIntent(CategoriesActivity.Origin.fromPosting), REQUEST_CATEGORY);
                break;
            case 2:
                slideNextFragment(PublishDescriptionFragment.newInstance());
                break;
            case 3:
                slideNextFragment(PublishContactFragment.newInstance());
                break;
            // Any other index does nothing.
            default:
                break;
        }
    }

    @Override
    public boolean isValidated() {
        return stepStatus.isValid();
    }

    @Override
    public boolean isComplete() {
        // Only the three statuses are checked, so photos don't affect completeness.
        return stepStatus.getStepOne() == StepStatus.Status.OK
                && stepStatus.getStepTwo() == StepStatus.Status.OK
                && stepStatus.getStepThree() == StepStatus.Status.OK;
    }

    @Override
    public boolean hasChanges() {
        return contentChanged;
    }

    /**
     * Saves the open step and opens the next one still missing.
     */
    @Override
    public void goNext() {
        // Saving first runs the registered savers and returns to the hub. The first step that is
        // not OK is then opened; for example, category OK but description WARN opens step 2. If
        // all are OK, nothing opens.
        save();
        if (stepStatus.getStepOne() != StepStatus.Status.OK) {
            setStepIndex(1);
        } else if (stepStatus.getStepTwo() != StepStatus.Status.OK) {
            setStepIndex(2);
        } else if (stepStatus.getStepThree() != StepStatus.Status.OK) {
            setStepIndex(3);
        }
    }

    @Override
    public boolean canGoBack() {
        return !selectionMode;
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            selectionMode = false;
        }
        super.onBackPressed();
    }

    @Override
    public void save() {
        // Both savers are optional; only the registered ones are asked to save.
        if (descriptionSaver != null) {
            descriptionSaver.saveDescriptionStep();
        }
        if (contactInfoSaver != null) {
            contactInfoSaver.saveContactInformation();
        }
        notifyStepChanged();
    }

    /**
     * The listener stays null until setValidationListener has been called, so earlier
     * notifications only pop the back stack.
     */
    private void notifyStepChanged() {
        // Back to the hub, which the steps were opened on top of.
        clearBackStack();
        if (validationListener != null) {
            validationListener.onValidationFinished();
        }
    }

    @Override
    public StepStatus getStepStatus() {
        return stepStatus;
    }

    /**
     * The location of the description step was set.
     */
    @Override
    public void setRequired(boolean required) {
        // Passes the flag straight to setContentChanged.
        setContentChanged(required);
    }

    @Override
    public String getStepId() {
        // Both the step id and the step title are the category name, or null before a category is
        // chosen.
        return category != null ? category.getName() : null;
    }

    @Override
    public String getStepTitle() {
        return category != null ? category.getName() : null;
    }

    /**
     * The description step reports whether its form is valid, and the hub shows again.
     */
    @Override
    public void setLoading(boolean loading) {
        // true marks step two OK and false marks it WARN; either way the ad counts as changed and
        // the hub redraws.
        stepStatus.setStepTwo(loading ? StepStatus.Status.OK : StepStatus.Status.WARN);
        setContentChanged(true);
        notifyStepChanged();
    }

    /**
     * The contact step reports whether its form is valid, and the hub shows again.
     */
    @Override
    public void setEditable(boolean isEditable) {
        // Same pattern for step three: true gives OK, false gives WARN.
        stepStatus.setStepThree(isEditable ? StepStatus.Status.OK : StepStatus.Status.WARN);
        setContentChanged(true);
        notifyStepChanged();
    }

    @Override
    public ItemsFields.ClientSideValidations getClientSideValidations() {
        // Null until the posting fields for the chosen category have loaded.
        return itemsFields != null ? itemsFields.getClientSideValidations() : null;
    }

    @Override
    public Category getCategory() {
        return category;
    }

    @Override
    public ItemsFields getItemsFields() {
        return itemsFields;
    }
}
