/*
 * Edits an existing ad through a hub of steps. On first launch it requests the ad's edit fields,
 * and the response fills itemFields, the category and the gallery images that listeners and
 * fragments read through the getters. Picking a new category strips optional description fields,
 * moves the current fields to oldItemFields and requests the posting form for that category. That
 * form's response is then merged with the old values. formEdited and imagesEdited feed hasChanges,
 * which decides whether leaving asks for confirmation, and onSaveInstanceState writes all of this
 * state under the same keys that onCreate restores.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norravia.grog.model.GalleryImage;
import com.norravia.grog.model.StepStatus;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ItemsEditFieldsArguments;
import com.norravia.olx.api.smaug.arguments.ItemsFieldsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.ui.fragments.EditHubFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AdConfig;
import unnamed.BundleJson;
import unnamed.CategoryFieldsProvider;
import unnamed.NavigationIntents;
import unnamed.Tracking;
import unnamed.DialogHelper;
import unnamed.ResourceProvider;
import unnamed.Resettable;
import unnamed.ValidationListener;

public class EditHubActivity extends HubActivity implements CategoryFieldsProvider, Resettable {

    /**
     * The item id, security key and featured flag are read under these keys from both the
     * launching intent's extras and the saved state; the other keys are used only for saved state.
     */
    private static final String ITEM_FIELDS = "itemFields";
    private static final String OLD_ITEM_FIELDS = "oldItemFields";
    private static final String IMAGES_EDITED = "imagesEdited";
    private static final String FORM_EDITED = "formEdited";
    private static final String CATEGORY = "category";
    private static final String ITEM_ID_KEY = "itemId";
    private static final String IS_FEATURED = "is_featured";
    public long itemId;

    public ItemsFields itemFields;

    /**
     * Holds the fields from before a category change while the new category's form is requested;
     * it supplies the values copied into that form and the category taken from it.
     */
    public ItemsFields oldItemFields;
    public boolean isFeatured;
    private EditHubFragment hubFragment = new EditHubFragment();
    private static final String ITEM_IMAGES = "itemImages";
    /**
     * Images built from the server response; galleryImages starts as this same list, and
     * setGalleryImages compares against it to set imagesEdited.
     */
    private ArrayList<GalleryImage> loadedGalleryImages = new ArrayList<>();

    private ValidationListener validationListener;
    public boolean formEdited = false;
    public boolean imagesEdited = false;
    /**
     * While true, back returns to the hub fragment instead of offering to leave.
     */
    public boolean inGallery = false;

    private static final String IN_GALLERY = "inGallery";
    private static final String SECURITY_KEY = "securityKey";

    public String securityKey;
    private Category category;
    /**
     * Built on first use by isEditableField.
     */
    private HashSet<String> editableFieldNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // Saved state is restored before the extras are read, so a restored itemFields stops the
        // fields being requested again below.
        if (savedInstanceState != null) {
            oldItemFields = BundleJson.getFromBundle(savedInstanceState, OLD_ITEM_FIELDS);
            itemFields = BundleJson.getFromBundle(savedInstanceState, ITEM_FIELDS);
            category = BundleJson.getFromBundle(savedInstanceState, CATEGORY);
            formEdited = BundleJson.getFromBundle(savedInstanceState, FORM_EDITED);
            imagesEdited = BundleJson.getFromBundle(savedInstanceState, IMAGES_EDITED);
            stepStatus = BundleJson.getFromBundle(savedInstanceState, "stepStatus");
            galleryImages = BundleJson.getFromBundle(savedInstanceState, "selectedImages");
            inGallery = BundleJson.getFromBundle(savedInstanceState, IN_GALLERY);
            loadedGalleryImages = BundleJson.getFromBundle(savedInstanceState, ITEM_IMAGES);
            isFeatured = BundleJson.getFromBundle(savedInstanceState, IS_FEATURED);
        }
        Bundle extras = getIntent().getExtras();
        // Without an item id in the extras, this method loads nothing and shows no fragment.
        if (BundleJson.bundleHasKey(extras, ITEM_ID_KEY)) {
            itemId = BundleJson.getFromBundle(extras, ITEM_ID_KEY);
            securityKey = BundleJson.getFromBundle(extras, SECURITY_KEY);
            isFeatured = BundleJson.getFromBundleOrDefault(extras, IS_FEATURED, false);

            // An intent that carries a zero id and no security key falls back to the values kept
            // in saved state.
            if(itemId == 0 && securityKey == null && savedInstanceState != null) {
                securityKey = savedInstanceState.getString(SECURITY_KEY);
                itemId = savedInstanceState.getLong(ITEM_ID_KEY);
            }

            // do not retrieve item fields again
            if (itemFields == null) {
                loadItemFields();
            } else if (validationListener != null) {
                validationListener.onValidationFinished();
            }

            // Only a fresh launch marks steps one to three OK; after recreation the restored
            // stepStatus keeps any warnings.
            if (savedInstanceState == null) {
                setAllStepsOk();
            }
        }
    }

    private void setAllStepsOk() {
        stepStatus.setStepOne(StepStatus.Status.OK);
        stepStatus.setStepTwo(StepStatus.Status.OK);
        stepStatus.setStepThree(StepStatus.Status.OK);
    }

    private void loadItemFields() {
        // The response arrives in handleApiResponse tagged "getItemFieldsForEdit"; the hub
        // fragment is shown right away, before it arrives.
        executeRequest(new ItemsEditFieldsArguments(itemId, securityKey), "getItemFieldsForEdit", ProgressStyle.BLOCKING);
        showFragment(hubFragment.newInstance(itemId, securityKey));
    }

    public void openCategorySelection() {
        // Request code 783 is matched in onActivityResult to apply the chosen category.
        startActivityForResult(NavigationIntents.createCategoriesIntent(CategoriesActivity.Origin.fromPosting), 783);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Order matters: the new category and the optional-field removal act on itemFields, and
        // requestPostFields then moves it to oldItemFields and sets itemFields to null.
        if (resultCode == RESULT_OK &&
                requestCode == 783) {
            Tracking.trackEditCategoryId(itemId);

            // With RESULT_OK the result intent must carry a Category under "category".
            Category newCategory = (Category) data.getSerializableExtra(CATEGORY);
            itemFields.getItemProperties().setCategory(newCategory);

            // Marking the form edited makes leaving ask for confirmation; step two stays WARN
            // until updateStepTwo reports it ready.
            markFormEdited();
            stepStatus.setStepTwo(StepStatus.Status.WARN);

            // Optional description fields are dropped here, so even an editable one, such as an
            // optional title, is not carried into the new form by copyProductDescription.
            removeOptionalFields();

            requestPostFields();
        }
    }

    /**
     * The listener is called at once, so it sees the current fields as soon as it registers; later
     * calls come from handleApiResponse and notifyStepChanged.
     */
    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
        this.validationListener.onValidationFinished();
    }

    /**
     * Null until the edit fields arrive, and again while a category change is waiting for its
     * form.
     */
    public ItemsFields.ClientSideValidations getClientSideValidations() {

        return itemFields != null ? itemFields.getClientSideValidations() : null;
    }

    @Override
    public void handleApiResponse(Intent intent) {
        super.handleApiResponse(intent);
        super.checkApiErrors(intent);
        APIResponse response = (APIResponse) intent.getSerializableExtra("data");

        // Both branches need validationListener to have been set before the response arrives.
        if (isResponseFor(response, "getItemFieldsForEdit") && response.isSuccess()) {
            itemFields = (ItemsFields) response;
            category = itemFields.getItemProperties().getCategory();
            loadGalleryImages();
            validationListener.onValidationFinished();
        } else if (isResponseFor(response, "requestIdPostFields") && response.isSuccess()) {
            itemFields = (ItemsFields) response;
            // oldItemFields holds the category chosen in onActivityResult, so this is the new
            // category, not the one loaded from the server.
            category = oldItemFields.getItemProperties().getCategory();
            mergeItemFields(oldItemFields, itemFields);
            validationListener.onValidationFinished();
        }
    }

    private void loadGalleryImages() {

        // Each server image becomes a selected GalleryImage, and display order 1 marks the cover.
        // loadedGalleryImages is rebuilt on each call, so images are not added twice.
        loadedGalleryImages = new ArrayList<>();
        List<Image> images = itemFields.getItemProperties().getImages();
        for (Image image : images) {
            GalleryImage galleryImage = new GalleryImage();
            galleryImage.setThumbUri(image.getThumbnail());
            galleryImage.setImageUri(image.getUrl());
            galleryImage.setImageId(image.getDisplayOrder());
            galleryImage.setImageId(Long.parseLong(image.getId()));
            if (image.getDisplayOrder() == 1) {
                galleryImage.setCover(true);
            }
            galleryImage.setSelected(true);
            loadedGalleryImages.add(galleryImage);
        }

        // loadedGalleryImages keeps the loaded set as the baseline that setGalleryImages compares
        // against.
        galleryImages = loadedGalleryImages;
    }

    @Override
    public Category getCategory() {
        return category;
    }

    @Override
    public ItemsFields getItemsFields() {
        return itemFields;
    }

    @Override
    public void onBackPressed() {
        // canGoBack from HubActivity returns true and this class keeps it.
        if (canGoBack()) {
            if(inGallery){
                inGallery = false;
                popToFragment(EditHubFragment.class.getName(), true);
            }
            else{
                showLeaveDialog();
            }
        }
    }

    public void showLeaveDialog() {
        // With changes, a dialog with id 2002 offers to continue or leave; only its negative
        // button, handled in onNegativeClick, finishes. Without changes the screen closes at once.
        if (hasChanges()) {
            DialogHelper.showCustomDialog(this, null, ResourceProvider.getString(R.string.edit_dialog_message),
                    R.string.edit_dialog_continue, R.string.edit_dialog_leave,
                    0, 2002);
        } else {
            finish();
        }
    }

    @Override
    public void onNegativeClick(int requestId) {
        // Id 2002 is the leave dialog; after finish the base handler still runs.
        if (requestId == 2002) {
            finish();
        }
        super.onNegativeClick(requestId);
    }

    /**
     * Either way the hub is shown again and the listener re-validates.
     */
    public void updateStepTwo(boolean isReady) {
        if (isReady) {
            stepStatus.setStepTwo(StepStatus.Status.OK);
        } else {
            stepStatus.setStepTwo(StepStatus.Status.WARN);
        }

        notifyStepChanged();
    }

    public void updateStepThree(boolean isReady) {
        if (isReady) {
            stepStatus.setStepThree(StepStatus.Status.OK);
        } else {
            stepStatus.setStepThree(StepStatus.Status.WARN);
        }

        notifyStepChanged();
    }

    private void notifyStepChanged() {

        // Pops back to the hub fragment so it shows the new status; validationListener must
        // already be set.
        popToFragment(EditHubFragment.class.getName(), true);
        validationListener.onValidationFinished();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The item id and key are saved so onCreate can recover them when the extras carry none.
        outState.putString(SECURITY_KEY, securityKey);
        outState.putLong(ITEM_ID_KEY, itemId);
        outState.putSerializable(OLD_ITEM_FIELDS, oldItemFields);
        outState.putSerializable(ITEM_FIELDS, itemFields);
        outState.putSerializable(CATEGORY, category);
        outState.putBoolean(FORM_EDITED, formEdited);
        outState.putBoolean(IMAGES_EDITED, imagesEdited);
        outState.putSerializable("stepStatus", stepStatus);
        // The cast requires galleryImages to be an ArrayList at save time.
        outState.putSerializable("selectedImages", (ArrayList<GalleryImage>) galleryImages);
        outState.putSerializable(ITEM_IMAGES, loadedGalleryImages);
        outState.putBoolean(IN_GALLERY, inGallery);
        outState.putBoolean(IS_FEATURED, isFeatured);
    }

    private void removeOptionalFields() {
        // Optional fields are gathered first and removed afterwards, since removing from the list
        // while the for-each loop walks it would throw ConcurrentModificationException.
        ArrayList<Field> optionalFields = new ArrayList<>();
        ArrayList<Field> productDescription = itemFields.getFields()
                .getProductDescription();
        for (Field field : productDescription) {
            if (field.isOptional()) {
                optionalFields.add(field);
            }
        }
        if (!optionalFields.isEmpty()) {
            itemFields.getFields().getProductDescription()
                    .removeAll(optionalFields);
        }
    }

    /**
     * Drops the loaded fields and loads the ad again.
     */
    @Override
    public void reset() {
        // Clearing itemFields first also lets onRetry reload if this request fails.
        itemFields = null;
        loadItemFields();
    }

    @Override
    public void onRetry() {
        // Reloads only when no fields are held. Since requestPostFields also sets itemFields to
        // null, a retry after a failed form request loads the ad's edit fields again.
        if (itemFields == null) {
            loadItemFields();
        }
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    private void requestPostFields() {
        // The current fields must be kept before nulling, since the request arguments and the
        // later merge read them from oldItemFields.
        oldItemFields = itemFields;
        itemFields = null;
        // The form is requested for posting in the ad's country, identified by its URL, and for
        // the newly set category id.
        String locationId = oldItemFields.getItemProperties().getLocation().getCountry().getUrl();
        executeRequest(new ItemsFieldsArguments("post", locationId, oldItemFields.getItemProperties().getCategory().getId()), "requestIdPostFields", ProgressStyle.BLOCKING);
    }

    /**
     * Values move by field name from the old form to the new one. A field missing from the new
     * form is dropped, and a new field with no match keeps the server's value. When oldItemFields
     * is null, newItemFields is left as received.
     */
    private void mergeItemFields(ItemsFields oldItemFields, ItemsFields newItemFields) {

        if (oldItemFields != null) {
            ItemsFields.Fields oldFields = oldItemFields.getFields();

            //copy category attributes
            ArrayList<Field> oldCategoryAttributes = oldFields.getCategoryAttributes();
            copyCategoryAttributes(newItemFields, oldCategoryAttributes);

            //copy product description
            ArrayList<Field> oldProductDescription = oldFields.getProductDescription();
            copyProductDescription(newItemFields, oldProductDescription);

            //copy contact information
            ArrayList<Field> oldContactInformation = oldFields.getContactInformation();
            copyContactInformation(newItemFields, oldContactInformation);

            //keep old item properties
            newItemFields.setItemProperties(oldItemFields.getItemProperties());
        }
    }

    private void copyContactInformation(ItemsFields newItemFields, ArrayList<Field> oldContactInformationList){
        for (Field oldContactInformation : oldContactInformationList) {
            Field contactInformation = newItemFields.getFields().getContactInformation(oldContactInformation.getName());
            if (contactInformation != null) {
                contactInformation.setValue(oldContactInformation.getValue());
            }
        }
    }

    /**
     * For example, an old attribute named "color" sets the value of the new form's "color"
     * attribute if the new category has one; otherwise its value is lost.
     */
    private void copyCategoryAttributes(ItemsFields newItemFields, ArrayList<Field> oldCategoryAttributesList) {
        for (Field oldCategoryAttribute : oldCategoryAttributesList) {
            Field newCategoryAttribute = newItemFields.getFields().getCategoryAttribute(oldCategoryAttribute.getName());
            if (newCategoryAttribute != null) {
                newCategoryAttribute.setValue(oldCategoryAttribute.getValue());
            }
        }
    }

    /**
     * Only these five product description names carry their values across a category change; for
     * instance "title" is copied, while any other description field keeps the new form's value.
     */
    private boolean isEditableField(String fieldName) {
        if (editableFieldNames == null){
            editableFieldNames = new HashSet<>();
            editableFieldNames.add("title");
            editableFieldNames.add("description");
            editableFieldNames.add("priceC");
            editableFieldNames.add("priceType");
            editableFieldNames.add("currency_type");
        }
        return editableFieldNames.contains(fieldName);
    }

    private void copyProductDescription(ItemsFields newItemFields, ArrayList<Field> oldProductDescription) {
        for (Field oldField: oldProductDescription) {
            if (isEditableField(oldField.getName())) {
                Field newField = newItemFields.getFields().getProductDescription(oldField.getName());
                if (newField != null) {
                    newField.setValue(oldField.getValue());
                }
            }
        }
    }

    /**
     * The ad's published images, for the edit gallery.
     */
    public ArrayList<GalleryImage> getEditGalleryImages() {
        return loadedGalleryImages;
    }

    @Override
    public void setGalleryImages(List<GalleryImage> galleryImages) {
        // List.equals compares element by element in order, so a changed or reordered selection
        // counts as edited; the check runs before the base class moves the cover to the front.
        imagesEdited = !loadedGalleryImages.equals(galleryImages);
        super.setGalleryImages(galleryImages);
    }

    public void markFormEdited() {
        formEdited = true;
    }

    public boolean hasChanges() {
        // True after a category change or any markFormEdited call, or when the image selection
        // differs from the loaded one.
        return formEdited || imagesEdited;
    }

	/**
	 * True when the category or its direct parent has the special category id from AdConfig; a
	 * null category gives false. For example, a child whose parent id equals that id returns true.
	 */
	public boolean isSpecialCategory(){
		if(category != null){
			if((category.getParentId() != null && category.getParentId() == AdConfig.getSpecialCategoryId())
					|| category.getId() == AdConfig.getSpecialCategoryId()){
				return true;
			}	
		}
		return false;
	}
}
