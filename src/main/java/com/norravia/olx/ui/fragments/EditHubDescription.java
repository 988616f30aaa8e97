/*
 * Builds and runs the ad-description step of the edit flow from the item's field definitions in
 * itemFields. It shows a title, a description, an optional license plate, the item's optional
 * fields and, when present, location and price controls. The fragment must be attached to an
 * EditHubActivity, which supplies client-side validations, the item id and category flags, and
 * receives edit marks and the step's validity. initialize builds the form and registers this
 * fragment as the activity's validation listener; when validation finishes, the fields are
 * reloaded and fillForm runs again. Saving can come from the menu's action view, the home button
 * or going back; it records changes, validates, reports the result and fills in coordinates.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.ui.activities.EditHubActivity;
import com.norravia.olx.ui.views.controls.LocationFieldView;
import com.norravia.olx.ui.views.controls.PriceFieldView;
import com.norravia.olx.ui.views.controls.TextFieldView;

import java.util.HashSet;

import unnamed.AbstractFormFragment;
import unnamed.AdValidation;
import unnamed.Tracking;
import unnamed.DisplayUtils;
import unnamed.CategoryUtils;
import unnamed.ItemCategoryHelper;
import unnamed.LocationResult;
import unnamed.UserSession;
import unnamed.ValidationListener;

/**
 * The control fields stay null when the item has no matching field definition, or, for location,
 * when the category isn't special, and every later method checks for that before using them.
 */
public class EditHubDescription extends AbstractFormFragment implements
		View.OnClickListener, ValidationListener {
	private EditHubActivity editHubActivity;
	/**
	 * Set only when a non-empty LocationResult arrives; it counts as a change in valuesChanged and
	 * makes saveDescription rewrite the item's coordinates.
	 */
	private boolean wereCoordinatesEdited = false;
	private TextFieldView tfTitle;

	private TextFieldView tfLicensePlate;

	private TextFieldView tfDescription;

	private PriceFieldView pfPrice;

	private LocationFieldView lfLocation;

	public EditHubDescription() {
	}

	public static EditHubDescription newInstance() {
		EditHubDescription fragment = new EditHubDescription();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast fails for any other host activity; rethrowing with the activity's text makes
		// the required host plain in the crash message.
		try {
			editHubActivity = (EditHubActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must be EditHubActivity");
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		fillForm();
		// Registering lets the activity call onValidationFinished later, which reloads the fields
		// and retries fillForm if the form could not be built yet.
		editHubActivity.setValidationListener(this);
	}

	@Override
	public void fillForm() {
		// Builds only once: a populated layout or null itemFields skips everything, so the
		// repeated calls from initialize and onValidationFinished never add duplicate views.
		if (formLayout.getChildCount() == 0 && this.itemFields != null) {
			formLayout.removeAllViews();

			findControls();

			// The order of addView calls sets the on-screen order: title, description, license
			// plate, optional fields, location, price.
			formLayout.addView(this.tfTitle);
			formLayout.addView(this.tfDescription);
			if (this.tfLicensePlate != null) {
				formLayout.addView(this.tfLicensePlate);
			}
			super.addOptionals(this.itemFields.getFields()
					.getProductDescription());

			if (lfLocation != null) {
				formLayout.addView(lfLocation);
			}
			if (pfPrice != null) {
				formLayout.addView(pfPrice);
			}

			// A price suggestion is requested only when a price control exists and the brand/model
			// optional has a selected subfield value; the inner value of that value is passed on.
			if (pfPrice != null && brandModelOptional != null
					&& brandModelOptional.getSubfield() != null
					&& brandModelOptional.getSubfield().getValue() != null) {
				setupPriceSuggestion(brandModelOptional.getSubfield()
						.getValue().getValue());
			}
		}
	}

	@Override
	public HashSet<String> nonOptionalFields() {
		HashSet<String> nonOptionalValues = new HashSet<String>();

		nonOptionalValues.add("title");
		nonOptionalValues.add("description");
		nonOptionalValues.add("priceC");
		nonOptionalValues.add("priceType");
		nonOptionalValues.add("currency_type");
		nonOptionalValues.add("licensePlate");
		return nonOptionalValues;
	}

	private void findControls() {
		setupTitle();
		setupDescription();
		setupPrice();
		setupLicensePlate();

		// Only special categories get a location control; otherwise lfLocation stays null and
		// incoming location results are ignored.
		if (editHubActivity.isSpecialCategory()) {
			setupLocationField();
		}
	}

	private void setFormEdited() {
		// Tracks and marks the form edited only when valuesChanged reports a difference, so
		// opening and saving without edits leaves the activity unmarked.
		if (valuesChanged()) {
			Tracking.trackEditDescription(editHubActivity.itemId);
			editHubActivity.markFormEdited();
		}
	}

	private void setupPrice() {
		Field priceTypeField = this.itemFields.getFields()
				.getProductDescription("priceType");
		// The price control depends on a priceType field existing; the currency and price fields
		// are then read from the same definitions and combined in one PriceFieldView.
		if (priceTypeField != null) {
			Field priceCurrencyField = this.itemFields.getFields()
					.getProductDescription("currency_type");
			Field priceField = this.itemFields.getFields()
					.getProductDescription("priceC");
			pfPrice = new PriceFieldView(getActivity(), priceField.getLabel(),
					priceTypeField, priceCurrencyField, priceField);
			pfPrice.setTooltip(DisplayUtils
					.getString(R.string.publish_tooltip_price));
		}
	}

	private void setupLicensePlate() {
		Field licensePlateField = this.itemFields.getFields()
				.getProductDescription("licensePlate");

		if (licensePlateField != null) {
			tfLicensePlate = new TextFieldView(
					getActivity(),
					licensePlateField.getLabel(),
					DisplayUtils.getString(R.string.publish_license_plate_info),
					licensePlateField, null);
			tfLicensePlate.setImeOptions(EditorInfo.IME_ACTION_NEXT, true);
			tfLicensePlate.setMandatory(DisplayUtils
					.getString(R.string.complete_field));
		}
	}

	private void setupDescription() {
		Field descriptionField = this.itemFields.getFields()
				.getProductDescription("description");
		Field description = descriptionField;
		// Falls back to AdValidation's default when the field has no min; for example, a field min
		// of 20 makes both the hint and the error message read 20.
		int hintMinLength = description.getMin() == null ? AdValidation
				.getDescriptionMinLength() : description.getMin().intValue();

		tfDescription = new TextFieldView(
				getActivity(),
				DisplayUtils.getString(R.string.publish_what_special),
				String.format(
						DisplayUtils.getString(R.string.publish_min_chars),
						hintMinLength), description, editHubActivity
						.getClientSideValidations());
		tfDescription.setImeOptions(EditorInfo.IME_ACTION_NEXT, true);
		tfDescription.setMinLength(
				hintMinLength,
				String.format(DisplayUtils
						.getString(R.string.publish_description_min_chars),
						hintMinLength));
		tfDescription.setMandatory(DisplayUtils
				.getString(R.string.publish_description_required));
		tfDescription.setOverflowTooltip(DisplayUtils
				.getString(R.string.publish_tooltip_description));
	}

	private void setupTitle() {
		Field ftitle = this.itemFields.getFields().getProductDescription("title");
		// Same min-length fallback as the description; the max length always comes from
		// AdValidation, not from the field.
		int minLength = ftitle.getMin() == null ? AdValidation
				.getTitleMinLength() : ((Integer) ftitle.getMin()).intValue();
		tfTitle = new TextFieldView(getActivity(),
				DisplayUtils.getString(R.string.publish_what_are_you_selling),
				String.format(
						DisplayUtils.getString(R.string.publish_min_chars),
						minLength), ftitle, editHubActivity
						.getClientSideValidations());
		tfTitle.setTitleFormat(DisplayUtils
				.getString(R.string.error_invalid_title));
		tfTitle.setImeOptions(EditorInfo.IME_ACTION_NEXT, false);
		tfTitle.setMinLength(
				minLength,
				String.format(
						DisplayUtils
								.getString(R.string.publish_title_min_chars),
						minLength));
		tfTitle.setMaxLength(AdValidation.getTitleMaxLength());
		tfTitle.setMandatory(DisplayUtils
				.getString(R.string.publish_title_required));
		tfTitle.setOverflowTooltip(DisplayUtils
				.getString(R.string.publish_tooltip_title));
	}

	private void setupLocationField() {

		String address = "";

		// Only primary categories get an address label; others start with an empty string.
		if (ItemCategoryHelper.isPrimaryCategory(this.category)) {
			address = CategoryUtils.getLocationLabel(itemFields);
		}

		// The location control starts centred on the session user's city coordinates.
		double clatitudeInDouble = UserSession.getUserLocation().getCity()
				.getCoordinates().getLatitude();
		double clongitudeInDouble = UserSession.getUserLocation().getCity()
				.getCoordinates().getLongitude();

		LatLng cityCoordinates = new LatLng(clatitudeInDouble,
				clongitudeInDouble);

		// The last two arguments are always opposites, both taken from the host activity's
		// isFeatured flag.
		lfLocation = new LocationFieldView(getActivity(), cityCoordinates,
				ItemCategoryHelper.isPrimaryCategory(this.category), address, true,
				editHubActivity.isSpecialCategory(),
				!((EditHubActivity) getActivity()).isFeatured,
				((EditHubActivity) getActivity()).isFeatured);
		lfLocation.setClickListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		hideDrawerToggle();
		inflater.inflate(R.menu.ok, menu);
		// The OK item uses an action view, so its clicks go to this listener rather than
		// onOptionsItemSelected, which therefore only handles the home button.
		View view = MenuItemCompat.getActionView(menu.getItem(0));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDescription();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			saveDescription();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean valuesChanged() {
		// Uses |= so every fieldChanged comparison runs even after one reports true; fields absent
		// from the definitions are skipped.
		boolean hasChanged = super.valuesChanged();
		Field titleField = this.itemFields.getFields().getProductDescription(
				"title");
		Field descField = this.itemFields.getFields().getProductDescription(
				"description");
		Field priceField = this.itemFields.getFields().getProductDescription(
				"priceC");
		Field priceTypeField = this.itemFields.getFields()
				.getProductDescription("priceType");
		Field priceCurrencyField = this.itemFields.getFields()
				.getProductDescription("currency_type");
		Field licensePlateField = this.itemFields.getFields()
				.getProductDescription("licensePlate");

		hasChanged |= fieldChanged(tfTitle, titleField);
		hasChanged |= fieldChanged(tfDescription, descField);

		if (licensePlateField != null) {
			hasChanged |= fieldChanged(tfLicensePlate, licensePlateField);
		}

		if (priceField != null) {
			hasChanged |= fieldChanged(pfPrice, priceField, priceTypeField,
					priceCurrencyField);
		}

		// A picked location counts as a change even though it isn't compared against any field
		// value.
		hasChanged |= this.wereCoordinatesEdited;

		return hasChanged;
	}

	@Override
	public boolean isFormValid(boolean forceValidation) {
		boolean valid = true;
		// &= does not short-circuit, so every present control validates and shows its own error,
		// not only the first invalid one.
		valid &= super.isFormValid();
		valid &= tfTitle.validate(forceValidation);
		valid &= tfDescription.validate(forceValidation);
		if (tfLicensePlate != null) {
			valid &= tfLicensePlate.validate(forceValidation);
		}

		if (pfPrice != null) {
			valid &= pfPrice.validate(forceValidation);
		}

		if (lfLocation != null) {
			valid &= lfLocation.validate(forceValidation);
		}

		return valid;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			super.onSaveInstanceState(outState);

			// Before itemFields is stored, the controls write their current values into the
			// fields, so the bundle entry "item_fields" carries unsaved edits.
			setFormEdited();
			tfTitle.updateValue();
			tfDescription.updateValue();
			if (tfLicensePlate != null) {
				tfLicensePlate.updateValue();
			}

			if (pfPrice != null) {
				pfPrice.updateFieldValues();
			}

			outState.putSerializable("item_fields", this.itemFields);
		} catch (Throwable e) {
		}
	}

	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);

		setTitle(actionBar, R.string.publish_describe_ad);
		setSubtitle(actionBar, null);
	}

	@Override
	public boolean canIGoBack() {
		// Saves on every back attempt and returns false in every case.
		saveDescription();

		return false;
	}

	private void saveDescription() {
		// Changes are detected before validation; updateStepTwo receives the result whether true
		// or false, so invalid input does not stop the rest of the save.
		setFormEdited();
		LeChuckApplication.hideSoftKeyboard(getActivity().getCurrentFocus()
				.getWindowToken());
		boolean isFormValid = isFormValid(false);
		editHubActivity.updateStepTwo(isFormValid);

		// Coordinates and city come from the session user's city whenever a location was picked or
		// the item had no coordinates; the picked location itself was set on the item in
		// onEventMainThread.
		if (this.wereCoordinatesEdited
				|| !this.itemFields.getItemProperties().hasCoordinates()) {
			this.itemFields
					.getItemProperties()
					.setCoordinates(
							UserSession.getUserLocation().getCity()
									.getCoordinates());
			this.itemFields
					.getItemProperties()
					.getLocation()
					.setCity(
							UserSession.getUserLocation().getCity());
		}
	}

	@Override
	public void onValidationFinished() {
		// Reloads itemFields, then rebuilds only while the fragment is still added, since building
		// the controls needs getActivity.
		getFields();

		if (this.itemFields != null && isAdded()) {
			fillForm();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_field_location:
			// Opens city selection; its answer comes back as a LocationResult in
			// onEventMainThread.
			slideNextFragment(PublishCitySelectionFragment.newInstance());
			break;
		}
	}

	/**
	 * Ignored when no location control exists; an empty result only shows the empty-location state
	 * and leaves wereCoordinatesEdited unchanged.
	 */
	public void onEventMainThread(LocationResult location) {
		if (lfLocation != null) {
			if (!location.isEmpty()) {
				wereCoordinatesEdited = true;
				lfLocation.setLocation(location.getLocation());
				this.itemFields.getItemProperties().setLocation(
						location.getLocation());
			} else {
				lfLocation.showEmptyLocation(true);
			}
		}
	}
}
