/*
 * Shows the edit screen for an existing listing as a hub of three steps (category, description,
 * contact) plus a cover photo, drawn from data held by the hosting EditHubActivity. The activity
 * reports back through ValidationListener.onValidationFinished, which copies the activity's item
 * fields into this fragment and repaints each step. Each step's number icon becomes an edit, gray
 * or warning badge according to the activity's shared stepStatus, and the fill methods also lower
 * that status to WARN when a field has an error. Tapping a step slides in its editor fragment.
 * Tapping post checks the mandatory photos, then sends a blocking "validateItemEdit" request. On
 * success that request starts PostingService and finishes the activity; on failure it merges the
 * server errors back and repaints.
 */
package com.norravia.olx.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.norravia.grog.model.GalleryImage;
import com.norravia.grog.model.GrogLocation;
import com.norravia.grog.model.StepStatus;
import com.norravia.grog.services.PostingService;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ValidateArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.Value;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.ui.activities.EditHubActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Tracking;
import unnamed.ApptimizeExperiments;
import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.ConnectionChecker;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import com.squareup.picasso.Picasso;
import unnamed.ImageUtils;
import com.google.android.gms.maps.GoogleMap;
import unnamed.MapLocationHelper;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.CategoryUtils;
import unnamed.ItemCategoryHelper;
import unnamed.Resettable;
import unnamed.ScreenUtils;
import unnamed.UserSession;
import unnamed.ValidationListener;

/**
 * Listens for view clicks, map clicks, map readiness, connectivity changes and validation results,
 * and routes all of them into repainting the hub or navigating to a step editor.
 */
public class EditHubFragment extends BaseFragment implements View.OnClickListener, GoogleMap.OnMapClickListener, OnMapReadyCallback, ConnectionChecker.EnvironmentListener, ValidationListener {

	private EditHubActivity activity;

	private View mainView;
	private View layoutPhotos;
	private View layoutPhotosSmall;
	private ImageView photos;
	private View publishAddPhotos;
	private View publishEditPhotos;
	private View photoCaptionView;
	private TextView photosCaption;
	private TextView txtCategory;
	private TextView txtCategorySmall;
	private TextView txtCategorySelected;
	private TextView txtDescribe;
	private TextView txtDescribeSmall;
	private TextView txtContact;
	private TextView txtContactSmall;
	private TextView txtTitle;
	private TextView txtDescription;
	private TextView txtPrice;
	private TextView txtName;
	private TextView txtEmail;
	private TextView txtPhone;
	private TextView txtLocationContact;
	private TextView txtLocationDescription;
	private View selectCategory;
	private View describeAd;
	private View contactInfo;
	private TextView txtPost;

	private ImageView numberOne;
	private ImageView numberTwo;
	private ImageView numberThree;

	private MapView mapViewContact;
	private MapView mapViewDescription;
	/**
	 * Zoom level passed to moveCamera in onMapReady for both lite maps.
	 */
	private int MAP_ZOOM = 13;

	private PurchaseOrigin purchaseOrigin;

	private ItemsFields itemsFields;
	private ItemsFields.Fields fields;
	/**
	 * Uses the default locale's number format, so a parsed price is reformatted with that locale's
	 * grouping and decimal symbols.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat();
	/**
	 * Set once in onCreateCustomView before findViews runs, and decides whether the small or large
	 * photo widgets are bound and shown.
	 */
	private boolean isMaxHeightSmall = false;
	/**
	 * Captured from the caption before any error colouring, so validateMandatoryPhotos and
	 * showCoverPicture can restore the original colour after showing red.
	 */
	private int defaultTextColor = Color.BLACK;

	/**
	 * Stores the item id and security key in the argument bundle under "itemId" and "securityKey";
	 * the methods below read both values from the activity instead.
	 */
	public static EditHubFragment newInstance(long itemId, String securityKey) {
		EditHubFragment fragment = new EditHubFragment();

		Bundle args = new Bundle();
		args.putLong("itemId", itemId);
		args.putString("securityKey", securityKey);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApptimizeExperiments.runSuggestPriceTest();
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must run before findViews, which branches on this flag to pick between the small and
		// large photo views.
		isMaxHeightSmall = calculateIfMaxHeightIsSmall();

		mainView = inflater.inflate(R.layout.fragment_publish_hub, container, false);
		findViews();
		hideViews();

		// Later methods dereference activity without a null check, so they assume the fragment was
		// attached when its view was created. Registering the listener is what routes validation
		// results to onValidationFinished.
		if (getActivity() != null) {
			activity = (EditHubActivity) getActivity();
			activity.setValidationListener(this);
		}

		selectCategory.setOnClickListener(this);
		describeAd.setOnClickListener(this);
		contactInfo.setOnClickListener(this);
		txtPost.setOnClickListener(this);
		// The button starts disabled in findViews and is only enabled later by
		// setPostButtonStatus.
		txtPost.setText(R.string.edit_your_ad);
		layoutPhotos.setOnClickListener(this);
		layoutPhotosSmall.setOnClickListener(this);

		Tracking.trackEditAdForm(getActivity());

		return mainView;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(13)
	private boolean calculateIfMaxHeightIsSmall() {
		boolean sizeIsSmall = true;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			float widthDp = metrics.widthPixels / metrics.density;
			float heightDp = metrics.heightPixels / metrics.density;

			if (DisplayUtils.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape the width in dp is compared against the cut-off rather than the
				// height.
				sizeIsSmall = (widthDp <= 500);
			} else {
				sizeIsSmall = (heightDp <= 500);
			}
		} else {
			sizeIsSmall = DisplayUtils.getResources().getConfiguration().screenHeightDp <= 500;
		}

		return sizeIsSmall;
	}

	/**
	 * Binds every view once. Where a widget exists in both small and large variants, it keeps only
	 * the one matching isMaxHeightSmall, so later code never has to check which layout is active.
	 */
	private void findViews() {
		layoutPhotos = mainView.findViewById(R.id.publish_photos);
		layoutPhotosSmall = mainView.findViewById(R.id.publish_photos_small);

		if (isMaxHeightSmall) {
			layoutPhotos.setVisibility(View.GONE);
			layoutPhotosSmall.setVisibility(View.VISIBLE);
			mainView.findViewById(R.id.publish_photos_caption).setVisibility(View.GONE);
			mainView.findViewById(R.id.publish_photos_caption_small).setVisibility(View.VISIBLE);
		} else {
			layoutPhotos.setVisibility(View.VISIBLE);
			layoutPhotosSmall.setVisibility(View.GONE);
			mainView.findViewById(R.id.publish_photos_caption).setVisibility(View.VISIBLE);
			mainView.findViewById(R.id.publish_photos_caption_small).setVisibility(View.GONE);
		}

		photosCaption = (TextView) (isMaxHeightSmall ? mainView.findViewById(R.id.publish_photos_caption_small) : mainView.findViewById(R.id.publish_photos_caption));
		// Read here, before any red error colour is applied, so it holds the layout's own caption
		// colour.
		defaultTextColor = photosCaption.getCurrentTextColor();

		photos = (ImageView) (isMaxHeightSmall ? mainView.findViewById(R.id.publish_image_small) : mainView.findViewById(R.id.publish_image));
		// Stays hidden until showCoverPicture finds a first gallery image.
		photos.setVisibility(View.GONE);

		publishAddPhotos = isMaxHeightSmall ? mainView.findViewById(R.id.publish_add_photos_small) : mainView.findViewById(R.id.publish_add_photos);
		publishEditPhotos = isMaxHeightSmall ? mainView.findViewById(R.id.publish_edit_photos_small) : mainView.findViewById(R.id.publish_edit_photos);

		photoCaptionView = mainView.findViewById(R.id.publish_photos_caption_layout);

		txtCategory = (TextView) mainView.findViewById(R.id.publish_text_category);
		txtDescribe = (TextView) mainView.findViewById(R.id.publish_text_describe);
		txtContact = (TextView) mainView.findViewById(R.id.publish_text_contact);
		txtCategorySmall = (TextView) mainView.findViewById(R.id.publish_text_category_small);
		txtDescribeSmall = (TextView) mainView.findViewById(R.id.publish_text_describe_small);
		txtContactSmall = (TextView) mainView.findViewById(R.id.publish_text_contact_small);

		txtCategorySelected = (TextView) mainView.findViewById(R.id.publish_text_category_selected);
		txtTitle = (TextView) mainView.findViewById(R.id.publish_text_title);
		txtDescription = (TextView) mainView.findViewById(R.id.publish_text_description);
		txtPrice = (TextView) mainView.findViewById(R.id.publish_text_price);
		txtName = (TextView) mainView.findViewById(R.id.publish_text_contact_name);
		txtEmail = (TextView) mainView.findViewById(R.id.publish_text_contact_email);
		txtPhone = (TextView) mainView.findViewById(R.id.publish_text_contact_phone);
		txtLocationContact = (TextView) mainView.findViewById(R.id.publish_text_contact_location);
		txtLocationDescription = (TextView) mainView.findViewById(R.id.publish_text_description_location);
		txtPost = (TextView) mainView.findViewById(R.id.publish_post);
		// Posting stays off until item fields are loaded and setPostButtonStatus sees valid steps,
		// a connection and unsaved changes.
		txtPost.setEnabled(false);

		selectCategory = mainView.findViewById(R.id.publish_category);
		describeAd = mainView.findViewById(R.id.publish_describe);
		contactInfo = mainView.findViewById(R.id.publish_contact);

		numberOne = (ImageView) mainView.findViewById(R.id.publish_number_one);
		numberTwo = (ImageView) mainView.findViewById(R.id.publish_number_two);
		numberThree = (ImageView) mainView.findViewById(R.id.publish_number_three);

		mapViewContact = (MapView) mainView.findViewById(R.id.hub_lite_map_contact);
		mapViewDescription = (MapView) mainView.findViewById(R.id.hub_lite_map_description);
	}

	/**
	 * Puts the hub into its empty look: prompts visible, and all filled values, location texts and
	 * maps hidden. The fill methods then reveal only what the item actually has.
	 */
	private void hideViews() {
		txtCategorySelected.setVisibility(View.GONE);
		txtCategory.setVisibility(View.VISIBLE);
		txtCategorySmall.setVisibility(View.GONE);

		txtTitle.setVisibility(View.GONE);
		txtDescription.setVisibility(View.GONE);
		txtPrice.setVisibility(View.GONE);

		txtDescribe.setVisibility(View.VISIBLE);
		txtContact.setVisibility(View.VISIBLE);

		txtDescribeSmall.setVisibility(View.GONE);
		txtContactSmall.setVisibility(View.GONE);

		txtName.setVisibility(View.GONE);
		txtEmail.setVisibility(View.GONE);
		txtPhone.setVisibility(View.GONE);

		txtLocationContact.setVisibility(View.GONE);
		txtLocationDescription.setVisibility(View.GONE);

		mapViewContact.setVisibility(View.GONE);
		mapViewDescription.setVisibility(View.GONE);
	}

	/**
	 * The home button is always consumed. The leave dialog only appears when canIGoBack allows it;
	 * otherwise the tap does nothing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isMenuItemSelected = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				if (canIGoBack()) {
					activity.showLeaveDialog();
				}

				isMenuItemSelected = true;
				break;
			default:
				isMenuItemSelected = super.onOptionsItemSelected(item);
				break;
		}

		return isMenuItemSelected;
	}

	/**
	 * Only the cover photo is refreshed here; the step data is filled by the separate step
	 * methods.
	 */
	private void fillHubFields() {
		showCoverPicture();
	}

	/**
	 * Takes its icon from the activity's step status. WARN also scrolls the icon into view so the
	 * problem is visible.
	 */
	private void fillStepOneBasicData() {
		showParentCategoryName();

		switch (activity.stepStatus.getStepOne()) {
			case OK:
				numberOne.setImageResource(R.drawable.ico_posting_edit_small);
				break;
			case EMPTY:
				numberOne.setImageResource(R.drawable.ico_posting_number1_gray);
				break;

			case WARN:
				numberOne.setImageResource(R.drawable.ico_posting_warning);
				ScreenUtils.requestVisibleOnScreen(numberOne);
				break;
			default:
				break;
		}
	}

	@SuppressWarnings("deprecation")
	private void fillStepTwoBasicData() {
		Field titleField;
		Field descriptionField;
		Field priceField;
		Field priceTypeField;

		String title;
		String description;

		if (activity.stepStatus.getStepTwo() == StepStatus.Status.EMPTY) {
			return;
		}

		titleField = fields.getProductDescription("title");
		descriptionField = fields.getProductDescription("description");
		priceField = fields.getProductDescription("priceC");
		priceTypeField = fields.getProductDescription("priceType");

		title = titleField.getTextValue();
		if (!TextUtils.isEmpty(title)) {
			txtTitle.setText(title);
			txtTitle.setVisibility(View.VISIBLE);
		}

		description = descriptionField.getTextValue();
		if (!TextUtils.isEmpty(description)) {
			txtDescription.setText(description);
			txtDescription.setVisibility(View.VISIBLE);
		}

		// Once the step has data, the large prompt gives way to the small label so the filled
		// values get the space.
		txtDescribe.setVisibility(View.GONE);
		txtDescribeSmall.setVisibility(View.VISIBLE);

		fillPriceField(priceField, priceTypeField);

		// An error replaces the title text with the message in red, and marks the step WARN even
		// if the activity had rated it OK.
		if (!TextUtils.isEmpty(titleField.getError())) {
			setErrorField(txtTitle, titleField.getError());
			txtDescribe.setVisibility(View.GONE);
			txtDescribeSmall.setVisibility(View.VISIBLE);
			activity.stepStatus.setStepTwo(StepStatus.Status.WARN);
		}

		if (!TextUtils.isEmpty(descriptionField.getError())) {
			setErrorField(txtDescription, descriptionField.getError());
			txtDescribe.setVisibility(View.GONE);
			txtDescribeSmall.setVisibility(View.VISIBLE);
			activity.stepStatus.setStepTwo(StepStatus.Status.WARN);
		}

		Location location = itemsFields.getItemProperties().getLocation();

		// Special categories show the location in the description step; every other category shows
		// it in the contact step instead.
		if (activity.isSpecialCategory()) {
			fillLocationData(location, mapViewDescription, txtLocationDescription, txtDescribe, txtDescribeSmall);
		}

		// Read only now because fillPriceField and the error checks above may have changed the
		// status.
		StepStatus.Status statusTwo = activity.stepStatus.getStepTwo();

		switch (statusTwo) {
			case OK:
				numberTwo.setImageResource(R.drawable.ico_posting_edit_small);
				break;
			case EMPTY:
				numberTwo.setImageResource(R.drawable.ico_posting_number2_gray);
				break;
			case WARN:
				numberTwo.setImageResource(R.drawable.ico_posting_warning);
				ScreenUtils.requestVisibleOnScreen(numberTwo);
				break;
			default:
				break;
		}
	}

	/**
	 * A null price field hides the price and promotes step two to OK unless it is already WARN. A
	 * present price field with a null type field changes nothing. FIXED or NEGOTIABLE types render
	 * the amount, FREE shows the type's own value, and any other type (including a null one) shows
	 * a red "price required" text, disables posting and sets WARN.
	 */
	private void fillPriceField(Field priceField, Field priceTypeField) {
		if (priceField == null) {
			txtPrice.setVisibility(View.GONE);
			if (activity.stepStatus.getStepTwo() != StepStatus.Status.WARN) {
				activity.stepStatus.setStepTwo(StepStatus.Status.OK);
			}
		} else if (priceTypeField != null) {
			Value priceType = priceTypeField.getValue();
			String priceValue = priceField.getTextValue();
			String currency = fields.getProductDescription("currency_type").getTextValue();

			if (shouldUpdatePrice(priceType)) {
				String priceTypeText = priceType.getValue();

				if (!TextUtils.isEmpty(priceValue)) {

					Number n = null;

					try {
						// Round-trips the stored value through the locale format: in a US locale
						// "1500" parses and formats back as "1,500". If parsing fails, n stays
						// null and the raw text value is shown.
						n = decimalFormat.parse(priceField.getValue().getValue());
					} catch (ParseException e) {
					}

					if (n != null) {
						priceValue = decimalFormat.format(n);
					}

					final int color = getResources().getColor(R.color.black);
					String priceValueString = priceTypeText + " ";
					// Masks off the alpha so only RGB is printed. For example, black (0xFF000000)
					// becomes "#000000", giving markup like "Fixed <font
					// color='#000000'>$1,500</font>", which Html.fromHtml then renders.
					priceValueString += "<font color='" + String.format("#%06X", (0xFFFFFF & color)) + "'>";
					priceValueString += currency + priceValue;
					priceValueString += "</font>";
					fillAndShowTextView(txtPrice, Html.fromHtml(priceValueString));
				}

				// A price error overwrites the rendered amount with the message in red and forces
				// step two to WARN.
				if (!TextUtils.isEmpty(priceField.getError())) {
					setErrorField(txtPrice, priceField.getError());
					fillAndShowTextView(txtPrice, priceField.getError());
					activity.stepStatus.setStepTwo(StepStatus.Status.WARN);
				}
			} else if (isPriceFree(priceType)) {
				fillAndShowTextView(txtPrice, priceType.getValue());
			} else {
				txtPrice.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
				fillAndShowTextView(txtPrice, DisplayUtils.getString(R.string.publish_price_required));
				txtPost.setEnabled(false);
				activity.stepStatus.setStepTwo(StepStatus.Status.WARN);
			}
		}
	}

	private boolean shouldUpdatePrice(Value priceType) {
		// Compares keys case-insensitively and returns false for a null type, which sends that
		// case to the "price required" branch.
		return priceType != null && (priceType.getKey().equalsIgnoreCase("FIXED") || priceType.getKey().equalsIgnoreCase("NEGOTIABLE"));
	}

	private boolean isPriceFree(Value priceType) {
		return priceType != null && priceType.getKey().equalsIgnoreCase("FREE");
	}

	@SuppressWarnings("deprecation")
	private void fillStepThreeBasicData() {
		Field name = null;
		Field emailField = null;
		Field phoneField = null;

		if (activity.stepStatus.getStepThree() != StepStatus.Status.EMPTY) {
			Location location = itemsFields.getItemProperties().getLocation();

			name = fields.getContactInformation("contactName");
			if (name != null && !TextUtils.isEmpty(name.getTextValue())) {
				fillAndShowTextView(txtName, name.getTextValue());
			}

			emailField = fields.getContactInformation("email");
			if (emailField != null && !TextUtils.isEmpty(emailField.getTextValue())) {
				fillAndShowTextView(txtEmail, emailField.getTextValue());
			}

			phoneField = fields.getContactInformation("phone");
			if (phoneField != null && !TextUtils.isEmpty(phoneField.getTextValue())) {
				fillAndShowTextView(txtPhone, phoneField.getTextValue());
			}

			if (!activity.isSpecialCategory()) {
				fillLocationData(location, mapViewContact, txtLocationContact, txtContact, txtContactSmall);
			}

			// Null checks are needed here because, unlike the step-two lookups, these contact
			// entries may be absent.
			if (name != null && !TextUtils.isEmpty(name.getError())) {
				setErrorField(txtName, name.getError());
				activity.stepStatus.setStepThree(StepStatus.Status.WARN);
			}

			if (emailField != null && !TextUtils.isEmpty(emailField.getError())) {
				setErrorField(txtEmail, emailField.getError());
				activity.stepStatus.setStepThree(StepStatus.Status.WARN);
			}

			if (phoneField != null && !TextUtils.isEmpty(phoneField.getError())) {
				setErrorField(txtPhone, phoneField.getError());
				activity.stepStatus.setStepThree(StepStatus.Status.WARN);
			}

			if (!itemsFields.getItemProperties().hasCoordinates()) {
				showLocationError(txtLocationContact, mapViewContact);
				activity.stepStatus.setStepThree(StepStatus.Status.WARN);
			}
		}

		switch (activity.stepStatus.getStepThree()) {
			case OK:
				numberThree.setImageResource(R.drawable.ico_posting_edit_small);
				break;
			case EMPTY:
				numberThree.setImageResource(R.drawable.ico_posting_number3_gray);
				break;
			case WARN:
				numberThree.setImageResource(R.drawable.ico_posting_warning);
				ScreenUtils.requestVisibleOnScreen(numberThree);
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing when the location or its city is missing, leaving the prompt labels as they
	 * were. With maps enabled, a map is shown only if the item has coordinates. Without maps, the
	 * city text is shown, or the red location error if that text is empty.
	 */
	private void fillLocationData(Location location, MapView mapView, TextView txtLocation, TextView txtLabel, TextView txtSmallLabel) {
		if (location != null && location.getCity() != null) {
			txtLabel.setVisibility(View.GONE);
			txtSmallLabel.setVisibility(View.VISIBLE);

			String strLocation = getLocationString(location);

			if (UserSession.isMapViewAvailable()) {
				if (itemsFields.getItemProperties().hasCoordinates()) {
					setupMapLocation(mapView, txtLocation);
				} else {
					showLocationError(txtLocation, mapView);
				}
			} else {
				mapView.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(strLocation)) {
					txtLocation.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
					txtLocation.setVisibility(View.VISIBLE);
					txtLocation.setText(strLocation);
				} else {
					showLocationError(txtLocation, mapView);
				}
			}
		}
	}

	/**
	 * A MapView needs onCreate before getMapAsync; the async call later lands in onMapReady, which
	 * is shared by both map views. Any Throwable during setup just hides the map, and the text is
	 * hidden because the map itself shows the place.
	 */
	private void setupMapLocation(MapView mapView, TextView txtLocation) {
		try {
			mapView.setVisibility(View.VISIBLE);
			mapView.onCreate(null);
			mapView.getMapAsync(this);
		} catch (Throwable t) {
			mapView.setVisibility(View.GONE);
		}

		txtLocation.setTextColor(DisplayUtils.getResources().getColor(R.color.forms_text_color));
		txtLocation.setVisibility(View.GONE);
	}

	/**
	 * Formats "city" plus "neighborhood" through the word_colon_word pattern when a neighborhood
	 * exists, or returns the city name alone. It assumes a non-null city.
	 */
	private String getLocationString(Location location) {
		String strLocation;

		if (location.getNeighborhood() != null) {
			strLocation = String.format(DisplayUtils.getString(R.string.word_colon_word), location.getCity().getName(), location.getNeighborhood().getName());
		} else {
			strLocation = location.getCity().getName();
		}

		return strLocation;
	}

	/**
	 * Shows the "location required" message in red in place of the map.
	 */
	private void showLocationError(TextView txtLocation, MapView theMapView) {
		txtLocation.setVisibility(View.VISIBLE);
		theMapView.setVisibility(View.GONE);
		txtLocation.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
		txtLocation.setText(R.string.publish_location_required);
	}

	private void fillAndShowTextView(TextView textView, CharSequence text) {
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * The red colour stays on the view for later fills, since fillAndShowTextView sets only text
	 * and visibility.
	 */
	private void setErrorField(TextView textView, String error) {
		textView.setTextColor(DisplayUtils.getResources().getColor(R.color.incorrect_border));
		textView.setText(error);
		textView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.publish_photos_small:
			case R.id.publish_photos:
				// The activity's inGallery flag is set before the gallery fragment slides in.
				activity.inGallery = true;
				slideNextFragment(ImageGalleryFragment.newEditGalleryInstance(activity.getEditGalleryImages()));
				break;
			case R.id.publish_category:
				if (getActivity() != null) {
					// Featured listings cannot change category, so they only get a toast.
					if (activity.isFeatured) {
						DialogHelper.showShortToastRes(R.string.change_category_not_allowed);
					} else {
						activity.openCategorySelection();
					}
				}
				break;
			case R.id.publish_describe:
				// The description editor needs item fields; without them the tap is tracked and
				// the user is told to choose a category first.
				if (activity.getItemsFields() != null) {
					slideNextFragment(EditHubDescription.newInstance());
				} else {
					Tracking.trackTapDescription();
					DialogHelper.showShortToastRes(R.string.publish_toast_category_first);
				}
				break;
			case R.id.publish_contact:
				slideNextFragment(EditHubContactFragment.newInstance());
				break;
			case R.id.publish_post:
				Tracking.trackSubmitEdition(activity.itemId);

				// The server validation request is sent only when the mandatory-photo check
				// passes.
				if (validateMandatoryPhotos()) {
					validateItem();
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Returns true at once when the require-photos experiment is off. When it is on, it fails only
	 * if the other steps are valid and the gallery is null or empty. In that case the small layout
	 * turns the caption text red while the large one turns the caption background red, and both
	 * scroll the photo area into view.
	 */
	private boolean validateMandatoryPhotos() {
		if (ApptimizeExperiments.isRequirePhotosEnabled()) {
			if (activity.stepStatus.isValid() && (activity.getGalleryImages() == null || activity.getGalleryImages().size() == 0)) {
				activity.stepStatus.setStepPhoto(StepStatus.Status.WARN);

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
				activity.stepStatus.setStepPhoto(StepStatus.Status.OK);
				if (isMaxHeightSmall) {
					photosCaption.setTextColor(defaultTextColor);
				} else {
					photoCaptionView.setBackgroundColor(DisplayUtils.getResources().getColor(R.color.publish_tip_background));
				}

				if (activity.getGalleryImages() != null && activity.getGalleryImages().size() > 0) {
					// Chooses the plural form by image count, then fills in the same count; for
					// example, 3 images select the "other" form and format it with 3.
					String photoText = getResources().getQuantityString(R.plurals.publish_add_photos_number, activity.getGalleryImages().size());
					photosCaption.setText(String.format(photoText, activity.getGalleryImages().size()));
				} else {
					photosCaption.setText(R.string.publish_add_photos_tip);
				}
			}
		}

		return true;
	}

	/**
	 * With no first image, shows the add-photo state. Otherwise it shows the count caption and
	 * cover, which assumes getGalleryImages is non-null whenever a first image exists. A local
	 * file is decoded within a square as wide as the screen, using the image's rotation; an online
	 * image loads through Picasso with fit and centerCrop, bypassing its memory cache.
	 */
	private void showCoverPicture() {
		GalleryImage coverPhotoGalleryImage = activity.getFirstImage();

		if (coverPhotoGalleryImage == null) {
			photos.setVisibility(View.GONE);
			publishEditPhotos.setVisibility(View.GONE);
			publishAddPhotos.setVisibility(View.VISIBLE);
			photosCaption.setText(R.string.publish_add_photos_tip);
		} else {
			photos.setVisibility(View.VISIBLE);
			publishAddPhotos.setVisibility(View.GONE);
			publishEditPhotos.setVisibility(View.VISIBLE);

			String photoText = getResources().getQuantityString(R.plurals.publish_photos_number, activity.getGalleryImages().size());
			photosCaption.setText(String.format(photoText, activity.getGalleryImages().size()));

			if (isMaxHeightSmall) {
				photosCaption.setTextColor(defaultTextColor);
			} else {
				photoCaptionView.setBackgroundColor(DisplayUtils.getResources().getColor(R.color.publish_tip_background));
			}

			if (!coverPhotoGalleryImage.isAnOnlineImage()) {
				File coverPhoto = new File(coverPhotoGalleryImage.getFilePath());

				// Screen width in pixels sets both bounds of the decode size, e.g. a 1080 px wide
				// screen gives a 1080x1080 target.
				float photoSide = DisplayUtils.getScreenSize().x;
				Bitmap coverPhotoBitmap = ImageUtils.decodeBitmapFile(coverPhoto, new PointF(photoSide, photoSide), coverPhotoGalleryImage.getRotation());

				photos.setImageBitmap(coverPhotoBitmap);
			} else {
				Picasso.with(getActivity().getApplicationContext()).load(coverPhotoGalleryImage.getImageUri()).placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery).fit().centerCrop()
						.skipMemoryCache().into(photos);
			}
		}
	}

	@Override
	public void setActionBar(ActionBar actionbar) {
		super.setActionBar(actionbar);

		setTitle(actionbar, R.string.edit_your_ad);
		setSubtitle(actionbar, null);
	}

	@Override
	public void onValidationFinished() {
		initFieldsFromActivity();

		if (itemsFields != null) {
			fillHubFields();
			fillStepOneBasicData();
			showParentCategoryName();
			fillStepTwoBasicData();
			fillStepThreeBasicData();
		}
	}

	/**
	 * An error counts as an attribute error when its selector is none of the basic text or contact
	 * fields. Any such error marks step two WARN and shows an "incomplete post" dialog; the
	 * trailing integer is passed through to DialogHelper unchanged.
	 */
	private void checkForAttributesErrors() {
		boolean hasAttributeError = false;

		if (itemsFields.getErrors() != null) {
			for (com.norravia.olx.api.smaug.model.Error error : itemsFields.getErrors()) {
				if (isAttributeError(error)) {
					hasAttributeError = true;
				}
			}

			if (hasAttributeError) {
				activity.stepStatus.setStepTwo(StepStatus.Status.WARN);
				DialogHelper.showCustomDialog(getActivity(), null, DisplayUtils.getString(R.string.incomplete_post), R.string.ok, 0, 0, 2477);
			}
		}
	}

	private boolean isAttributeError(com.norravia.olx.api.smaug.model.Error error) {
		return !error.getSelector().equalsIgnoreCase("title") && !error.getSelector().equalsIgnoreCase("description")
				&& !error.getSelector().equalsIgnoreCase("phone") && !error.getSelector().equalsIgnoreCase("email")
				&& !error.getSelector().equalsIgnoreCase("contactName") && !error.getSelector().equalsIgnoreCase("phone");
	}

	/**
	 * Leaves the previous fields untouched when the activity has none yet, so onValidationFinished
	 * then skips repainting.
	 */
	private void initFieldsFromActivity() {
		if (activity.itemFields != null) {
			itemsFields = activity.itemFields;
			fields = itemsFields.getFields();
			setPostButtonStatus();
		}
	}

	/**
	 * Uses the city's URL when a city exists, or the location's own URL otherwise. The blocking
	 * request is tagged "validateItemEdit" so setResponse can recognise its reply.
	 */
	private void validateItem() {
		Location location = itemsFields.getItemProperties().getLocation();
		Category category = itemsFields.getItemProperties().getCategory();
		User currentUser = UserSession.getCurrentUser();

		String city;

		if (location.getCity() != null) {
			city = location.getCity().getUrl();
		} else {
			city = location.getUrl();
		}

		makeNetworkCall(new ValidateArguments(itemsFields, category, city, currentUser, activity.itemId, activity.securityKey), "validateItemEdit", ProgressStyle.BLOCKING);
	}

	/**
	 * Packs the item, category, location, images, user and security key into extras for
	 * PostingService. Unlike validateItem, it needs a non-null city on the location. The images
	 * must be an ArrayList, because of the cast below.
	 */
	private void postItem() {
		int userLevel = UserSession.getUserLevel();

		Intent intent = new Intent(getActivity(), PostingService.class);
		List<GalleryImage> postingImages;

		Location location = itemsFields.getItemProperties().getLocation();

		intent.putExtra("postingItemId", activity.itemId);
		intent.putExtra("postingItem", itemsFields);
		intent.putExtra("postingCategoryLevel2", itemsFields.getItemProperties().getCategory());
		intent.putExtra("postingLocation", location.getCity().getUrl());
		intent.putExtra("itemOrigin", purchaseOrigin);
		intent.putExtra("userLocation", new GrogLocation(location.getCountry(), location.getState(), location.getCity()));
		intent.putExtra("country", location.getCountry());

		if (UserSession.getUserLocation() != null) {
			intent.putExtra("city", UserSession.getUserLocation().getCity());
		}

		intent.putExtra("userLevel", userLevel);

		postingImages = activity.getGalleryImages();

		intent.putExtra("postingImages", (ArrayList<GalleryImage>) postingImages);

		if (UserSession.getCurrentUser() != null) {
			intent.putExtra("postingUserId", UserSession.getCurrentUser().getUserId());
		}

		intent.putExtra("securityKey", activity.securityKey);

		if (location.getNeighborhood() != null) {
			intent.putExtra("userNeighbourhood", location.getNeighborhood());
		}

		// The coordinates sent come from the session user's city, not from the item, and are
		// omitted when the session has no user location.
		LatLng centerLocation = UserSession.getUserLocation() == null ? null : new LatLng(UserSession.getUserLocation().getCity().getCoordinates().getLatitude(), UserSession.getUserLocation().getCity().getCoordinates().getLongitude());

		if (centerLocation != null) {
			intent.putExtra("postingCoordinates", new Coordinates(centerLocation.latitude, centerLocation.longitude));
		}

		// The service is started before the activity returns RESULT_OK and finishes, so the upload
		// continues after this screen closes.
		activity.startService(intent);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void setResponse(APIResponse response, String tag, boolean hasMorePages) {
		super.setResponse(response, tag, hasMorePages);

		if (isMyRequest(response, "validateItemEdit")) {
			if (response.isSuccess()) {
				postItem();
			} else {
				itemsFields.setErrors(response.getErrors());
				checkForAttributesErrors();
				onValidationFinished();
				setPostButtonStatus();
			}
		}
	}

	/**
	 * Takes the parent's name from the parent category object when present, or from the category's
	 * stored parent name otherwise. It then shows "parent: child" and swaps the category prompt
	 * for its small label.
	 */
	private void showParentCategoryName() {
		if (itemsFields.getItemProperties().getCategory() != null) {
			String parent;
			Category parentCategory;

			parentCategory = itemsFields.getItemProperties().getCategory();

			if (parentCategory.getParentCategory() != null) {
				parent = parentCategory.getParentCategory().getName();
			} else {
				parent = parentCategory.getParentName();
			}

			String more = String.format(DisplayUtils.getString(R.string.word_colon_word), parent, itemsFields.getItemProperties().getCategory().getName());

			txtCategorySelected.setText(more);
			txtCategorySelected.setVisibility(View.VISIBLE);
			txtCategory.setVisibility(View.GONE);
			txtCategorySmall.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConnectivityChanged(boolean isOnline, boolean hasChanged) {
		setPostButtonStatus();
	}

	/**
	 * Guarded because connectivity callbacks can arrive before the views exist. Posting requires
	 * valid steps, a network connection and unsaved changes all at once.
	 */
	private void setPostButtonStatus() {
		if (txtPost != null) {
			txtPost.setEnabled(activity.stepStatus.isValid() && ConnectionChecker.isConnected() && activity.hasChanges());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the photo caption and warning reflect the gallery after the user
		// comes back from it.
		validateMandatoryPhotos();
	}

	@Override
	public void onReload() {
		((Resettable) getActivity()).reset();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		User currentUser = UserSession.getCurrentUser();
		double lat = 0;
		double lng = 0;

		// get initial coordinates (from current user or default)
		if (currentUser != null && (currentUser.getLatitude() != 0 || currentUser.getLongitude() != 0) && !activity.isSpecialCategory()) {
			lat = currentUser.getLatitude();
			lng = currentUser.getLongitude();
		} else {
			lat = UserSession.getUserLocation().getCity().getCoordinates().getLatitude();
			lng = UserSession.getUserLocation().getCity().getCoordinates().getLongitude();
		}

		if (itemsFields != null && itemsFields.getItemProperties().hasCoordinates()) {
			lat = itemsFields.getItemProperties().getCoordinates().getLatitude();
			lng = itemsFields.getItemProperties().getCoordinates().getLongitude();
		}

		map.setOnMapClickListener(this);
		map.getUiSettings().setZoomControlsEnabled(false);

		String markerTitle = "";

		final boolean canShowPin = ItemCategoryHelper.isPrimaryCategory(activity.getCategory());
		if (canShowPin) {
			markerTitle = CategoryUtils.getLocationLabel(itemsFields);
		}

		if (canShowPin) {
			map.addMarker(MapLocationHelper.createMarkerOptions(markerTitle, lat, lng));
		} else {
			map.addCircle(MapLocationHelper.createFixedRadiusCircle(lat, lng));
		}

		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), MAP_ZOOM));
		// Replaces the listener set earlier, so map taps open the step that shows the location for
		// this category rather than reaching onMapClick below.
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				onClick(activity.isSpecialCategory() ? describeAd : contactInfo);
			}
		});
	}

	@Override
	public void onMapClick(LatLng point) {
		// Opens the contact editor.
		slideNextFragment(EditHubContactFragment.newInstance());
	}
}
