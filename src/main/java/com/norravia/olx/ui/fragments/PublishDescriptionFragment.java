/*
 * Builds the description step of the publish form, with title, description, an optional license
 * plate, the optional description fields, a location picker and a price. Each field reports focus
 * to onFocusReceived, which stores the view and invalidates the options menu. That makes
 * onCreateOptionsMenu relabel the action button as Next or OK. Pressing the button moves focus
 * down to the next view, and when no view is below it calls saveDescription, which hands the
 * form's validity to the host through setLoading. The host reference is static and set in
 * onAttach, so every instance uses the last activity attached, and invalidate requires that
 * activity to be a PublishActivity.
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
import com.norravia.grog.model.StepStatus;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.ui.activities.PublishActivity;
import com.norravia.olx.ui.views.OkButtonView;
import com.norravia.olx.ui.views.controls.LocationFieldView;
import com.norravia.olx.ui.views.controls.PriceFieldView;
import com.norravia.olx.ui.views.controls.TextFieldView;

import java.util.HashSet;

import cw.ActivityUtils;

import unnamed.AdValidation;
import unnamed.CategoryUtils;
import unnamed.ItemCategoryHelper;
import unnamed.CrashReporter;
import unnamed.DescriptionSaver;
import unnamed.DisplayUtils;
import unnamed.FocusListener;
import unnamed.FormStepView;
import unnamed.LocationResult;
import unnamed.UserSession;
import unnamed.ValidationListener;
import unnamed.AbstractFormFragment;

public class PublishDescriptionFragment extends AbstractFormFragment implements View.OnClickListener, DescriptionSaver, FocusListener, ValidationListener
{
    /**
     * Static, so it is shared by every instance of this fragment; the static invalidate method
     * reads it too.
     */
    private static FormStepView publishFlowActivity;
    /**
     * Minimum lengths taken from the field definition's min when present, otherwise from the
     * AdValidation defaults.
     */
    private int minDescription;
    private int minTitle;
    private LocationFieldView lfLocation;
    private PriceFieldView pfPrice;
    /**
     * Last view that reported focus; it stays null until the first focus event.
     * onCreateOptionsMenu compares against it and handleActionBarButtonClick searches down from
     * it.
     */
    private View viewWithFocus;
    private TextFieldView tfDescription;
    private TextFieldView tfLicensePlate;
    private TextFieldView tfTitle;

    public PublishDescriptionFragment()
    {
        super();
        viewWithFocus = null;
    }

    /**
     * Called by the title, description, license plate and price views; the menu is invalidated so
     * the button label is recomputed for the new focus.
     */
    public void onFocusReceived(View view)
    {
        viewWithFocus = view;
        invalidate();
    }

    /**
     * The cast requires the host to be a PublishActivity, not just a FormStepView.
     */
    private static void invalidate()
    {
        ((PublishActivity)publishFlowActivity).invalidateOptionsMenu();
    }

    public static PublishDescriptionFragment newInstance()
    {
        PublishDescriptionFragment fragment = new PublishDescriptionFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try {
            publishFlowActivity = (FormStepView) activity;
            publishFlowActivity.setDescriptionSaver(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IPublishFlow");
        }
    }

    @Override
    public void initialize()
    {
        super.initialize();
        // fillForm guards itself, so calling it on every initialize is harmless once the form
        // exists.
        fillForm();
    }

    public void fillForm()
    {
        // The form is built once, and only after the field definitions have loaded;
        // onValidationFinished retries when they arrive.
        if (formLayout.getChildCount() != 0 || itemFields == null)
            return;
        formLayout.removeAllViews();
        findControls();
        formLayout.addView(tfTitle);
        formLayout.addView(tfDescription);
        if (tfLicensePlate != null)
            formLayout.addView(tfLicensePlate);
        addOptionals(itemFields.getFields().getProductDescription());
        if (lfLocation != null)
            formLayout.addView(lfLocation);
        if (pfPrice != null)
            formLayout.addView(pfPrice);
        // When the inherited brand/model optional has a selected subfield value, that value seeds
        // the price suggestion.
        if (pfPrice != null && brandModelOptional != null && brandModelOptional.getSubfield() != null && brandModelOptional.getSubfield().getValue() != null)
            setupPriceSuggestion(brandModelOptional.getSubfield().getValue().getValue());
        // A step two that was flagged WARN is validated again immediately, with flag true.
        if (publishFlowActivity.getStepStatus().getStepTwo() == StepStatus.Status.WARN)
            isFormValid(true);
        // Focus is set only after every view has been added to the layout.
        setFieldFocus();
    }

    private void setFieldFocus()
    {
        // A validated flow hides itself and starts on the location field when it exists; otherwise
        // focus goes to the title's edit field. That edit field is what onCreateOptionsMenu
        // compares against.
        if (publishFlowActivity.isValidated())
        {
            publishFlowActivity.setVisible(false);
            if (lfLocation != null)
            {
                lfLocation.requestFocus();
                viewWithFocus = lfLocation;
            }
        } else
        {
            tfTitle.requestFocus();
            viewWithFocus = tfTitle.getEditField();
        }
    }

    /**
     * The description keys this fragment builds itself in setupTitle, setupDescription, setupPrice
     * and setupLicensePlate.
     */
    public HashSet<String> nonOptionalFields()
    {
        HashSet hashset = new HashSet();
        hashset.add("title");
        hashset.add("description");
        hashset.add("priceC");
        hashset.add("priceType");
        hashset.add("currency_type");
        hashset.add("licensePlate");
        return hashset;
    }

    private void findControls()
    {
        setupTitle();
        setupDescription();
        setupPrice();
        setupLicensePlate();
        // Location is shown here only when the host has changes, which is the opposite of the
        // contact step's condition.
        if (publishFlowActivity.hasChanges())
            setupLocationField();
    }

    private void setupPrice()
    {
        // The price view is built only when priceType is defined; currency_type and priceC are
        // then read without null checks.
        Field field = itemFields.getFields().getProductDescription("priceType");
        if (field != null)
        {
            Field field1 = itemFields.getFields().getProductDescription("currency_type");
            Field field2 = itemFields.getFields().getProductDescription("priceC");
            pfPrice = new PriceFieldView(getActivity(), field2.getLabel(), field, field1, field2);
            pfPrice.setTooltip(DisplayUtils.getString(R.string.publish_tooltip_price));
            pfPrice.setOnFieldFocusReceivedListener(this);
        }
    }

    /**
     * License plate appears only when its definition exists, and it is mandatory when shown.
     */
    private void setupLicensePlate()
    {
        Field field;
        field = itemFields.getFields().getProductDescription("licensePlate");
        if (field != null) {
            tfLicensePlate = new TextFieldView(getActivity(), field.getLabel(), DisplayUtils.getString(R.string.publish_license_plate_info), field, null);
            tfLicensePlate.setImeOptions(EditorInfo.IME_ACTION_NEXT, true);
            tfLicensePlate.setMandatory(DisplayUtils.getString(R.string.complete_field));
            tfLicensePlate.setOnFieldFocusReceivedListener(this);
        }
    }

    private void setupDescription()
    {
        Field field = itemFields.getFields().getProductDescription("description");
        // For example, a definition with min 30 gives minDescription 30, and both the hint and the
        // error message format that 30; with no min, the AdValidation default is used.
        minDescription = field.getMin() == null ? AdValidation.getDescriptionMinLength() : field.getMin().intValue();
        tfDescription = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_what_special), String.format(DisplayUtils.getString(R.string.publish_min_chars), new Object[] {
            Integer.valueOf(minDescription)
        }), field, publishFlowActivity.getFieldListener());
        tfDescription.setImeOptions(EditorInfo.IME_ACTION_NEXT, true);
        tfDescription.setMinLength(minDescription, String.format(DisplayUtils.getString(R.string.publish_description_min_chars), new Object[] {
            Integer.valueOf(minDescription)
        }));
        tfDescription.setMandatory(DisplayUtils.getString(R.string.publish_description_required));
        tfDescription.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_description));
        tfDescription.setOnFieldFocusReceivedListener(this);
    }

    private void setupTitle()
    {
        Field field = itemFields.getFields().getProductDescription("title");
        // The title also gets a format check and a maximum length, which the description does not.
        minTitle = field.getMin() == null ? AdValidation.getTitleMinLength() : field.getMin().intValue();
        tfTitle = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_what_are_you_selling), String.format(DisplayUtils.getString(R.string.publish_min_chars), new Object[] { Integer.valueOf(minTitle)}), field, publishFlowActivity.getFieldListener());
        tfTitle.setTitleFormat(DisplayUtils.getString(R.string.error_invalid_title));
        tfTitle.setImeOptions(EditorInfo.IME_ACTION_NEXT, false);
        tfTitle.setMinLength(minTitle, String.format(DisplayUtils.getString(R.string.publish_title_min_chars), new Object[] { Integer.valueOf(minTitle)}));
        tfTitle.setMaxLength(AdValidation.getTitleMaxLength());
        tfTitle.setMandatory(DisplayUtils.getString(R.string.publish_title_required));
        tfTitle.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_title));
        tfTitle.setOnFieldFocusReceivedListener(this);
    }

    private void setupLocationField()
    {
        boolean flag = ItemCategoryHelper.isPrimaryCategory(category);
        String s = "";
        if (flag)
            s = CategoryUtils.getLocationLabel(itemFields);
        // This step always starts from the selected city's coordinates, whereas the contact step
        // prefers the user's own location.
        double latitude = UserSession.getSelectedLocation().getCity().getCoordinates().getLatitude();
        double longitude = UserSession.getSelectedLocation().getCity().getCoordinates().getLongitude();
        LatLng latlng = new LatLng(latitude, longitude);
        lfLocation = new LocationFieldView(getActivity(), latlng, flag, s, publishFlowActivity.isComplete(), publishFlowActivity.hasChanges(), true, false);
        lfLocation.setClickListener(this);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // Any failure while building the menu is reported to CrashReporter instead of propagating.
        try {
            super.onCreateOptionsMenu(menu, menuinflater);
            hideDrawerToggle();
            menuinflater.inflate(R.menu.ok, menu);
            View view = MenuItemCompat.getActionView(menu.getItem(0));
            ((OkButtonView) view).setText(DisplayUtils.getString(R.string.ok));
            // The label becomes Next when a focus search from the focused view finds another view,
            // or when focus is in the title's edit field; otherwise it stays OK.
            if (viewWithFocus != null && (viewWithFocus.focusSearch(130) != null || viewWithFocus == tfTitle.getEditField()))
                ((OkButtonView) view).setText(DisplayUtils.getString(R.string.next));
            // This fragment's onClick receives the taps and routes them to
            // handleActionBarButtonClick by the menu_ok id.
            view.setOnClickListener(this);
        } catch (Throwable throwable) {
            CrashReporter.logException(throwable);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        // Up/home hides the keyboard, reports validity and consumes the event.
        if (menuitem.getItemId() == android.R.id.home)
        {
            ActivityUtils.hideKeyboard(getActivity());
            saveDescription();
            flag = true;
        } else
        {
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }

    public boolean isFormValid(boolean flag)
    {
        boolean flag1;
        // The non-short-circuit & validates every field even after one fails, so all errors are
        // checked together; for example, a short title does not skip the description check.
        flag1 = super.isFormValid() & tfTitle.validate(flag) & tfDescription.validate(flag);
        if (tfLicensePlate != null)
            flag1 &= tfLicensePlate.validate(flag);
        if (pfPrice != null)
            flag1 &= pfPrice.validate(flag);
        if (lfLocation != null)
            flag1 &= lfLocation.validate(flag);
        return flag1;
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        try {
            super.onSaveInstanceState(bundle);
            // Each view's text is pushed into its Field model. Any Throwable is swallowed, so
            // saving state never fails because of views that were not built.
            tfTitle.updateValue();
            tfDescription.updateValue();
            if (tfLicensePlate != null)
                tfLicensePlate.updateValue();
            if (pfPrice != null)
                pfPrice.updateFieldValues();
        } catch (Throwable e) {
            return;
        }
    }

    public void setActionBar(ActionBar actionbar)
    {
        super.setActionBar(actionbar);
        setTitle(actionbar, R.string.publish_describe_ad);
        setSubtitle(actionbar, null);
    }

    public boolean canIGoBack()
    {
        // Back reports validity just like the home button, and then returns false.
        ActivityUtils.hideKeyboard(getActivity());
        saveDescription();
        return false;
    }

    /**
     * Reports whether the description step is valid to the publish flow.
     */
    private void saveDescription()
    {
        publishFlowActivity.setLoading(isFormValid(false));
    }

    /**
     * Called by the host through the DescriptionSaver role. It validates with flag true and makes
     * the flow visible again, undoing the setVisible(false) in setFieldFocus.
     */
    public void saveDescriptionStep()
    {
        hideKeyboard();
        isFormValid(true);
        publishFlowActivity.setVisible(true);
    }

    public void onValidationFinished()
    {
        // Definitions are refreshed, and the form is rebuilt only while the fragment is added;
        // fillForm's own guard stops it once views exist.
        getFields();
        if (itemFields != null && isAdded()) {
            fillForm();
        }
    }

    public void onClick(View view)
    {
        // The OK action view and the location field's picker both use this listener, and the view
        // id tells them apart.
        if (R.id.menu_ok == view.getId()) {
            handleActionBarButtonClick(view);
        } else if (view.getId() == R.id.location_field_location) {
            slideNextFragment(PublishCitySelectionFragment.newInstance());
        }
    }

    /**
     * Moves the focus to the next view below the focused one, or saves the
     * step when there is none.
     */
    private void handleActionBarButtonClick(View view)
    {
        boolean focusContinues = false;
        if (viewWithFocus != null) {
            // For example, with focus in the title and the description below it, focus moves to
            // the description and nothing is saved.
            View next = viewWithFocus.focusSearch(View.FOCUS_DOWN);
            if (next != null) {
                next.requestFocus();
                focusContinues = true;
            }
        }
        if (!focusContinues) {
            saveDescription();
        }
    }

    public void onEventMainThread(LocationResult locationresult)
    {
        // The null check is needed because lfLocation exists only when the host has changes. A
        // non-empty result also sets the flow's required flag.
        if (lfLocation != null) {
            if (locationresult.isEmpty()) {
                lfLocation.showEmptyLocation(true);
            } else {
                lfLocation.setLocation(locationresult.getLocation());
                publishFlowActivity.setRequired(true);
            }
        }
    }
}
