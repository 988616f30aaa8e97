/*
 * Drives the optionals step of posting an ad: category, optional subcategory fields, location and,
 * when PostingManager holds an item id, photos, title and price. All posting state lives in the
 * shared PostingManager.INSTANCE: views read it during setup, and text watchers and validation
 * callbacks write it back. onActivityResult routes the results from the photo picker, the category
 * picker and the map screen by request code. Publishing goes through startPosting, which asks
 * PostingManager whether the ad can be posted and gets the answer through availableToPost or
 * notAvailableToPost. Photo uploads and profile edits run on Retrofit callbacks that afterwards
 * update the carousel slot or the map.
 */
package com.norravia.olx.ui.fragments.posting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PostingContext;
import com.norravia.olx.model.posting.CarouselImagePhoto;
import com.norravia.olx.model.posting.PostingImage;
import com.norravia.olx.ui.fragments.BaseFragment;
import com.norravia.olx.ui.views.DrawableEditText;
import com.norravia.olx.ui.views.LabelledSpinner;
import com.norravia.olx.ui.views.posting.PostingCategorySelectorView;
import com.norravia.olx.ui.views.posting.SubcategoryOptionalComboNestedView;
import com.norravia.olx.ui.views.posting.SubcategoryOptionalComboNumberView;
import com.norravia.olx.ui.views.posting.SubcategoryOptionalComboTextView;
import com.norravia.olx.ui.views.posting.SubcategoryOptionalEditTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AdValidation;
import unnamed.AnalyticsScreen;
import unnamed.CarouselPhotoListener;
import unnamed.CategoryChangedEvent;
import unnamed.ClearFocusEvent;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.EdgeClickListener;
import unnamed.FirstItemOffsetDecoration;
import unnamed.GrogLog;
import unnamed.ImageCarouselAdapter;
import unnamed.ImageLoaderHelper;
import unnamed.ImagePickerHelper;
import unnamed.ImageUtils;
import unnamed.MandatoryFieldsEvent;
import unnamed.NavigationIntents;
import unnamed.PostingManager;
import unnamed.PostingTracker;
import unnamed.PriceFormatter;
import unnamed.ReorderTouchCallback;
import unnamed.TooltipPopup;
import unnamed.UserLocations;
import unnamed.UserSession;
import de.greenrobot.event.EventBus;

public class OptionalsPostingFragment extends BaseFragment implements CarouselPhotoListener, PostingContext.PostCallback, LabelledSpinner.ItemChosenListener {

    /**
     * Read once when the class loads. Every carousel fill and resize uses this limit.
     */
    private static final int DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES = AdValidation.getMaxPhotosAmount();
    /**
     * Stays null unless setupRecyclerView ran, which happens only when PostingManager has an item
     * id. updateCarouselImages and photosStillLoading skip their work while it is null.
     */
    private List<CarouselImagePhoto> carouselImagePhotoList;
    private ImageCarouselAdapter imageCarouselAdapter;
    private TextWatcher titleTextWatcher;
    private TextWatcher priceTextWatcher;
    private AdValidation.AdValidationListener titleValidationCallback;
    private AdValidation.AdValidationListener priceValidationCallback;
    private PostingCategorySelectorView.CategoriesListener itemSelectedListener;
    private List<CurrencyValue> currencies;
    /**
     * Set by startPosting and cleared only by notAvailableToPost. A second publish is therefore
     * ignored while a check is running or after a check has passed.
     */
    private boolean isPosting;
    /**
     * Blocks a second picker launch. It is cleared when a result with request code 6783 comes
     * back, whatever its result code.
     */
    private boolean isGalleryOrCameraOpened;
    /**
     * Cached session user. updateMapView loads it lazily, and it is edited in place when a new
     * address is chosen.
     */
    private User user;
    private ItemTouchHelper touchHelper;

    /**
     * The bound views below are assigned by the InnerUnbinder in
     * OptionalsPostingFragment$$ViewBinder and set back to null by its unbind.
     */
    @BindView(R.id.posting_images_carousel)
    RecyclerView imagesCarousel;

    @BindView(R.id.posting_currency)
    LabelledSpinner spinnerCurrency;

    @BindView(R.id.posting_price)
    DrawableEditText edtPrice;

    @BindView(R.id.posting_title)
    DrawableEditText edtTitle;

    @BindView(R.id.posting_price_layout)
    TextInputLayout layoutPrice;

    @BindView(R.id.posting_title_layout)
    TextInputLayout layoutTitle;

    @BindView(R.id.posting_categories)
    PostingCategorySelectorView edtCategories;

    @BindView(R.id.optionals_container)
    LinearLayout optionalsContainer;

    @BindView(R.id.price_container)
    LinearLayout priceContainer;

    @BindView(R.id.posting_publish_button)
    CircularProgressButton publishButton;

    @BindView(R.id.posting_map_view)
    ImageView imgPostingMapView;

    @BindView(R.id.posting_change_map_button)
    TextView btnChangeLocation;

    @BindView(R.id.posting_change_map_container)
    RelativeLayout changeLocationContainer;

    @BindView(R.id.optionals_coordinator_layout)
    CoordinatorLayout optionalsCoordinatorLayout;

    public static OptionalsPostingFragment newInstance() {
        OptionalsPostingFragment postingMainOptionalsFragment = new OptionalsPostingFragment();
        return postingMainOptionalsFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the shared posting context in the bundle. onCreateCustomView restores it when the
        // view is rebuilt with that bundle.
        PostingManager.INSTANCE.savePostingContext(outState);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optionals_posting, container, false);
        ViewFinder.bind(this, view);
        // Restore the saved posting context when the view is recreated
        if (savedInstanceState != null) {
            PostingManager.INSTANCE.restorePostingContext(savedInstanceState);
        }
        // Watchers and callbacks are built before setupView, which registers them. The title and
        // price watchers also remove and re-add themselves through these fields.
        titleTextWatcher = getTitleTextWatcher();
        priceTextWatcher = getPriceTextWatcher();
        titleValidationCallback = getTitleValidationCallback();
        priceValidationCallback = getPriceValidationCallback();
        itemSelectedListener = getItemSelectedListener();
        publishButton.setIndeterminateProgressMode(true);
        // When PostingManager already holds an item id, the button shows the update string instead
        // of its default text.
        if (PostingManager.INSTANCE.getItemId() != null) {
            publishButton.setText(R.string.update);
        }
        setupView();
        return view;
    }

    @Override
    public void setActionBar(ActionBar supportActionBar) {
        // Hides the action bar. Back navigation comes from the layout's up_navigation view
        // instead.
        super.setActionBar(supportActionBar);
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    @OnClick
    void upNavigation() {
        slidePreviousFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6783 is the request code sent with the picker intent in onImageCarouselClick. The flag
        // is reset first so the picker can open again even when nothing was picked. The new file
        // is named from PostingManager's next photo index, so index 3 gives posting_image_3, and
        // the adapter slot with that index is filled and then uploaded.
        if (requestCode == 6783) {
            isGalleryOrCameraOpened = false;
            int nextPhotoIndex = PostingManager.INSTANCE.getNextPhotoIndex();
            String photoName = String.format("posting_image_%1$d", nextPhotoIndex);
            Bitmap imageBitmap = ImagePickerHelper.loadBitmapFromResult(getActivity(), resultCode, data);
            if (imageBitmap != null) {
                int quality = 0;
                File createdImage = ImagePickerHelper.saveAsJpeg(getActivity(), imageBitmap, photoName);
                PostingManager.INSTANCE.addPhoto(createdImage.getPath(), quality);
                CarouselImagePhoto photo = imageCarouselAdapter.updatePhoto(nextPhotoIndex, createdImage.getAbsolutePath());
                // updatePhoto may return null, and in that case no upload starts.
                if (photo != null) {
                    uploadPhoto(photo);
                }
            }
        } else if (requestCode == 3151 && resultCode == Activity.RESULT_OK) {
            // Refreshing first rebuilds the label, the carousel and the optional fields for the
            // new category. Only then is the choice tracked and marked as unsaved.
            updateCategoriesView();
            PostingTracker.trackCategorySelected(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
            PostingManager.INSTANCE.setUnsavedChanges(true);
        } else if (requestCode == 7432 && resultCode == Activity.RESULT_OK) {
            Address address = data.getParcelableExtra("best_address");
            // The chosen address is written into the cached user and into the posting coordinates
            // at once. The server profile edit runs afterwards, and only its success saves the
            // session and redraws the map.
            UserLocations.applyAddress(user, address);

            Callback<User> editUserCallback = generateEditUserCallback();
            PostingTracker.trackLocationChanged(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
            PostingManager.INSTANCE.setUnsavedChanges(true);
            PostingManager.INSTANCE.setPostingCoordinates(new Coordinates(address.getLatitude(), address.getLongitude()));
            CallId callId = new CallId(this, CallType.CHANGE_POSTING_LOCATION);
            smaugApi.editUserProfile(callId, user, editUserCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared EventBus, so onEvent is no longer called on this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Callback<User> generateEditUserCallback() {
        return new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Saves the fragment's own user, which already carries the new address, not the
                // user returned in the response. updateMapView then reads that same object.
                UserSession.saveUser(OptionalsPostingFragment.this.user);
                updateMapView();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // After a failure the local user and the posting coordinates keep the new address.
                // Only the session save and the map redraw are skipped.
                GrogLog.logError("Failed trying to edit user location: " + retrofitError);
            }
        };
    }

    /**
     * Rebuilds the optional fields from scratch. Both the container's views and PostingManager's
     * optionals are cleared, then each field of the chosen subcategory is registered and given a
     * view by its type, compared without case. text and number share the edit-text view. A field
     * of any other type is still registered but gets no view.
     */
    private void loadSubcategoryOptionals() {
        optionalsContainer.removeAllViews();
        Long subcategoryId = PostingManager.INSTANCE.getSubcategoryId();
        Subcategory subCategory = CatalogManager.INSTANCE.getSubCategoryById(subcategoryId);
        PostingManager.INSTANCE.clearOptionals();
        for (OptionalField optionalField : subCategory.getOptionalFields()) {
            PostingManager.INSTANCE.addOptional(optionalField);
            if ("combo_text".equalsIgnoreCase(optionalField.getFieldType())) {
                SubcategoryOptionalComboTextView comboTextView = new SubcategoryOptionalComboTextView(getActivity(), optionalField);
                optionalsContainer.addView(comboTextView);
            } else if ("combo_nested".equalsIgnoreCase(optionalField.getFieldType())) {
                SubcategoryOptionalComboNestedView comboNestedView = new SubcategoryOptionalComboNestedView(getActivity(), optionalField);
                optionalsContainer.addView(comboNestedView);
            } else if ("text".equalsIgnoreCase(optionalField.getFieldType()) ||
                    "number".equalsIgnoreCase(optionalField.getFieldType())) {
                SubcategoryOptionalEditTextView editTextView = new SubcategoryOptionalEditTextView(getActivity(), optionalField);
                optionalsContainer.addView(editTextView);
            } else if ("combo_number".equalsIgnoreCase(optionalField.getFieldType())) {
                SubcategoryOptionalComboNumberView comboNumberView = new SubcategoryOptionalComboNumberView(getActivity(), optionalField);
                optionalsContainer.addView(comboNumberView);
            }
        }
        optionalsContainer.setVisibility(View.VISIBLE);
    }

    @OnClick
    void publish() {
        EventBus.getDefault().post(new ClearFocusEvent());
        // A failed upload counts as still loading. The dialog uses id 7981, and its positive
        // choice reaches onPositiveClick, which starts posting anyway.
        if (photosStillLoading()) {
            DialogHelper.showCustomDialog(getActivity(), "", DisplayUtils.getString(R.string.photos_still_loading),
                    R.string.continue_string, R.string.wait, 0, 7981);
        } else {
            startPosting();
        }
    }

    /**
     * The synchronized method and the isPosting flag together let only one availability check
     * start. setProgress(50) stays on the button until notAvailableToPost resets it to 0 or
     * availableToPost moves on.
     */
    private synchronized void startPosting() {
        if (!isPosting) {
            isPosting = true;
            PostingTracker.trackPublish(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
            publishButton.setProgress(50);
            PostingManager.INSTANCE.checkAvailabilityToPost(this);
        }
    }

    private void showMandatoryFieldError() {
        Snackbar.make(optionalsCoordinatorLayout, R.string.complete_mandatory_fields, Snackbar.LENGTH_LONG).show();

        // Subscribers such as onEvent below then flag the empty mandatory fields.
        EventBus.getDefault().post(new MandatoryFieldsEvent());
    }

    private void post() {
        slideNextFragment(LastPostingStepFragment.newInstance(false));
    }

    @OnClick
    void changeLocation() {
        PostingTracker.trackChangeLocation(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
        Intent intent = NavigationIntents.createMapLocationIntentForUser(user, AnalyticsScreen.POSTING);
        startActivityForResult(intent, 7432);
    }

    @OnClick
    void changeLocationContainer() {
        // Tapping the location container does exactly what the change button does.
        changeLocation();
    }

    /**
     * Used by both the title and the price fields. A tap on any drawable edge hides the keyboard
     * and shows a mandatory-field tooltip anchored on that field.
     */
    private EdgeClickListener getDrawableClickListener(final EditText editText) {
        return new EdgeClickListener() {

            @Override
            public void onClick(Edge edge) {
                hideKeyboard();
                TooltipPopup tooltipPopup = new TooltipPopup(getContext(), DisplayUtils.getString(R.string.mandatory_field));
                tooltipPopup.showAt(editText);
            }
        };
    }

    private void setupView() {
        // Without an item id, the photo carousel, title and price are hidden and never set up.
        // carouselImagePhotoList then stays null and their watchers are never attached. The
        // category selector and the map are set up in both cases.
        if (PostingManager.INSTANCE.getItemId() == null) {
            imagesCarousel.setVisibility(View.GONE);
            layoutTitle.setVisibility(View.GONE);
            priceContainer.setVisibility(View.GONE);
        } else {
            setupRecyclerView();
            setupPriceView();
            setupTitleView();
        }
        setupCategoriesView();
        setupMapView();
    }

    private void setupMapView() {
        updateMapView();
    }

    /**
     * Runs at setup and after a successful profile edit. Only the branch where the user has
     * coordinates copies them into PostingManager. Otherwise the map shows the session's default
     * coordinates, the change button is hidden, and the posting coordinates are left as they were.
     */
    private void updateMapView() {
        if (user == null) {
            user = UserSession.getUser();
        }
        if (UserLocations.hasCoordinates(user)) {
            Coordinates coordinates = UserLocations.toCoordinates(user);
            PostingManager.INSTANCE.setPostingCoordinates(coordinates);
            // The static map image is centred on the latitude and longitude at zoom 15.
            ImageLoaderHelper.displayImageDefault(String.format("http://maps.google.com/maps/api/staticmap?center=%1$s,%2$s&zoom=15&size=1920x1080&sensor=false",
                            coordinates.getLatitude(), coordinates.getLongitude()),
                    imgPostingMapView);

            btnChangeLocation.setText(user.getAddress());
            btnChangeLocation.setVisibility(View.VISIBLE);
        } else {
            LatLng latLng = UserSession.getDefaultCoordinates();

            ImageLoaderHelper.displayImageDefault(String.format("http://maps.google.com/maps/api/staticmap?center=%1$s,%2$s&zoom=15&size=1920x1080&sensor=false",
                            latLng.latitude, latLng.longitude),
                    imgPostingMapView);

            btnChangeLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Long clicks are turned off on the selector. The listener sends its picker intent with
     * request code 3151.
     */
    private void setupCategoriesView() {
        edtCategories.setShowCategoriesCallback(itemSelectedListener);
        edtCategories.setLongClickable(false);
        updateCategoriesView();
    }

    /**
     * With no category, the selector only shows the mandatory error. With a category, it shows the
     * parent and subcategory names, for example Vehicles / Cars. It then resizes the carousel,
     * posts CategoryChangedEvent and rebuilds the optional fields. A subcategory id is needed
     * together with the category id.
     */
    private void updateCategoriesView() {
        Long categoryId = PostingManager.INSTANCE.getCategoryId();
        if (categoryId == null) {
            edtCategories.setError(DisplayUtils.getString(R.string.mandatory_optional_error));
        } else {
            edtCategories.setError(null);
            Long subcategoryId = PostingManager.INSTANCE.getSubcategoryId();
            ParentCategory parentCategory = CatalogManager.INSTANCE.getCategoryById(categoryId);
            Subcategory subcategory = CatalogManager.INSTANCE.getSubCategoryById(subcategoryId);
            edtCategories.setText(String.format("%1$s / %2$s", parentCategory.getTranslatedName(), subcategory.getTranslatedName()));
            edtCategories.setImageUrl(parentCategory.getIconUrl());
            updateCarouselImages();
            EventBus.getDefault().post(new CategoryChangedEvent());
            loadSubcategoryOptionals();
        }
    }

    private void updateCarouselImages() {
        // Keeps the carousel and the posting photos at the allowed amount of images
        if (carouselImagePhotoList != null) {
            // Example with a limit of 6. A list of 4 gets two empty slots and
            // notifyItemRangeInserted(4, 2). A list of 8 loses indexes 7 then 6 and sends
            // notifyItemRangeRemoved(6, 2). A list of exactly 6 takes the second branch and
            // reports an empty range.
            if (carouselImagePhotoList.size() < DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES) {
                int previousSize = carouselImagePhotoList.size();
                for (int i = previousSize; i < DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES; i++) {
                    carouselImagePhotoList.add(new CarouselImagePhoto());
                }
                imageCarouselAdapter.notifyItemRangeInserted(previousSize, DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES - previousSize);
            } else {
                int lastIndex = carouselImagePhotoList.size() - 1;
                // Removing from the end keeps the lower indexes stable while the loop runs.
                for (int i = lastIndex; i >= DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES; i--) {
                    carouselImagePhotoList.remove(i);
                }
                imageCarouselAdapter.notifyItemRangeRemoved(DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES, lastIndex + 1 - DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES);
            }
            PostingManager.INSTANCE.updatePhotosAmount(DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES);
        }
    }

    private void setupTitleView() {
        // The initial text is set before the watcher is attached, so loading it neither marks
        // unsaved changes nor triggers validation.
        edtTitle.setText(PostingManager.INSTANCE.getStandardizeTitle());
        edtTitle.addTextChangedListener(titleTextWatcher);
        edtTitle.setDrawableClickListener(getDrawableClickListener(edtTitle));
    }

    private void setupPriceView() {
        currencies = CatalogManager.INSTANCE.getCurrencyValues();
        spinnerCurrency.setItemsArray(currencies);
        // The spinner shows CatalogManager's currency list, and the saved currency is selected by
        // its index in that list. onItemChosen maps positions back through the same currencies
        // list.
        int selection = CatalogManager.INSTANCE.getCurrencyValueIndex(PostingManager.INSTANCE.getCurrencyValue());
        spinnerCurrency.setSelection(selection);
        spinnerCurrency.setOnItemChosenListener(this);
        String price = String.valueOf(PostingManager.INSTANCE.getPrice());
        // As with the title, the formatted price is set before the watcher is added.
        edtPrice.setText(PriceFormatter.format(price));
        edtPrice.addTextChangedListener(priceTextWatcher);
        edtPrice.setDrawableClickListener(getDrawableClickListener(edtPrice));
    }

    private void setupRecyclerView() {
        int amountOfImages = DEFAULT_AMOUNT_OF_AVAILABLE_IMAGES;
        // Every slot starts empty, up to the photo limit. Saved photos then fill the slots from 0
        // upward in PostingManager's order.
        carouselImagePhotoList = new ArrayList<CarouselImagePhoto>(amountOfImages);
        for (int i = 0; i < amountOfImages; i++) {
            carouselImagePhotoList.add(new CarouselImagePhoto());
        }
        imageCarouselAdapter = new ImageCarouselAdapter(this, carouselImagePhotoList);
        imagesCarousel.setAdapter(imageCarouselAdapter);
        imagesCarousel.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        imagesCarousel.addItemDecoration(new FirstItemOffsetDecoration(DisplayUtils.getIntOrDimension(R.dimen.medium_padding), DisplayUtils.getIntOrDimension(R.dimen.large_padding)));
        // Nested scrolling is turned off, so the horizontal carousel takes no part in the parent's
        // nested scroll.
        imagesCarousel.setNestedScrollingEnabled(false);

        // The ItemTouchHelper acts on the carousel through a ReorderTouchCallback that wraps the
        // adapter.
        ItemTouchHelper.Callback callback = new ReorderTouchCallback(imageCarouselAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(imagesCarousel);

        List<PostingImage> images = PostingManager.INSTANCE.getPhotos();
        for (int i = 0; i < images.size(); i++) {
            imageCarouselAdapter.updatePhoto(i, images.get(i).getBitmapPath(), images.get(i));
        }
    }

    @Override
    public void onImageCarouselClick() {
        // The flag stops a second tap from opening another picker before the first result arrives.
        if (!isGalleryOrCameraOpened) {
            isGalleryOrCameraOpened = true;
            startActivityForResult(ImagePickerHelper.createPickerIntent(getActivity()), 6783);
        }
    }

    @Override
    public void onDeletePhoto(int index) {
        // PostingManager drops the photo first. Then the slot is removed, and positions are
        // renumbered from one below the deleted index to the end. For example, deleting index 2 of
        // 6 renumbers the remaining 5 slots from index 1. Last, the adapter is asked to add an
        // empty photo slot.
        PostingManager.INSTANCE.deletePhoto(index);
        carouselImagePhotoList.remove(index);
        for (int i = Math.max(0, index - 1); i < carouselImagePhotoList.size(); i++) {
            carouselImagePhotoList.get(i).setPosition(i);
        }
        imageCarouselAdapter.notifyItemRemoved(index);
        imageCarouselAdapter.addEmptyPhoto();
    }

    @Override
    public void retryClick(CarouselImagePhoto photo) {
        uploadPhoto(photo);
    }

    private void uploadPhoto(CarouselImagePhoto carouselImagePhoto) {
        // The call id joins the image URI text and its slot position, so the same file in two
        // slots gives two distinct ids.
        CallId uploadImageCallId = new CallId(this, CallType.UPLOAD_POST_IMAGE, carouselImagePhoto.getUri() + carouselImagePhoto.getPosition());
        jarvisApi.addImage(ImageUtils.uriToTypedFile(getActivity(), Uri.parse(carouselImagePhoto.getUri())), uploadImageCallId, generateUploadImageCallback(carouselImagePhoto));
    }

    /**
     * The slot's position is read when the response arrives, so it follows any renumbering done in
     * between. A failure leaves the slot marked as failed, which photosStillLoading reports and
     * retryClick uploads again.
     */
    private Callback<Image> generateUploadImageCallback(final CarouselImagePhoto carouselImagePhoto) {
        return new Callback<Image>() {
            @Override
            public void success(Image image, Response response) {
                carouselImagePhoto.setLoading(false);
                carouselImagePhoto.setFailed(false);
                PostingManager.INSTANCE.addUploadedImage(carouselImagePhoto.getPosition(), image);
                imageCarouselAdapter.notifyItemChanged(carouselImagePhoto.getPosition());
            }

            @Override
            public void failure(RetrofitError error) {
                carouselImagePhoto.setLoading(false);
                carouselImagePhoto.setFailed(true);
                imageCarouselAdapter.notifyItemChanged(carouselImagePhoto.getPosition());
            }
        };
    }

    private TextWatcher getTitleTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rejects a lone space and collapses double spaces in the title
                edtTitle.removeTextChangedListener(titleTextWatcher);
                // The watcher is detached before any setText, so the change does not call it
                // again, and both branches reattach it. A lone space clears the field and skips
                // both validation and the unsaved flag.
                if (charSequence.toString().equals(" ")) {
                    edtTitle.setText("");
                    edtTitle.addTextChangedListener(titleTextWatcher);
                } else {
                    // Each pair of whitespace characters becomes one space, so Red  bike becomes
                    // Red bike. The cursor moves to the end only when the text changed.
                    String title = charSequence.toString().replaceAll("\\s\\s", " ");
                    if (!charSequence.toString().equals(title)) {
                        edtTitle.setText(title);
                        edtTitle.setSelection(edtTitle.getText().length());
                    }
                    PostingManager.INSTANCE.setUnsavedChanges(true);
                    edtTitle.addTextChangedListener(titleTextWatcher);
                    // Validation runs on the cleaned title. The callback reads the field again and
                    // stores its trimmed text.
                    AdValidation.validateTitle(title, titleValidationCallback);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    private TextWatcher getPriceTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher is detached while the field is reformatted, so the setText inside
                // formatPrice does not call this watcher again.
                edtPrice.removeTextChangedListener(priceTextWatcher);
                formatPrice(charSequence);
                // Validates the text passed to the watcher. On success, the callback stores the
                // field's current formatted text.
                AdValidation.validatePrice(charSequence.toString(), priceValidationCallback);
                PostingManager.INSTANCE.setUnsavedChanges(true);
                edtPrice.addTextChangedListener(priceTextWatcher);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    private AdValidation.AdValidationListener getTitleValidationCallback() {
        return new AdValidation.AdValidationListener() {

            @Override
            public void onSuccess() {
                layoutTitle.setError(null);
                // Both outcomes store the trimmed title, so PostingManager follows the field even
                // while the field shows an error.
                PostingManager.INSTANCE.setTitle(edtTitle.getText().toString().trim());
            }

            @Override
            public void onError(String errorMessage, AdValidation.ValidationError validationError) {
                PostingManager.INSTANCE.setTitle(edtTitle.getText().toString().trim());
                layoutTitle.setError(errorMessage);
            }
        };
    }

    private void formatPrice(CharSequence charSequence) {
        edtPrice.setText(PriceFormatter.format(charSequence.toString()));
        // Keeps typing at the end of the field after the reformatting replaces the whole text.
        edtPrice.setSelection(edtPrice.getText().length());
    }


    public AdValidation.AdValidationListener getPriceValidationCallback() {
        return new AdValidation.AdValidationListener() {

            @Override
            public void onSuccess() {
                layoutPrice.setError(null);
                PostingManager.INSTANCE.setPrice(edtPrice.getText().toString());
            }

            @Override
            public void onError(String errorMessage, AdValidation.ValidationError validationError) {
                // Unlike the title, an invalid price is not stored, so PostingManager keeps the
                // last valid price.
                layoutPrice.setError(errorMessage);
            }
        };
    }

    public PostingCategorySelectorView.CategoriesListener getItemSelectedListener() {
        return new PostingCategorySelectorView.CategoriesListener() {
            @Override
            public void showCategories(Intent intent) {
                // The result comes back in onActivityResult with request code 3151.
                startActivityForResult(intent, 3151);
            }
        };
    }

    @Override
    public void availableToPost() {
        // A passed availability check goes straight to the last posting step, and isPosting stays
        // set.
        post();
    }

    @Override
    public void notAvailableToPost(PostingContext.PostError error) {
        // Resetting isPosting and the button progress lets the user publish again after fixing the
        // reported problem.
        isPosting = false;
        publishButton.setProgress(0);
        switch (error) {
            case MISSING_MANDATORY_FIELDS:
                showMandatoryFieldError();
                break;
            case NOT_ENOUGH_PHOTOS:
                Snackbar.make(optionalsCoordinatorLayout, getString(R.string.minimum_posting_photos, AdValidation.getMinPhotosAmount()), Snackbar.LENGTH_LONG).show();
                break;
            case LOCATION_ERROR:
                Snackbar.make(optionalsCoordinatorLayout, R.string.please_select_location, Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    private boolean photosStillLoading() {
        // Returns true as soon as any slot is loading or failed. With no carousel, it returns
        // false.
        if (carouselImagePhotoList != null && !carouselImagePhotoList.isEmpty()) {
            for (CarouselImagePhoto carouselImagePhoto : carouselImagePhotoList) {
                if (carouselImagePhoto.isLoading() || carouselImagePhoto.isFailed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPositiveClick(int id) {
        // 7981 is the dialog id used in publish. Its positive choice starts posting while photos
        // are still loading or have failed.
        if (id == 7981) {
            startPosting();
        } else {
            super.onPositiveClick(id);
        }
    }

    /**
     * Marks the title, price and categories from what each field shows right now. For example, a
     * price of 0 is flagged but 0.00 is not. The error is cleared wherever a value is present.
     */
    public void onEvent(MandatoryFieldsEvent event) {
        String title = edtTitle.getText().toString().trim();
        layoutTitle.setError(TextUtils.isEmpty(title) ? getString(R.string.mandatory_optional_error) : null);
        String price = edtPrice.getText().toString().trim();
        layoutPrice.setError(TextUtils.isEmpty(price) || price.equalsIgnoreCase("0") ? getString(R.string.mandatory_optional_error) : null);
        String categories = edtCategories.getText().toString().trim();
        edtCategories.setError(TextUtils.isEmpty(categories) ? getString(R.string.mandatory_optional_error) : null);
    }

    @Override
    public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
        // position indexes the currencies list loaded in setupPriceView, which is the same list
        // the spinner was filled from.
        CurrencyValue currencyValue = currencies.get(position);
        PostingManager.INSTANCE.setCurrencyValue(currencyValue);
    }

    @Override
    public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {

    }
}
