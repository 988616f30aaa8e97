/*
 * Builds the contact step of the publish form, with name, email, phone, the optional contact
 * fields and a location picker. onAttach registers this fragment as the host activity's
 * contact-info saver, so the activity must be attached before initialize and fillForm run.
 * initialize restores any name, email and phone saved in the bundle, and fillForm then builds the
 * views, prefilling each from that saved text or from UserSession. Leaving the step through the OK
 * button, the home button or back goes through finishStep. finishStep reports the form's validity
 * to the host and copies the typed values into UserSession.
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
import com.norravia.grog.model.StepStatus;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.Value;
import com.norravia.olx.ui.views.controls.LocationFieldView;
import com.norravia.olx.ui.views.controls.TextFieldView;

import java.util.HashSet;

import unnamed.ApptimizeExperiments;
import unnamed.BundleJson;
import unnamed.CategoryUtils;
import unnamed.ItemCategoryHelper;
import unnamed.ContactInfoSaver;
import unnamed.FormStepView;
import unnamed.LocationResult;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.ValidationListener;
import unnamed.AbstractFormFragment;

public class PublishContactFragment extends AbstractFormFragment implements View.OnClickListener, ContactInfoSaver, ValidationListener
{
    /**
     * Text restored from the bundle in initialize; when it is non-empty it takes precedence over
     * the UserSession values during prefilling.
     */
    private String mEmail;
    private String mPhone;
    private String mName;
    /**
     * Host activity, set in onAttach; fillForm, findControls, userHasLocation and finishStep all
     * read it, so it must be set before the form is built.
     */
    private FormStepView publishFlowActivity;
    private TextFieldView tfEmail;
    private TextFieldView tfName;
    private TextFieldView tfPhone;
    private LocationFieldView lfLocation;

    public static PublishContactFragment newInstance()
    {
        PublishContactFragment fragment = new PublishContactFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast fails when the host does not implement FormStepView; the rethrown exception
        // keeps the type but names the activity in its message.
        try {
            publishFlowActivity = (FormStepView) activity;
            publishFlowActivity.setContactInfoSaver(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IPublishFlow");
        }
    }

    @Override
    public void initialize()
    {
        super.initialize();
        if (bundle != null) {
            // These keys are the ones onSaveInstanceState writes.
            mEmail = (String)BundleJson.getFromBundle(bundle, "email");
            mName = (String)BundleJson.getFromBundle(bundle, "name");
            mPhone = (String)BundleJson.getFromBundle(bundle, "phone");
        }
        // The form is built only once: it is skipped when views already exist or the field
        // definitions are not loaded yet, and onValidationFinished builds it later when they
        // arrive.
        if (formLayout.getChildCount() == 0 && itemFields != null) {
            fillForm();
        }
    }

    public void fillForm()
    {
        // Clearing first keeps repeated calls, such as from onValidationFinished, from adding the
        // same views twice.
        formLayout.removeAllViews();
        // findControls must run before the addView calls because it creates the views; tfName
        // stays null when the definitions have no contactName entry.
        findControls();
        if (tfName != null) {
            formLayout.addView(tfName);
        }
        formLayout.addView(tfEmail);
        formLayout.addView(tfPhone);
        addOptionals(itemFields.getFields().getContactInformation());
        // Same condition findControls uses to create lfLocation, so lfLocation is non-null
        // whenever it is added here.
        if (!publishFlowActivity.hasChanges()) {
            formLayout.addView(lfLocation);
        }
        // A step three that was flagged WARN is validated again right away, with the same true
        // flag that saveContactInformation uses.
        if (publishFlowActivity.getStepStatus().getStepThree() == StepStatus.Status.WARN)
            isFormValid(true);
    }

    /**
     * The three contact keys this fragment builds its own views for; they match the keys read in
     * setNameField, setEmailField and setPhoneField.
     */
    public HashSet<String> nonOptionalFields()
    {
        HashSet hashset = new HashSet();
        hashset.add("email");
        hashset.add("contactName");
        hashset.add("phone");
        return hashset;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
        hideDrawerToggle();
        menuinflater.inflate(R.menu.ok, menu);
        // R.menu.ok's first item is used through its action view, so taps on it go straight to
        // finishStep rather than through onOptionsItemSelected.
        View view = MenuItemCompat.getActionView(menu.getItem(0));
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view1)
            {
                finishStep();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        // Up/home ends the step through finishStep and consumes the event instead of passing it to
        // the base class.
        if (menuitem.getItemId() == android.R.id.home)
        {
            finishStep();
            flag = true;
        } else
        {
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }

    /**
     * The fields are checked only when the base form is valid, and the non-short-circuit & makes
     * every field run validate(flag) even after one fails; for example, an invalid name still lets
     * email and phone be validated.
     */
    public boolean isFormValid(boolean flag)
    {
        boolean flag1 = super.isFormValid();
        if (flag1)
        {
            if (tfName != null)
                flag1 &= tfName.validate(flag);
            flag1 = flag1 & tfEmail.validate(flag) & tfPhone.validate(flag);
            if (lfLocation != null)
                flag1 &= lfLocation.validate(flag);
        }
        return flag1;
    }

    public void setActionBar(ActionBar actionbar)
    {
        super.setActionBar(actionbar);
        setTitle(actionbar, R.string.publish_contact);
        setSubtitle(actionbar, null);
    }

    /**
     * Location is created only when the host reports no changes, matching the check in fillForm.
     */
    private void findControls()
    {
        setNameField();
        setEmailField();
        setPhoneField();
        if (!publishFlowActivity.hasChanges())
            setLocationField();
    }

    /**
     * contactName is optional here; each call replaces its Value and prefills it with the restored
     * mName, or the session user name when none was restored. The field is locked when a user is
     * logged in and that user has a non-empty name.
     */
    private void setNameField()
    {
        Field field = itemFields.getFields().getContactInformation("contactName");
        if (field != null)
        {
            field.setValue(new Value());
            User user = UserSession.getUser();
            if (TextUtils.isEmpty(mName))
                field.getValue().setValue(UserSession.getUserName());
            else
                field.getValue().setValue(mName);
            tfName = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_name_hint), null, field, null);
            tfName.setImeOptions(EditorInfo.IME_ACTION_NEXT, false);
            tfName.setMaxLength(40);
            tfName.setMandatory(DisplayUtils.getString(R.string.publish_name_required));
            tfName.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_name));
            if (user != null && !TextUtils.isEmpty(UserSession.getUserName()))
                tfName.setEnabled(false);
        }
    }

    private void setEmailField()
    {
        Field field = itemFields.getFields().getContactInformation("email");
        // Logged-in users supply their account email; otherwise the device's email is used as the
        // fallback candidate.
        String s = UserSession.getUser() != null ? UserSession.getUser().getEmail() : UserSession.getDeviceEmail(getActivity().getApplicationContext());
        // Unlike contactName, the email definition is used without a null check, so it is expected
        // to exist.
        field.setValue(new Value());
        s = setContactEmail(field, s);
        tfEmail = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_email_address_hint), null, field, null);
        tfEmail.setImeOptions(EditorInfo.IME_ACTION_NEXT, false);
        tfEmail.setEmailFormat(DisplayUtils.getString(R.string.publish_email_invalid));
        tfEmail.setMandatory(DisplayUtils.getString(R.string.publish_email_required));
        tfEmail.setMaxLength(255);
        tfEmail.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_email));
        // A logged-in user with a known email cannot edit it; the experiment flag together with a
        // locked contact also disables it.
        if (!TextUtils.isEmpty(s) && UserSession.getUser() != null)
            tfEmail.setEnabled(false);
        if (ApptimizeExperiments.shouldForceLoginSeller() && UserSession.isContactLocked())
            tfEmail.setEnabled(false);
    }

    /**
     * Order of precedence for the field value: the logged-in user's email, then the restored
     * mEmail, then the passed-in candidate. The returned string is the user's email when logged
     * in, otherwise the candidate unchanged. For example, when logged out with mEmail "a@b" and a
     * device email "c@d", the field gets "a@b" and "c@d" is returned.
     */
    private String setContactEmail(Field field, String s)
    {
        if (UserSession.getUser() != null)
        {
            s = UserSession.getUser().getEmail();
            field.getValue().setValue(s);
        } else
        if (!TextUtils.isEmpty(mEmail))
            field.getValue().setValue(mEmail);
        else
        if (!TextUtils.isEmpty(s))
            field.getValue().setValue(s);
        return s;
    }

    /**
     * Phone is prefilled from the restored mPhone, or from the session phone when none was
     * restored. It is the last typed field, so it uses IME_ACTION_DONE, and it gets a format check
     * but no mandatory check.
     */
    private void setPhoneField()
    {
        Field field = itemFields.getFields().getContactInformation("phone");
        field.setValue(new Value());
        if (TextUtils.isEmpty(mPhone))
            field.getValue().setValue(UserSession.getUserPhone());
        else
            field.getValue().setValue(mPhone);
        tfPhone = new TextFieldView(getActivity(), DisplayUtils.getString(R.string.publish_phone_hint), DisplayUtils.getString(R.string.publish_phone_tooltip), field, null);
        tfPhone.setImeOptions(EditorInfo.IME_ACTION_DONE, false);
        tfPhone.setPhoneFormat(DisplayUtils.getString(R.string.publish_phone_invalid));
        tfPhone.setOverflowTooltip(DisplayUtils.getString(R.string.publish_tooltip_phone));
    }

    private void setLocationField()
    {
        // The location label is filled in only for primary categories; otherwise it stays empty.
        boolean flag = ItemCategoryHelper.isPrimaryCategory(category);
        String s = "";
        if (flag)
            s = CategoryUtils.getLocationLabel(itemFields);
        User user = UserSession.getUser();
        LatLng latlng;
        // The user's own coordinates are preferred, and the selected city's coordinates are the
        // fallback.
        if (userHasLocation(user))
            latlng = new LatLng(user.getLatitude(), user.getLongitude());
        else
            latlng = new LatLng(UserSession.getSelectedLocation().getCity().getCoordinates().getLatitude(), UserSession.getSelectedLocation().getCity().getCoordinates().getLongitude());
        lfLocation = new LocationFieldView(getActivity(), latlng, flag, s, !userHasLocation(user), false);
        lfLocation.setClickListener(this);
    }

    private boolean userHasLocation(User user)
    {
        // A location of exactly (0, 0) counts as none. Because setLocationField only runs when
        // hasChanges is false, the last term does not alter the result there.
        return user != null && (user.getLatitude() != 0.0D || user.getLongitude() != 0.0D) && !publishFlowActivity.hasChanges();
    }

    private void finishStep()
    {
        // Validity is checked with flag false and handed to the host before saveContactInformation
        // validates again with true.
        publishFlowActivity.setEditable(isFormValid(false));
        saveContactInformation();
    }

    public void onValidationFinished()
    {
        // Field definitions are refreshed first, and the form is rebuilt only when they loaded and
        // the fragment is still added.
        getFields();
        if (itemFields != null && isAdded())
            fillForm();
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // These keys are read back in initialize.
        if (tfName != null)
            bundle.putString("name", tfName.getText());
        if (tfEmail != null)
            bundle.putString("email", tfEmail.getText());
        if (tfPhone != null)
            bundle.putString("phone", tfPhone.getText());
    }

    public void saveContactInformation()
    {
        hideKeyboard();
        // Each value is saved only if its view was built; validation then runs with flag true.
        if (tfName != null)
            UserSession.saveName(tfName.getText());
        if (tfEmail != null)
            UserSession.saveEmail(tfEmail.getText());
        if (tfPhone != null)
            UserSession.savePhone(tfPhone.getText());
        isFormValid(true);
    }

    public void onClick(View view)
    {
        // Typed values are stored in UserSession before any move to the city selection screen.
        saveContactInformation();
        if (view.getId() == R.id.location_field_location)
            slideNextFragment(PublishCitySelectionFragment.newInstance());
    }

    public boolean canIGoBack()
    {
        // Back runs finishStep and then returns false.
        finishStep();
        return false;
    }

    public void onEventMainThread(LocationResult locationresult)
    {
        // An empty result switches the location field to its empty state; otherwise the chosen
        // location is applied. lfLocation is only created when the host had no changes.
        if (locationresult.isEmpty())
            lfLocation.showEmptyLocation(true);
        else
            lfLocation.setLocation(locationresult.getLocation());
    }
}
