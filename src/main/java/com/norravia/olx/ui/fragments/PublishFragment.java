/*
 * Shows the ad-publishing hub: a photo card and three numbered step cards (category, description,
 * contact) that summarize the form state held by the host activity, which is reached through the
 * FormStepView interface. setUI redraws every card from the step status and item fields. Each
 * redraw marks steps OK, WARN or EMPTY, may turn text red, and may open a lite map for the session
 * location. Tapping a card asks the host to switch to step index 0 to 3. A five-second countdown,
 * restarted on each redraw, pulses the first card that still needs attention. The Post button is
 * enabled only when every step is valid, the device is connected and publishing is not locked
 * behind seller login.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.norravia.grog.model.GalleryImage;
import com.norravia.grog.model.StepStatus;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.Value;
import com.norravia.olx.ui.activities.HubActivity;
import com.norravia.olx.ui.activities.PublishActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.ApptimizeExperiments;
import unnamed.ConnectionChecker;
import unnamed.ConnectionChecker.EnvironmentListener;
import unnamed.DialogHelper;
import unnamed.MapLocationHelper;
import unnamed.CategoryUtils;
import unnamed.ItemCategoryHelper;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.ScreenUtils;
import unnamed.Tracking;
import unnamed.DeviceInfo;
import unnamed.Resettable;
import unnamed.FormStepView;
import unnamed.ValidationListener;
import unnamed.CrossfadeDrawable;
import unnamed.ImageUtils;
import unnamed.UserLocations;

/**
 * The four interfaces wire in the outside events: card and button taps, readiness of the two lite
 * maps, connectivity changes that refresh the Post button, and the host's validation callback that
 * triggers a full redraw.
 */
public class PublishFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback, EnvironmentListener, ValidationListener {

    /**
     * Start layer of the indefinite pulse, loaded in pulsateNextStep; the same-named parameters of
     * animateOnce and animateIndefinitely hide this field inside those methods.
     */
    private Drawable from;
    private View selectCategory;
    private View describeAd;
    private View contactInfo;
    private View publishAddPhotos;
    private View publishEditPhotos;
    /**
     * Created by startTimerForExpectedAction, which setUI reaches through resetPulsates. onClick
     * cancels it without a null check, so it relies on setUI having run at least once.
     */
    private CountDownTimer countdownTimer;

    /**
     * Set only when the photo step needs attention. animateStep prefers it over
     * nextStepStandardView when both are set.
     */
    private View nextStepSpecialView;
    private View nextStepStandardView;
    private ScrollView scrollMain;

    private ImageView numberOne;
    private ImageView numberTwo;
    private ImageView numberThree;

    private TextView txtCategory;
    private TextView txtDescribe;
    private TextView txtContact;
    private TextView txtCategorySmall;
    private TextView txtDescribeSmall;
    private TextView txtContactSmall;
    private TextView txtCategorySelected;
    private TextView txtTitle;
    private TextView txtDescription;
    private TextView txtPrice;
    private TextView txtName;
    private TextView txtEmail;
    private TextView txtPhone;
    private TextView txtContactLocation;
    private TextView txtDescriptionLocation;
    private TextView txtPost;
    private MapView mapViewContact;
    private MapView mapViewDescription;
    private View publishPhotosStepOk;
    private View photoCaptionView;
    private ImageView photos;
    private TextView photosCaption;
    private FormStepView publishFlow;
    private View mainView;

    private HubActivity activity;
    private View layoutPhotos;
    private View layoutPhotosSmall;
    /**
     * Holds the caption's own color, captured in findViews, so it can be restored after a red
     * error on small screens.
     */
    private int defaultTextColor = Color.BLACK;
    /**
     * Chooses between the small and regular photo layouts; it is computed in onCreateCustomView
     * before findViews reads it.
     */
    private boolean isMaxHeightSmall = false;

    public static PublishFragment newInstance() {
        return new PublishFragment();
    }

    /**
     * Both casts must succeed. A failure of either, including the HubActivity cast, is rethrown as
     * a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            publishFlow = (FormStepView) activity;
            this.activity = (HubActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IPublishFlow");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. The listener is live before the view
        // exists, which is why setPostButtonStatus checks txtPost for null.
        ConnectionChecker.register(this);
        ApptimizeExperiments.runSuggestPriceTest();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before findViews, which picks every photo-related view by this flag.
        isMaxHeightSmall = ScreenUtils.isScreenHeightAtMost(getContext(), 500);
        mainView = inflater.inflate(R.layout.fragment_publish_hub, container, false);
        // Registers this fragment so that the host's onValidationFinished callback redraws the
        // hub.
        publishFlow.setValidationListener(this);
        findViews(mainView);
        // Depends on findViews having filled the fields; it puts each card into its collapsed
        // headline-only state.
        hideViews();
        setListeners();
        return mainView;
    }

    /**
     * Counts 5000 ms in 1000 ms ticks and ignores the ticks. Only onFinish acts. For example, a
     * redraw at 0 s pulses the next step at 5 s unless a tap or another redraw cancels the timer
     * first.
     */
    private void startTimerForExpectedAction() {
        countdownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                //Do nothing
            }

            @Override
            public void onFinish() {
                countdownTimer.cancel();
                pulsateNextStep();
            }
        }.start();
    }

    /**
     * The layout holds both small and regular photo variants. This method shows one set, hides the
     * other, and points each photo field at the visible variant, so later code never has to branch
     * on screen size for these views.
     */
    private void findViews(View view) {
        layoutPhotos = view.findViewById(R.id.publish_photos);
        layoutPhotosSmall = view.findViewById(R.id.publish_photos_small);

        if (isMaxHeightSmall) {
            layoutPhotos.setVisibility(View.GONE);
            layoutPhotosSmall.setVisibility(View.VISIBLE);
            view.findViewById(R.id.publish_photos_caption).setVisibility(View.GONE);
            view.findViewById(R.id.publish_photos_caption_small).setVisibility(View.VISIBLE);
        } else {
            layoutPhotos.setVisibility(View.VISIBLE);
            layoutPhotosSmall.setVisibility(View.GONE);
            view.findViewById(R.id.publish_photos_caption).setVisibility(View.VISIBLE);
            view.findViewById(R.id.publish_photos_caption_small).setVisibility(View.GONE);
        }

        photosCaption = (TextView) (isMaxHeightSmall ? view.findViewById(R.id.publish_photos_caption_small) :
                view.findViewById(R.id.publish_photos_caption));
        // Read after the caption variant is chosen, so it is the color of the caption that is
        // actually shown.
        defaultTextColor = photosCaption.getCurrentTextColor();
        photos = (ImageView) (isMaxHeightSmall ? view.findViewById(R.id.publish_image_small) :
                view.findViewById(R.id.publish_image));
        // The thumbnail and the edit control start hidden; setImages shows the thumbnail once a
        // photo decodes.
        photos.setVisibility(View.GONE);
        publishAddPhotos = isMaxHeightSmall ? view.findViewById(R.id.publish_add_photos_small) :
                view.findViewById(R.id.publish_add_photos);
        publishEditPhotos = isMaxHeightSmall ? view.findViewById(R.id.publish_edit_photos_small) :
                view.findViewById(R.id.publish_edit_photos);
        publishEditPhotos.setVisibility(View.GONE);
        publishPhotosStepOk = view.findViewById(R.id.publish_photos_step_ok);
        photoCaptionView = view.findViewById(R.id.publish_photos_caption_layout);
        txtCategory = (TextView) view.findViewById(R.id.publish_text_category);
        txtDescribe = (TextView) view.findViewById(R.id.publish_text_describe);
        txtContact = (TextView) view.findViewById(R.id.publish_text_contact);
        txtCategorySmall = (TextView) view.findViewById(R.id.publish_text_category_small);
        txtDescribeSmall = (TextView) view.findViewById(R.id.publish_text_describe_small);
        txtContactSmall = (TextView) view.findViewById(R.id.publish_text_contact_small);
        txtCategorySelected = (TextView) view.findViewById(R.id.publish_text_category_selected);
        txtTitle = (TextView) view.findViewById(R.id.publish_text_title);
        txtDescription = (TextView) view.findViewById(R.id.publish_text_description);
        txtPrice = (TextView) view.findViewById(R.id.publish_text_price);
        txtName = (TextView) view.findViewById(R.id.publish_text_contact_name);
        txtEmail = (TextView) view.findViewById(R.id.publish_text_contact_email);
        txtPhone = (TextView) view.findViewById(R.id.publish_text_contact_phone);
        txtContactLocation = (TextView) view.findViewById(R.id.publish_text_contact_location);
        txtDescriptionLocation = (TextView) view.findViewById(R.id.publish_text_description_location);
        txtPost = (TextView) view.findViewById(R.id.publish_post);
        // Disabled until setPostButtonStatus evaluates the step status and connectivity.
        txtPost.setEnabled(false);
        selectCategory = view.findViewById(R.id.publish_category);
        describeAd = view.findViewById(R.id.publish_describe);
        contactInfo = view.findViewById(R.id.publish_contact);
        numberOne = (ImageView) view.findViewById(R.id.publish_number_one);
        numberTwo = (ImageView) view.findViewById(R.id.publish_number_two);
        numberThree = (ImageView) view.findViewById(R.id.publish_number_three);
        scrollMain = (ScrollView) view.findViewById(R.id.scroll_main);
        // Both maps stay hidden until setupMap makes one visible.
        mapViewContact = (MapView) view.findViewById(R.id.hub_lite_map_contact);
        mapViewContact.setVisibility(View.GONE);
        mapViewDescription = (MapView) view.findViewById(R.id.hub_lite_map_description);
        mapViewDescription.setVisibility(View.GONE);
    }

    /**
     * Both photo layouts get the listener even though one of them is gone, so a tap works for
     * whichever variant is shown.
     */
    private void setListeners() {
        selectCategory.setOnClickListener(this);
        describeAd.setOnClickListener(this);
        contactInfo.setOnClickListener(this);
        txtPost.setOnClickListener(this);
        layoutPhotos.setOnClickListener(this);
        layoutPhotosSmall.setOnClickListener(this);
    }

    /**
     * With a non-empty image list, sets a count caption and decodes the first image into a square
     * target whose side is the screen width. If decoding returns null, that image is removed from
     * the host's list and the method runs again. For example, with three images where the first
     * fails, the next pass sees two and captions two. An empty or null list, or a null first
     * image, resets the card to its add-photos prompt.
     */
    private void setImages() {
        if (publishFlow.getGalleryImages() != null && publishFlow.getGalleryImages().size() > 0) {
            // The plural form is chosen by the count and the same count is formatted into it, so
            // three images select the form for 3 and insert 3.
            String text = getResources().getQuantityString(R.plurals.publish_add_photos_number,
                    publishFlow.getGalleryImages().size());
            photosCaption.setText(String.format(text, publishFlow.getGalleryImages().size()));
            GalleryImage firstImage = activity.getFirstImage();
            if (firstImage != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(activity.getFirstImage().getFilePath(), options);
                options.inSampleSize = getSampleSize(options);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;

                GalleryImage galleryImage = activity.getFirstImage();
                // The x component of the screen size gives both the width and the height of the
                // decode target.
                float sizeImage = DisplayUtils.getScreenSize().x;
                final PointF imageSize = new PointF(sizeImage, sizeImage);

                // The stored rotation is passed along so the decoder can orient the bitmap.
                Bitmap bitmap = ImageUtils.decodeBitmapFile(new File(galleryImage.getFilePath()), imageSize, galleryImage.getRotation());

                if (bitmap != null) {
                    photos.setImageBitmap(bitmap);
                    photos.setVisibility(View.VISIBLE);
                    publishAddPhotos.setVisibility(View.GONE);
                    publishPhotosStepOk.setVisibility(View.VISIBLE);
                } else {
                    // Mutates the list returned by getGalleryImages. The recursion stops once a
                    // decode succeeds or the list is empty.
                    publishFlow.getGalleryImages().remove(firstImage);
                    setImages();
                }
            } else {
                resetImageStep();
            }
        } else {
            resetImageStep();
        }
    }

    /**
     * Puts the card back to its add-photos prompt. When the require-photos experiment is on, it
     * also marks the photo step OK and removes the red styling; validateMandatoryPhotos sets WARN
     * when a post attempt finds no photos.
     */
    private void resetImageStep() {
        photosCaption.setText(R.string.publish_add_photos_tip);
        photos.setVisibility(View.GONE);
        publishAddPhotos.setVisibility(View.VISIBLE);
        publishPhotosStepOk.setVisibility(View.GONE);
        if (ApptimizeExperiments.isRequirePhotosEnabled()) {
            publishFlow.getStepStatus().setStepPhoto(StepStatus.Status.OK);
            // Small screens signal errors by caption text color, and regular screens by the
            // caption layout background. Each path undoes its own styling.
            if (isMaxHeightSmall) {
                photosCaption.setTextColor(defaultTextColor);
            } else {
                photoCaptionView.setBackgroundColor(DisplayUtils.getResources().getColor(R.color.publish_tip_background));
            }
            photosCaption.setText(R.string.publish_add_photos_tip);
        }
    }

    /**
     * Initial collapsed state: only the three step headlines are visible, and every summary line
     * and map is hidden.
     */
    private void hideViews() {
        txtCategorySmall.setVisibility(View.GONE);
        txtDescribeSmall.setVisibility(View.GONE);
        txtContactSmall.setVisibility(View.GONE);
        txtCategorySelected.setVisibility(View.GONE);
        txtCategory.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.GONE);
        txtDescription.setVisibility(View.GONE);
        txtPrice.setVisibility(View.GONE);
        txtDescribe.setVisibility(View.VISIBLE);
        txtName.setVisibility(View.GONE);
        txtEmail.setVisibility(View.GONE);
        txtPhone.setVisibility(View.GONE);
        txtContactLocation.setVisibility(View.GONE);
        txtDescriptionLocation.setVisibility(View.GONE);
        txtContact.setVisibility(View.VISIBLE);
        mapViewContact.setVisibility(View.GONE);
        mapViewDescription.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.publish, menu);
        // Re-applies the title and clears the subtitle each time the menu is created.
        setActionBar(getSupportActionBar());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The menu_delete item calls goNext on the host; every other item is passed to the
        // superclass.
        if (item.getItemId() == R.id.menu_delete) {
            publishFlow.goNext();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.publish);
        setSubtitle(actionBar, null);
    }

    /**
     * updateNextStepViews runs first, so stopAnimation targets the card that is currently pulsing.
     * Steps map to indices 0 (photos), 1 (category), 2 (description) and 3 (contact). Description
     * and contact require item fields, which are only present once a category is loaded; without
     * them the tap is tracked and a toast asks for the category first.
     */
    @Override
    public void onClick(View v) {
        updateNextStepViews();
        switch (v.getId()) {
            case R.id.publish_photos:
            case R.id.publish_photos_small:
                // Assumes the timer exists, which holds once setUI has run.
                countdownTimer.cancel();
                stopAnimation();
                publishFlow.setStepIndex(0);
                break;
            case R.id.publish_category:
                countdownTimer.cancel();
                stopAnimation();
                publishFlow.setStepIndex(1);
                break;
            case R.id.publish_describe:
                if (publishFlow.getItemsFields() != null) {
                    countdownTimer.cancel();
                    stopAnimation();
                    publishFlow.setStepIndex(2);
                } else {
                    Tracking.trackTapDescription();
                    DialogHelper.showShortToastRes(R.string.publish_toast_category_first);
                }
                break;
            case R.id.publish_contact:
                if (publishFlow.getItemsFields() != null) {
                    countdownTimer.cancel();
                    stopAnimation();
                    publishFlow.setStepIndex(3);
                } else {
                    Tracking.trackTapContactInfo();
                    DialogHelper.showShortToastRes(R.string.publish_toast_category_first);
                }
                break;
            case R.id.publish_post:
                countdownTimer.cancel();
                // validateMandatoryPhotos returns false when it has just flagged missing photos;
                // in that case the host's validation errors are not shown.
                if (validateMandatoryPhotos()) {
                    publishFlow.showValidationErrors();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing and returns true unless the require-photos experiment is on. It returns false
     * only when every other check passes (isValid) and there are no images: the photo step becomes
     * WARN, the caption turns red and the card scrolls into view. Otherwise the step is OK and the
     * caption shows the count or the tip. For example, with the experiment on, all steps valid and
     * 0 images it returns false; with 2 images it returns true and captions 2.
     */
    private boolean validateMandatoryPhotos() {
        if (ApptimizeExperiments.isRequirePhotosEnabled()) {
            if (publishFlow.getStepStatus().isValid() && (publishFlow.getGalleryImages() == null ||
                    publishFlow.getGalleryImages().size() == 0)) {
                publishFlow.getStepStatus().setStepPhoto(StepStatus.Status.WARN);
                if (isMaxHeightSmall) {
                    photosCaption.setTextColor(DisplayUtils.getResources().getColor(R.color.red));

                    ScreenUtils.requestVisibleOnScreen(layoutPhotosSmall);
                } else {
                    photoCaptionView.setBackgroundColor(DisplayUtils.getResources().getColor(R.color.red));
                    ScreenUtils.requestVisibleOnScreen(layoutPhotos);
                }
                photosCaption.setText(R.string.publish_add_photos_error);
                return false;
            } else {
                publishFlow.getStepStatus().setStepPhoto(StepStatus.Status.OK);
                if (isMaxHeightSmall) {
                    photosCaption.setTextColor(defaultTextColor);
                } else {
                    photoCaptionView.setBackgroundColor(DisplayUtils.getResources().getColor(R.color.publish_tip_background));
                }
                if (publishFlow.getGalleryImages() != null && publishFlow.getGalleryImages().size() > 0) {
                    String text = getResources().getQuantityString(R.plurals.publish_add_photos_number,
                            publishFlow.getGalleryImages().size());
                    photosCaption.setText(String.format(text, publishFlow.getGalleryImages().size()));
                } else {
                    photosCaption.setText(R.string.publish_add_photos_tip);
                }
            }
        }
        return true;
    }


    /**
     * Replaces a running indefinite crossfade with a one-shot transition whose start and end
     * layers both load the same overlay resource, so the view settles on that overlay.
     */
    private void stopAnimation() {
        animateStep(nextStepSpecialView, nextStepStandardView, DisplayUtils.getDrawable(R.drawable.click_orange_overlay), false);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Every initialization ends in a full redraw.
        setUI();
    }

    @Override
    public void onDestroy() {
        // The timer exists only after setUI has run, hence the null check.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Both maps are assigned together in findViews, so checking one covers both.
        if (mapViewContact != null) {
            mapViewContact.onDestroy();
            mapViewDescription.onDestroy();
        }
        ConnectionChecker.unregister(this);
        super.onDestroy();
    }

    /**
     * When a step title exists and step one is OK, shows the title followed by each non-empty
     * category attribute after a comma. For example, "Cars" with attribute values "Sedan" and
     * empty gives "Cars, Sedan". In every other case it restores the headline and the gray number
     * 1.
     */
    private void setCategoryText() {
        String name = publishFlow.getStepTitle();
        ItemsFields itemsFields = publishFlow.getItemsFields();
        StepStatus status = publishFlow.getStepStatus();
        if (name != null && status.getStepOne() == StepStatus.Status.OK) {
            if (itemsFields != null) {
                for (Field field : itemsFields.getFields().getCategoryAttributes()) {
                    if (!TextUtils.isEmpty(field.getTextValue())) {
                        name += ", " + field.getTextValue();
                    }
                }
            }
            txtCategorySelected.setText(name);
            txtCategorySelected.setVisibility(View.VISIBLE);
            txtCategory.setVisibility(View.GONE);
            txtCategorySmall.setVisibility(View.VISIBLE);
            numberOne.setImageResource(R.drawable.ico_posting_ok);
        } else {
            txtCategory.setVisibility(View.VISIBLE);
            txtCategorySmall.setVisibility(View.GONE);
            txtCategorySelected.setText(null);
            txtCategorySelected.setVisibility(View.GONE);
            numberOne.setImageResource(R.drawable.ico_posting_number1_gray);
        }

    }

    /**
     * Picks the special target over the standard one and swaps in an animated background. Padding
     * is read first and written back afterwards because changing the background drawable can reset
     * a view's padding.
     */
    private void animateStep(View specialView, View standardView,
                             Drawable drawable, boolean indefinetely) {

        View mainNextStep = specialView != null ? specialView : standardView;
        Drawable pressed = getResources().getDrawable(R.drawable.click_orange_overlay);

        if (mainNextStep != null) {
            int paddingLeft = mainNextStep.getPaddingLeft();
            int paddingTop = mainNextStep.getPaddingTop();
            if (indefinetely) {
                animateIndefinitely(drawable, mainNextStep, pressed);
            } else {
                animateOnce(drawable, mainNextStep, pressed);
            }
            // Right and bottom reuse the left and top values, so the padding comes out symmetric:
            // left 16 and top 8 give 16, 8, 16, 8.
            mainNextStep.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        }
    }

    /**
     * TransitionDrawable fades once from the first layer to the second over 1800 ms and then holds
     * the second.
     */
    private void animateOnce(Drawable from, View stepView, Drawable pressed) {
        TransitionDrawable crossfadeDrawable = new TransitionDrawable(new Drawable[]{from, pressed});
        DisplayUtils.setBackgroundCompat(stepView, crossfadeDrawable);
        crossfadeDrawable.startTransition(1800);
    }

    /**
     * The layer order is the reverse of animateOnce: the pressed overlay comes first and the start
     * drawable second. The two durations are passed to CrossfadeDrawable as given.
     */
    private void animateIndefinitely(Drawable from, View stepView, Drawable pressed) {
        CrossfadeDrawable crossfadeDrawable = new CrossfadeDrawable(new Drawable[]{pressed, from});
        DisplayUtils.setBackgroundCompat(stepView, crossfadeDrawable);
        crossfadeDrawable.startFade(1800, 800);
    }

    /**
     * Resets every description view to collapsed with a gray number 2, then fills in price, title
     * and description unless step two is EMPTY. Location is filled only when the host reports
     * changes. The final switch reads the status after fillLocationData may have changed it to
     * WARN.
     */
    private void setDescriptionStep() {
        ItemsFields itemsFields = publishFlow.getItemsFields();
        StepStatus status = publishFlow.getStepStatus();
        txtTitle.setVisibility(View.GONE);
        txtDescription.setVisibility(View.GONE);
        txtPrice.setVisibility(View.GONE);
        txtDescribe.setVisibility(View.VISIBLE);
        txtDescribeSmall.setVisibility(View.GONE);
        mapViewDescription.setVisibility(View.GONE);
        txtDescriptionLocation.setVisibility(View.GONE);
        numberTwo.setImageResource(R.drawable.ico_posting_number2_gray);
        if (itemsFields != null) {
            Field titleField = itemsFields.getFields().getProductDescription("title");
            Field descField = itemsFields.getFields().getProductDescription("description");
            // EMPTY shows nothing beyond the headline, but the icon switch below still runs.
            if (status.getStepTwo() != StepStatus.Status.EMPTY) {
                Field priceField = itemsFields.getFields().getProductDescription("priceType");
                if (priceField != null) {
                    Value priceType = priceField.getValue();
                    if (priceType != null) {
                        setPriceText(itemsFields, priceType);
                    }
                }
                setTitleText(titleField);
                setDescriptionText(descField);
                if (publishFlow.hasChanges()) {
                    fillLocationData(status);
                }
            }
            // WARN also scrolls the number into view so the problem is visible.
            switch (status.getStepTwo()) {
                case OK:
                    numberTwo.setImageResource(R.drawable.ico_posting_ok);
                    break;
                case EMPTY:
                    numberTwo.setImageResource(R.drawable.ico_posting_number2_gray);
                    break;
                case WARN:
                    numberTwo.setImageResource(R.drawable.ico_posting_warning);
                    ScreenUtils.requestVisibleOnScreen(numberTwo);
                    break;
            }
        }
    }

    /**
     * Needs a session location with city coordinates and a complete flow. With these it shows a
     * map or a text location, depending on the session's map setting. Without them it shows a red
     * location-required line and downgrades step two to WARN unless the step is EMPTY.
     */
    private void fillLocationData(StepStatus status) {
        if (UserSession.getLocation() != null && UserSession.getLocation().getCity().getCoordinates() != null &&
                publishFlow.isComplete()) {
            if (UserSession.isMapViewEnabled()) {
                setupMap(mapViewDescription);
                txtDescriptionLocation.setVisibility(View.GONE);
            } else {
                setupManualLocation(txtDescriptionLocation);
            }
        } else {
            mapViewDescription.setVisibility(View.GONE);
            txtDescriptionLocation.setVisibility(View.VISIBLE);
            txtDescriptionLocation.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
            txtDescriptionLocation.setText(R.string.publish_location_required);
            txtDescribe.setVisibility(View.GONE);
            txtDescribeSmall.setVisibility(View.VISIBLE);
            if (status.getStepTwo() != StepStatus.Status.EMPTY) {
                // Done before setDescriptionStep's switch reads the step-two status, so the
                // warning icon follows.
                status.setStepTwo(StepStatus.Status.WARN);
            }
        }
    }


    /**
     * Three outcomes: an error is shown in red and expands the card; an empty value only turns the
     * text red while it stays hidden from the reset in setDescriptionStep; otherwise the value is
     * shown in the normal form color.
     */
    private void setDescriptionText(Field field) {
        if (!TextUtils.isEmpty(field.getError())) {
            txtDescription.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
            txtDescribe.setVisibility(View.GONE);
            txtDescribeSmall.setVisibility(View.VISIBLE);
            txtDescription.setText(field.getError());
            txtDescription.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(field.getTextValue())) {
            txtDescription.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
        } else {
            txtDescription.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
            txtDescribe.setVisibility(View.GONE);
            txtDescribeSmall.setVisibility(View.VISIBLE);
            txtDescription.setText(field.getTextValue());
            txtDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same three-way pattern as setDescriptionText, applied to the title line.
     */
    private void setTitleText(Field field) {
        if (!TextUtils.isEmpty(field.getError())) {
            txtTitle.setVisibility(View.VISIBLE);
            txtDescribe.setVisibility(View.GONE);
            txtDescribeSmall.setVisibility(View.VISIBLE);
            txtTitle.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
            txtTitle.setText(field.getError());
        } else if (TextUtils.isEmpty(field.getTextValue())) {
            txtTitle.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
        } else {
            txtTitle.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
            txtDescribe.setVisibility(View.GONE);
            txtDescribeSmall.setVisibility(View.VISIBLE);
            txtTitle.setText(field.getTextValue());
            txtTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the city name alone, or the word_colon_word format filled with the city name and
     * neighbourhood name when a neighbourhood is set.
     */
    private void setupManualLocation(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
        if (UserSession.getLocation().getNeighbourhood() != null) {
            textView.setText(String.format(DisplayUtils.getString(R.string.word_colon_word),
                    UserSession.getLocation().getCity().getName(),
                    UserSession.getLocation().getNeighbourhood().getName()));
        } else {
            textView.setText(UserSession.getLocation().getCity().getName());
        }
    }

    /**
     * For FIXED or NEGOTIABLE keys, matched case-insensitively, builds HTML with the price-type
     * label, a space, then currency and amount wrapped in a font color tag. A field error then
     * replaces that text. Any other key shows only the label. For example, label "Price", currency
     * "$" and amount "1500" give "Price $1,500" under an English-locale DecimalFormat.
     */
    private void setPriceText(ItemsFields itemsFields, Value priceType) {
        Field priceField = itemsFields.getFields().getProductDescription("priceC");
        String priceValue = priceField.getTextValue();
        String currency = itemsFields.getFields().getProductDescription("currency_type")
                .getTextValue();
        String price = priceType.getValue();

        if (priceType.getKey().equalsIgnoreCase("FIXED") ||
                priceType.getKey().equalsIgnoreCase("NEGOTIABLE")) {
            if (!TextUtils.isEmpty(priceValue)) {
                Number priceNumber = null;
                DecimalFormat decimalFormat = new DecimalFormat();
                try {
                    // Parses the raw value, not the text value; on a parse error the unformatted
                    // text is kept.
                    priceNumber = decimalFormat.parse(priceField.getValue().getValue());
                } catch (ParseException ignored) {
                }
                if (priceNumber != null) {
                    priceValue = decimalFormat.format(priceNumber);
                }
                int color = DisplayUtils.getResources().getColor(R.color.black);
                price = price + " "
                        + "<font color='"
                        + String.format("#%06X", (0xFFFFFF & color))
                        + "'>"
                        + currency + priceValue
                        + "</font>";
                txtPrice.setText(Html.fromHtml(price));
                txtDescribe.setVisibility(View.GONE);
                txtDescribeSmall.setVisibility(View.VISIBLE);
                txtPrice.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
                txtPrice.setVisibility(View.VISIBLE);
            }
            // Runs after the value branch, so an error overrides both the formatted price and its
            // color.
            if (!TextUtils.isEmpty(priceField.getError())) {
                txtDescribe.setVisibility(View.GONE);
                txtDescribeSmall.setVisibility(View.VISIBLE);
                txtPrice.setVisibility(View.VISIBLE);
                txtPrice.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                txtPrice.setText(priceField.getError());
            }
        } else {
            txtPrice.setText(price);
            txtDescribe.setVisibility(View.GONE);
            txtDescribeSmall.setVisibility(View.VISIBLE);
            txtPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes sure a location exists, collapses the contact card, then renders it when any contact
     * value is present or step three is not EMPTY. isOK collects every failure. The result sets
     * step three to OK, or to WARN, or collapses the card back when the step was EMPTY. The icon
     * switch then reflects the final status.
     */
    private void setContactInfo() {
        // Falls back to the default location so that fillLocationData and onMapReady can
        // dereference the session location.
        if (UserSession.getLocation() == null) {
            UserSession.setLocation(UserSession.getDefaultLocation());
        }
        ItemsFields itemsFields = publishFlow.getItemsFields();
        StepStatus status = publishFlow.getStepStatus();
        txtName.setVisibility(View.GONE);
        txtEmail.setVisibility(View.GONE);
        txtPhone.setVisibility(View.GONE);
        txtContactLocation.setVisibility(View.GONE);
        mapViewContact.setVisibility(View.GONE);
        txtContact.setVisibility(View.VISIBLE);
        txtContactSmall.setVisibility(View.GONE);
        if (itemsFields != null) {
            Field nameField = itemsFields.getFields().getContactInformation("contactName");
            Field emailField = itemsFields.getFields().getContactInformation("email");
            Field phoneField = itemsFields.getFields().getContactInformation("phone");
            // The name field is optional and is validated only when present; the email and phone
            // fields are read without null checks.
            boolean shouldValidateName = nameField != null;
            String name = nameField != null ? nameField.getTextValue() : null;
            String email = emailField.getTextValue();
            String phone = phoneField.getTextValue();
            // Any one non-empty value counts. For example, a phone alone with an empty email and
            // no name still renders the card.
            boolean hasInformation = !TextUtils.isEmpty(email) || !TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone);
            if (hasInformation || (status.getStepThree() != StepStatus.Status.EMPTY)) {
                boolean isOK = true;
                txtEmail.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(email)) {
                    txtEmail.setText(email);
                    if (DeviceInfo.isValidEmail((CharSequence) email)) {
                        txtEmail.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
                        txtContact.setVisibility(View.GONE);
                        txtContactSmall.setVisibility(View.VISIBLE);
                    } else {
                        txtEmail.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                        txtEmail.setText(R.string.publish_email_invalid);
                        isOK = false;
                    }
                } else {
                    // A missing email shows the hint in red but fails the step only when the field
                    // is mandatory.
                    txtEmail.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                    txtEmail.setText(R.string.publish_email_address_hint);
                    if (emailField.isMandatory()) {
                        isOK = false;
                    }
                }
                if (shouldValidateName) {
                    txtName.setVisibility(View.VISIBLE);
                    if (nameField.getError() != null) {
                        txtName.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                        txtName.setText(nameField.getError());
                        isOK = false;
                    } else if (!TextUtils.isEmpty(name)) {
                        txtName.setText(name);
                        txtName.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
                        txtContact.setVisibility(View.GONE);
                        txtContactSmall.setVisibility(View.VISIBLE);
                    } else {
                        txtName.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                        txtName.setText(R.string.publish_name_required);
                        if (nameField.isMandatory()) {
                            isOK = false;
                        }
                    }
                }
                if (!TextUtils.isEmpty(phone)) {
                    txtPhone.setText(phone);
                    txtPhone.setVisibility(View.VISIBLE);
                    txtPhone.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
                    txtContact.setVisibility(View.GONE);
                    txtContactSmall.setVisibility(View.VISIBLE);
                }

                // The non-short-circuit &= means fillLocationData always runs and updates its
                // views, and a false result clears isOK.
                isOK &= fillLocationData();

                // Field errors are applied after the values, so an error message replaces any
                // email or phone text shown above.
                if (!TextUtils.isEmpty(emailField.getError())) {
                    txtContact.setVisibility(View.GONE);
                    txtContactSmall.setVisibility(View.VISIBLE);
                    txtEmail.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                    txtEmail.setText(emailField.getError());
                    isOK = false;
                }
                // A phone error is displayed and, like an email error, clears isOK.
                if (!TextUtils.isEmpty(phoneField.getError())) {
                    txtContact.setVisibility(View.GONE);
                    txtContactSmall.setVisibility(View.VISIBLE);
                    txtPhone.setVisibility(View.VISIBLE);
                    txtPhone.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                    txtPhone.setText(phoneField.getError());
                    isOK = false;
                }
                // OK sets step three to OK. Failing while the step is still EMPTY hides every
                // summary line and leaves it EMPTY. Failing otherwise sets WARN.
                if (isOK) {
                    status.setStepThree(StepStatus.Status.OK);
                } else if (status.getStepThree() == StepStatus.Status.EMPTY) {
                    txtContact.setVisibility(View.VISIBLE);
                    txtContactSmall.setVisibility(View.GONE);
                    txtPhone.setVisibility(View.GONE);
                    txtEmail.setVisibility(View.GONE);
                    txtContactLocation.setVisibility(View.GONE);
                    txtName.setVisibility(View.GONE);
                    mapViewContact.setVisibility(View.GONE);
                } else {
                    status.setStepThree(StepStatus.Status.WARN);
                }
            }
        }
        getResources().getDrawable(R.drawable.shadow_right_bottom);
        // WARN also scrolls the number three into view.
        switch (status.getStepThree()) {
            case OK:
                numberThree.setImageResource(R.drawable.ico_posting_ok);
                getResources().getDrawable(R.drawable.hub_correct_shape);
                break;
            case EMPTY:
                numberThree.setImageResource(R.drawable.ico_posting_number3_gray);
                break;
            case WARN:
                numberThree.setImageResource(R.drawable.ico_posting_warning);
                getResources().getDrawable(R.drawable.hub_incorrect_shape);
                ScreenUtils.requestVisibleOnScreen(numberThree);
                break;
        }
    }

    /**
     * When the host reports changes, hides the contact location entirely and returns true.
     * Otherwise it shows the session location, or shows a red location-required line and returns
     * false when the city has no coordinates.
     */
    private boolean fillLocationData() {
        txtContactLocation.setVisibility(View.VISIBLE);
        if (publishFlow.hasChanges()) {
            mapViewContact.setVisibility(View.GONE);
            txtContactLocation.setVisibility(View.GONE);
        } else {
            if (UserSession.getLocation() != null && UserSession.getLocation().getCity().getCoordinates() != null) {
                setPublishLocation();
            } else {
                mapViewContact.setVisibility(View.GONE);
                txtContactLocation.setVisibility(View.VISIBLE);
                txtContactLocation.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
                txtContactLocation.setText(R.string.publish_location_required);
                txtContact.setVisibility(View.GONE);
                txtContactSmall.setVisibility(View.VISIBLE);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a map or a text location depending on the session's map setting, and always expands
     * the contact card.
     */
    private void setPublishLocation() {
        if (UserSession.isMapViewEnabled()) {
            setupMap(mapViewContact);
            txtContactLocation.setVisibility(View.GONE);
        } else {
            setupManualLocation(txtContactLocation);
        }
        txtContact.setVisibility(View.GONE);
        txtContactSmall.setVisibility(View.VISIBLE);
    }

    /**
     * getMapAsync registers this fragment, so onMapReady later draws on whichever map was set up.
     * Any Throwable from setting up the map hides the map instead of crashing the screen.
     */
    private void setupMap(MapView mapView) {
        try {
            mapView.setVisibility(View.VISIBLE);
            mapView.onCreate(null);
            mapView.getMapAsync(this);
        } catch (Throwable t) {
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the view exists. The order is: restart the pulse timer, redraw the
     * category, description and contact cards (contact is skipped while publishing is locked), the
     * photos, and then the Post button, which relies on the statuses set above.
     */
    private void setUI() {
        if (mainView != null) {
            resetPulsates();
            setCategoryText();
            setDescriptionStep();
            if (!isOnLockPublish()) {
                setContactInfo();
            }
            setImages();
            setPostButtonStatus();
            if (publishFlow.getStepStatus().getStepOne() == StepStatus.Status.OK &&
                    publishFlow.canGoBack()) {
                // Posting defers the scroll until after layout so getHeight is measured; scrolling
                // by the full height reaches the bottom, since ScrollView clamps the offset.
                describeAd.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollMain.scrollTo(0, scrollMain.getHeight());
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        // Rechecks the photo requirement on return so the caption and photo status match any
        // change made in another step.
        validateMandatoryPhotos();
    }

    /**
     * Stops any running pulse, cancels the old timer and starts a new five-second countdown.
     */
    private void resetPulsates() {
        if (nextStepSpecialView != null || nextStepStandardView != null) {
            stopAnimation();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        startTimerForExpectedAction();
    }

    @Override
    public void onPositiveClick(int dialogId) {
        super.onPositiveClick(dialogId);
        // Only dialog id 2002 triggers a redraw.
        if (dialogId == 2002) {
            setUI();
        }
    }

    /**
     * Increments the sample size by one for each halving until the height is at most 300. For
     * example, 1200 goes to 600 (size 2) and then 300 (size 3), giving 3; any height of 300 or
     * less gives 1.
     */
    private int getSampleSize(BitmapFactory.Options opts) {
        int sampleSize = 1;
        int height = opts.outHeight;

        while (height > 300) {
            height = height / 2;
            sampleSize++;
        }
        return sampleSize;
    }

    @Override
    public void onValidationFinished() {
        setUI();
    }

    @Override
    public void onReload() {
        ((Resettable) getActivity()).reset();
    }

    @Override
    public void onConnectivityChanged(boolean errorConnectivity, boolean siteDown) {
        // A connectivity change affects only the Post button's enabled state.
        setPostButtonStatus();
    }

    private void setPostButtonStatus() {
        // Connectivity callbacks can arrive before findViews has run, when txtPost is still null.
        if(txtPost!=null) {
            if (!isOnLockPublish()) {
                txtPost.setEnabled(publishFlow.getStepStatus().isValid() && ConnectionChecker.isConnected());
            } else {
                txtPost.setEnabled(false);
            }
        }
    }

    private boolean isOnLockPublish() {
        // Locked only when the experiment forces seller login and no user is signed in.
        return ApptimizeExperiments.shouldForceLoginSeller() && (UserSession.getUser() == null);
    }

    private void pulsateNextStep() {
        // The fill drawable becomes the start layer of the indefinite crossfade.
        from = DisplayUtils.getDrawable(R.drawable.hub_fill_shape);

        updateNextStepViews();

        if (nextStepSpecialView != null || nextStepStandardView != null) {
            animateStep(nextStepSpecialView, nextStepStandardView, from, true);
        }
    }

    /**
     * Priority: photos, then category, description, contact. The special target is cleared here;
     * when no step qualifies the previous standard target remains.
     */
    private void updateNextStepViews() {
        // Reads the status through getActivity cast to FormStepView rather than through
        // publishFlow.
        StepStatus stepStatus = ((FormStepView) getActivity()).getStepStatus();
        nextStepSpecialView = null;
        if (shouldBePulsated(stepStatus.getStepPhoto())) {
            nextStepSpecialView = isMaxHeightSmall ? layoutPhotosSmall : layoutPhotos;
            nextStepStandardView = isMaxHeightSmall ? layoutPhotosSmall : layoutPhotos;
        } else if (shouldBePulsated(stepStatus.getStepOne())) {
            nextStepStandardView = selectCategory;
        } else if (shouldBePulsated(stepStatus.getStepTwo())) {
            nextStepStandardView = describeAd;
        } else if (shouldBePulsated(stepStatus.getStepThree())) {
            nextStepStandardView = contactInfo;
        }
    }

    private boolean shouldBePulsated(StepStatus.Status stepStatus) {
        // Only EMPTY and WARN need attention; null and any other status do not pulse.
        return stepStatus != null && (stepStatus == StepStatus.Status.EMPTY || stepStatus == StepStatus.Status.WARN);
    }

    /**
     * Serves both lite maps. It starts from the session city's coordinates and uses the user's
     * coordinates instead when the user has them and the host is a PublishActivity with no
     * changes. A primary category gets a marker labelled with the location label; other categories
     * get a fixed-radius circle. The camera is centred at zoom 13.
     */
    @Override
    public void onMapReady(GoogleMap mapHandle) {
        mapHandle.getUiSettings().setZoomControlsEnabled(false);
        User user = UserSession.getUser();

        double latitude = UserSession.getLocation().getCity().getCoordinates().getLatitude();
        double longitude = UserSession.getLocation().getCity().getCoordinates().getLongitude();

        if (UserLocations.hasCoordinates(user) && getActivity() instanceof PublishActivity &&
                !((PublishActivity) getActivity()).hasChanges()) {
            latitude = user.getLatitude();
            longitude = user.getLongitude();
        }

        boolean mappableCategory = ItemCategoryHelper.isPrimaryCategory(publishFlow.getCategory());

        // Stays empty unless the category is primary, which is the only case that uses a marker
        // title.
        String title = "";
        if (mappableCategory) {
            title = CategoryUtils.getLocationLabel(publishFlow.getItemsFields());
        }

        if (mappableCategory) {
            mapHandle.addMarker(MapLocationHelper.createMarkerOptions(title, latitude, longitude));
        } else {
            mapHandle.addCircle(MapLocationHelper.createFixedRadiusCircle(latitude, longitude));
        }

        mapHandle.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
                13.0F));

        mapHandle.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap opens the step that owns the visible map: the description map is
                // filled only when the host has changes, and the contact map only when it has
                // none.
                PublishFragment.this.onClick(publishFlow.hasChanges() ? describeAd : contactInfo);
            }
        });
    }
}
