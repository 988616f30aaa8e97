/*
 * Builds and manages the contact step of item editing inside EditHubActivity: text fields for
 * name, email and phone, optional extra contact fields, and a map location field unless the
 * category is special. initialize first fills name, email and phone from the item's contact fields
 * when they are empty, then fillForm builds the controls; each setXField writes the known value
 * into the shared Field objects that the controls edit. Leaving the screen through the OK action,
 * home or back copies the texts into UserSession, may copy the session location into the item, and
 * reports validity to the activity through updateStepThree. Location picks arrive as
 * LocationResult events and mark the coordinates as edited.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.Value;
import com.norravia.olx.ui.activities.EditHubActivity;
import com.norravia.olx.ui.views.controls.LocationFieldView;
import com.norravia.olx.ui.views.controls.TextFieldView;

import java.util.HashSet;

import unnamed.AbstractFormFragment;
import unnamed.Tracking;
import unnamed.ContactInfoSaver;
import unnamed.DisplayUtils;
import unnamed.CategoryUtils;
import unnamed.ItemCategoryHelper;
import unnamed.LocationResult;
import unnamed.UserSession;
import unnamed.ValidationListener;

/**
 * Shows a form to edit the contact info concerning the current item.
 */
public class EditHubContactFragment extends AbstractFormFragment implements View.OnClickListener, ContactInfoSaver, ValidationListener {

	private TextFieldView tfName;
	private TextFieldView tfEmail;
	private TextFieldView tfPhone;
	private LocationFieldView lfLocation;

	/**
	 * Set once a non-empty location result arrives; used by valuesChanged and by
	 * saveContactInformation.
	 */
	private boolean wereCoordinatesEdited = false;
	
	private EditHubActivity editHubActivity;
	
	/**
	 * Start as null, so on first use initialize copies them from the item's contact fields.
	 */
	private String name;
	private String email;
	private String phone;

	public static EditHubContactFragment newInstance() {
		return new EditHubContactFragment();
	}
	
	public EditHubContactFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//Make sure the parent activity is also the same class.
		try {
			// A host that is not EditHubActivity is rejected at once with a message naming the
			// activity, instead of failing later on a cast.
			editHubActivity = (EditHubActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must be EditHubActivity");
		}
	}
	
	@Override
	public void initialize() {
		super.initialize();
		
		//Take values from the response from server in case they aren't in the session
		Field fieldCP = itemFields.getFields().getContactInformation("contactName");
		// Each value is taken only when the local copy is empty and the field and its value exist;
		// a name already set is kept.
		Field fieldEm = itemFields.getFields().getContactInformation("email");
		Field fieldPh = itemFields.getFields().getContactInformation("phone");
		
		if (TextUtils.isEmpty(name) && fieldCP != null && fieldCP.getValue() != null) {
			name = fieldCP.getValue().toString();
		}
		if (TextUtils.isEmpty(email) && fieldEm != null && fieldEm.getValue() != null) {
			email = fieldEm.getValue().toString();
		}
		if (TextUtils.isEmpty(phone) && fieldPh != null && fieldPh.getValue() != null) {
			phone = fieldPh.getValue().toString();
		}
		
		if (formLayout.getChildCount() == 0 && itemFields != null) {
			fillForm();
		}
		fillForm();
		
		// Registers this fragment so the activity calls onValidationFinished, which rebuilds the
		// form from fresh fields.
		editHubActivity.setValidationListener((ValidationListener) this);
	}

	@Override
	public void fillForm() {
		// The form is rebuilt only when the layout has no children or itemFields is null; a filled
		// layout with fields is left untouched, so repeated calls do not duplicate views.
		if (formLayout.getChildCount() == 0 || itemFields == null) {
			formLayout.removeAllViews();
			findControls();
			if (tfName != null) {
				formLayout.addView(tfName);
			}
			// Email and phone are added without a null check because their setters always create
			// the controls, whereas the name control exists only when the item has a contactName
			// field.
			formLayout.addView(tfEmail);
			formLayout.addView(tfPhone);

			addOptionals(itemFields.getFields().getContactInformation());
			if (!editHubActivity.isSpecialCategory()) {
				formLayout.addView(lfLocation);
			}
		}
	}
	
	@Override
	public HashSet<String> nonOptionalFields() {
		HashSet<String> nonOptionalFields = new HashSet<String>();
		nonOptionalFields.add("email");
		nonOptionalFields.add("contactName");
		nonOptionalFields.add("phone");
		return nonOptionalFields;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		hideDrawerToggle();
		inflater.inflate(R.menu.ok, menu);
		// The OK action is a custom action view, so the click listener is set on that view rather
		// than being handled in onOptionsItemSelected.
		MenuItem ok = menu.getItem(0);
		((View) MenuItemCompat.getActionView(ok)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Save the contact info to UserSession
				saveContactInformation();
				editHubActivity.updateStepThree(isFormValid(true));
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Up navigation saves and reports validity like the OK action, and returns true so the
		// event counts as handled.
		case android.R.id.home:
			//Save the contact info to UserSession
			saveContactInformation();
			editHubActivity.updateStepThree(isFormValid(true));
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public boolean valuesChanged() {
		boolean changed = super.valuesChanged();
		if (itemFields != null) {
			Field n = itemFields.getFields().getContactInformation("contactName");
			Field e = itemFields.getFields().getContactInformation("email");
			Field p = itemFields.getFields().getContactInformation("phone");
			
			// Each check is ORed in, so any single changed field makes the result true.
			changed |= fieldChanged(tfName, n);
			changed |= fieldChanged(tfEmail, e);
			changed |= fieldChanged(tfPhone, p);
			// A missing item position counts as a change once the session has a location, because
			// saveContactInformation will then copy that location into the item.
			changed |= !itemFields.getItemProperties().hasCoordinates()	&& UserSession.getLocation() != null;
			changed |= wereCoordinatesEdited;
		}
		return changed;
	}
	
	@Override
	public boolean isFormValid(boolean showErrors) {
		boolean valid = super.isFormValid();
		// Non-short-circuit & makes every control run validate and show its own error; with && a
		// failing name would hide the email and phone errors. The name and location controls are
		// checked only when they exist.
		valid = tfName != null ? valid & tfName.validate(showErrors) : valid;
		valid = valid & tfEmail.validate(showErrors) & tfPhone.validate(showErrors);
		valid = lfLocation != null ? valid & lfLocation.validate(showErrors) : valid;
		return valid;
	}
	
	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		setTitle(actionBar, R.string.publish_contact);
		setSubtitle(actionBar, null);
	}

	private void findControls() {
		setNameField();
		setEmailField();
		setPhoneField();

		// The location control is skipped for special categories, matching fillForm, which then
		// leaves it out of the layout.
		if (!editHubActivity.isSpecialCategory()) {
			setLocationField();
		}
	}

	private void setFormEdited() {
		// The analytic event and the activity's edited mark are sent only when valuesChanged
		// reports a difference.
		if (valuesChanged()) {
			//Track the analytic
			Tracking.trackEditContactInfo(editHubActivity.itemId);
			editHubActivity.markFormEdited();
		}
	}
	
	private void setNameField() {
		Field itemField = itemFields.getFields().getContactInformation("contactName");
		if (itemField != null) {
			// The field gets a fresh Value before the stored name is written in, so an empty name
			// leaves the control blank.
			itemField.setValue(new Value());
			if (!TextUtils.isEmpty(name)) {
				itemField.getValue().setValue(name);
			}	
			
			tfName = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_name_hint), null, itemField, null);
			tfName.setImeOptions(EditorInfo.IME_ACTION_NEXT, false);
			// Name is limited to 40 characters and required; the tooltip is shown when that limit
			// is exceeded.
			tfName.setMaxLength(40);
			tfName.setMandatory(DisplayUtils.getString(R.string.publish_name_required));
			tfName.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_name));
		}
	}

	private void setEmailField() {
		Field itemField = itemFields.getFields().getContactInformation("email");
		itemField.setValue(new Value());
		if (!TextUtils.isEmpty(email)) {
			itemField.getValue().setValue(email);
		}	
		
		tfEmail = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_email_address_hint), null, itemField, null);
		tfEmail.setImeOptions(EditorInfo.IME_ACTION_NEXT, false);
		tfEmail.setEmailFormat(DisplayUtils.getString(R.string.publish_email_invalid));
		tfEmail.setMandatory(DisplayUtils.getString(R.string.publish_email_required));
		tfEmail.setMaxLength(255);
		tfEmail.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_email));
		// A known email is locked against editing while a user is signed in.
		if (!TextUtils.isEmpty(email) && getApp().getCurrentUser() != null) {
			tfEmail.setEnabled(false);
		}
	}

	private void setPhoneField() {
		Field itemField = itemFields.getFields().getContactInformation("phone");
		itemField.setValue(new Value());
		if (!TextUtils.isEmpty(phone)) {
			itemField.getValue().setValue(phone);
		}
		
		// Phone is not marked mandatory, only checked for format, and gets the DONE action since
		// it is the last text control.
		tfPhone = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_phone_hint), DisplayUtils.getString(R.string.publish_phone_tooltip), itemField, null);
		tfPhone.setImeOptions(EditorInfo.IME_ACTION_DONE, false);
		tfPhone.setPhoneFormat(DisplayUtils.getString(R.string.publish_phone_invalid));
		tfPhone.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_phone));
	}

	private void setLocationField() {
		LatLng latLng;
		UserSession.refreshLocation();
		
		// Items without coordinates start at the session city's coordinates; otherwise the item's
		// own coordinates are used.
		if (!itemFields.getItemProperties().hasCoordinates()) {
			latLng = new LatLng(UserSession.getLocation().getCity().getCoordinates().getLatitude(),
					UserSession.getLocation().getCity().getCoordinates().getLongitude());
		} else {
			latLng = new LatLng(itemFields.getItemProperties().getCoordinates().getLatitude(),
					itemFields.getItemProperties().getCoordinates().getLongitude());
		}

		// For primary categories the position is shown as approximated, with the location label
		// passed in place of shape points; other categories pass an empty string.
		boolean isApproximated = ItemCategoryHelper.isPrimaryCategory(category);
		String cityBorderShapePoints = isApproximated ? CategoryUtils.getLocationLabel(itemFields) : "";

		// The last two arguments are the activity's isFeatured flag, negated and as is.
		lfLocation = new LocationFieldView(getActivity(), latLng, isApproximated, cityBorderShapePoints,! ((EditHubActivity) getActivity()).isFeatured ,((EditHubActivity) getActivity()).isFeatured);

		//Clicks on the location field are handled by this fragment
		lfLocation.setClickListener(this);
	}

	@Override
	public void saveContactInformation() {
		// Change tracking runs before the session is updated, comparing the controls with the
		// item's fields.
		hideKeyboard();
		setFormEdited();

		Field itemField = itemFields.getFields().getContactInformation("contactName");
		if (itemField != null) {
			UserSession.setContactName(itemField.getTextValue());
		}
		itemField = itemFields.getFields().getContactInformation("email");
		if (itemField != null) {
			UserSession.setEmail(itemField.getTextValue());
		}
		itemField = itemFields.getFields().getContactInformation("phone");
		if (itemField != null) {
			UserSession.setPhone(itemField.getTextValue());
		}

		//Update location if the user edited the coordinates or the item has none, and the session has a location
		if ((wereCoordinatesEdited || !itemFields.getItemProperties().hasCoordinates()) && UserSession.getLocation() != null) {
			// The session city's coordinates and the city itself are copied together, so the
			// item's coordinates and its city stay consistent.
			itemFields.getItemProperties().setCoordinates(UserSession.getLocation().getCity().getCoordinates());
			itemFields.getItemProperties().getLocation().setCity(UserSession.getLocation().getCity());
		}
	}
	
	@Override
	public void onValidationFinished() {
		getFields();
		// The form is refilled only while the fragment is attached, since the controls need the
		// activity.
		if (itemFields != null && isAdded()) {
			fillForm();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each existing text control's updateValue is called before itemFields is serialized under
		// item_fields.
		saveTextFields();
		outState.putSerializable("item_fields", itemFields);
	}
	
	private void saveTextFields() {
		setFormEdited();
		if (tfEmail != null) {
			tfEmail.updateValue();
		}
		if (tfName != null) {
			tfName.updateValue();
		}
		if (tfPhone != null) {
			tfPhone.updateValue();
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean canIGoBack() {
		// Back saves the contact info and reports validity the same way as the OK action;
		// returning false lets the back navigation go on.
		saveContactInformation();
		editHubActivity.updateStepThree(isFormValid(true));
		return false;
	}
	
	/**
	 * Receives a location selection result
	 */
	public void onEventMainThread(LocationResult locationResult) {
		// An empty result only marks the control as empty and leaves the edited flag and the
		// item's location as they were.
		if (locationResult.isEmpty()) {
			lfLocation.setEmptyLocation(true);
		} else {
			wereCoordinatesEdited = true;
			lfLocation.setLocation(locationResult.getLocation());
			itemFields.getItemProperties().setLocation(locationResult.getLocation());
		}
	}
}
