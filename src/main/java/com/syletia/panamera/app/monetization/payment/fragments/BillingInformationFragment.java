/*
 * Renders a billing details form described by the presenter and passes edits and saves back to it.
 * initializeViews gives the presenter this view and starts it; createForm then builds section
 * headers and field views, storing each field in fieldViews by id. Later presenter calls read,
 * fill, validate and re-mark fields through that map. Fields named as a filter by a mandatory rule
 * report changes here, which clears errors and makes the presenter recompute the mandatory fields.
 * Presenter state is saved to and restored from the instance bundle under "billing_information",
 * and the presenter is stopped on pause.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import unnamed.DialogHelper;
import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.app.monetization.payment.activities.BillingActivity;
import com.syletia.panamera.app.monetization.payment.views.BillingInformationFieldView;
import com.syletia.panamera.domain.monetization.billing.contract.BillingInformationContract;
import com.syletia.panamera.domain.monetization.billing.entity.BillingData;
import com.syletia.panamera.domain.monetization.billing.entity.BillingForm;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormField;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormMandatoryRule;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormSection;
import com.syletia.panamera.domain.monetization.billing.entity.BillingInformation;
import com.syletia.panamera.domain.monetization.billing.presenter.BillingInformationPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import olx.com.delorean.domain.utils.TextUtils;

import di.AppComponent;
import utils.ColorResolver;

public class BillingInformationFragment extends BillingInformationBaseFragment implements BillingInformationContract.IView,
        BillingInformationFieldView.FieldSubscriber {

    @BindView(R.id.billing_form)
    LinearLayout formContainer;

    protected BillingInformationPresenter presenter = new BillingInformationPresenter();
    protected BillingActivity billingActivity;

    /**
     * Null until createForm runs; apart from createForm and addSectionFields, each method that
     * reads it checks for null first, so earlier calls do nothing and getFormData returns null.
     */
    Map<String, BillingInformationFieldView> fieldViews;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        billingActivity = (BillingActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only present when onSaveInstanceState stored it, which happens only after the form had
        // been built.
        if (savedInstanceState != null && savedInstanceState.containsKey("billing_information")) {
            presenter.setSavedInstance((BillingInformation) savedInstanceState.getSerializable
                    ("billing_information"));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_information;
    }

    @Override
    protected void initializeViews() {
        getNavigationActivity().getToolbar().setTitle(R.string.billing_access_to_details_title);

        // The view is set before start so any callback the presenter makes while starting reaches
        // this fragment.
        presenter.setView(this);
        presenter.start();
    }

    @Override
    public void onPause() {
        // Uses the root view's window token, so the view must still exist when pausing.
        ColorResolver.hideKeyboard(getView().getWindowToken());

        presenter.stop();

        super.onPause();
    }

    @Override
    public void createForm(BillingForm billingForm) {
        // Builds the form only once; a second call keeps the existing views and map instead of
        // appending duplicate rows.
        if (formContainer.getChildCount() == 0) {
            fieldViews = new HashMap<>();

            for (BillingFormSection section : billingForm.getSection()) {
                View view = createSectionHeader(section);
                formContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // Header and fields are appended in turn, so each section's header sits directly
                // above its own fields.
                addSectionFields(section, billingForm.getMandatoryRules());
            }
        }
    }

    private View createSectionHeader(BillingFormSection section) {
        TextView textView = new TextView(getContext());
        textView.setText(section.getName());
        textView.setAllCaps(true);
        textView.setBackgroundColor(getContext().getResources().getColor(R.color.background_grey));
        textView.setTextColor(getContext().getResources().getColor(R.color.textColorSecondaryDark));
        int padding = getResources().getDimensionPixelOffset(R.dimen.module_medium);
        textView.setPadding(padding, padding, padding,
                getResources().getDimensionPixelOffset(R.dimen.module_small));
        return textView;
    }

    /**
     * Adds one field view per form field, registers it in fieldViews under its id (a repeated id
     * replaces the earlier map entry while both views stay in the layout), and subscribes this
     * fragment to fields that some mandatory rule uses as its filter field.
     */
    private void addSectionFields(BillingFormSection section, List<BillingFormMandatoryRule> rules) {
        int margin = getResources().getDimensionPixelOffset(R.dimen.module_medium);
        // One params object is shared by every field view in the section: side and top margins, no
        // bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);

        List<BillingFormField> fields = section.getFields();
        for (BillingFormField item : fields) {
            BillingInformationFieldView view = new BillingInformationFieldView(getContext());
            view.setBillingFormField(item);
            // Extra bottom padding separates the section's last field from the next header; an
            // empty section never reaches this line because the loop does not run.
            if (item.equals(fields.get(fields.size() - 1))) {
                view.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.module_medium_big));
            }
            formContainer.addView(view, params);
            fieldViews.put(item.getId(), view);
            // Several rules filtering on the same field just set the same subscriber again.
            for (BillingFormMandatoryRule rule : rules) {
                if (item.getId().equals(rule.getFilterField())) {
                    view.setFieldSubscriber(this);
                }
            }
        }
    }

    @Override
    public List<BillingData> getFormData() {
        if (fieldViews != null) {
            List<BillingData> formData = new ArrayList<>(fieldViews.size());
            for (BillingInformationFieldView fieldView : fieldViews.values()) {
                formData.add(new BillingData(fieldView.getIdentifier(), presenter.getValueFromLabel(fieldView.getText(), fieldView.getIdentifier())));
            }
            return formData;
        }
        return null;
    }

    @Override
    public void populateForm(List<BillingData> formData) {
        if (fieldViews != null && formData != null) {
            for (BillingData data : formData) {
                if (fieldViews.containsKey(data.getId())) {
                    fieldViews.get(data.getId()).setText(presenter.getLabelFromValue(data.getValue(), data.getId()));
                }
            }
        }
    }

    @Override
    public void showSuccess() {
        Toast.makeText(AppComponent.context, R.string.billing_section_toast_successful_message,
                Toast.LENGTH_LONG).show();
        getNavigationActivity().onBackPressed();
    }

    @Override
    public void showError(boolean addressError) {
        // With an address error the error screen is shown over this form; otherwise back is
        // pressed first, leaving the form before the error screen appears.
        if (addressError) {
            getNavigationActivity().showFragment(new BillingErrorFragment());
        } else {
            getNavigationActivity().onBackPressed();
            getNavigationActivity().showFragment(new BillingErrorFragment());
        }
    }

    @Override
    public void clearErrors() {
        if (fieldViews != null) {
            for (BillingInformationFieldView view : fieldViews.values()) {
                view.clearError();
            }
        }
    }

    @Override
    public void showEmailError(String field) {
        showFieldError(field, getContext().getResources().getString(R.string.field_validations_email_format_error_message));
    }

    @Override
    public void showResVatNumberError(String field) {
        showFieldError(field, getContext().getResources().getString(R.string.field_validations_res_vat_number_error_message));
    }

    @Override
    public void showMandatoryError(String field) {
        showFieldError(field, getContext().getResources().getString(R.string.field_validations_mandatory_field_error_message));
    }

    @Override
    public void showAddressError(String field) {
        showFieldError(field, getContext().getResources().getString(R.string.field_validations_address_error_message));
    }

    @Override
    public void showNoNumberError(String field) {
        showFieldError(field, getContext().getResources().getString(R.string.field_validations_no_number_error_message));
    }

    @Override
    public void updateMandatoryFields(List<BillingFormField> fields, String
            userType) {
        for (BillingFormField item : fields) {
            if (fieldViews != null && fieldViews.containsKey(item.getId())) {
                fieldViews.get(item.getId()).setMandatory(item);
                updateVisibility(item.getId(), fieldViews.get(item.getId()), userType);
            }
        }
    }

    // VAT number fields are only shown for the matching user type, or when no type is chosen yet
    private void updateVisibility(String id, BillingInformationFieldView field, String
            userType) {
        // For example, userType "BUSINESS" hides resVatNumber and shows vatNumber; any other id
        // keeps its current visibility.
        switch (id) {
            case "resVatNumber":
                field.setVisibility(TextUtils.isEmpty(userType) || userType.equals("RESIDENTIAL") ? View.VISIBLE : View.GONE);
                break;
            case "vatNumber":
                field.setVisibility(TextUtils.isEmpty(userType) || userType.equals("BUSINESS") ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Shows the message on the field and moves focus to it; when several errors are shown in turn,
     * the last one keeps focus.
     */
    private void showFieldError(String field, String error) {
        if (fieldViews != null && fieldViews.containsKey(field)) {
            fieldViews.get(field).showError(error);
            fieldViews.get(field).requestFocus();
        }
    }

    @Override
    public void onFieldChanged(String field, String value) {
        // Errors are cleared first because a change to a filter field can alter which fields are
        // mandatory, which the presenter then recomputes.
        clearErrors();
        presenter.setMandatoryFields();
    }

    @Override
    public void showProgress() {
        DialogHelper.showProgressDialogDefault(getActivity(), null, getResources().getString(R.string.connecting));
    }

    @Override
    public void hideProgress() {
        DialogHelper.hideProgressDialog(getActivity());
    }

    @Override
    public boolean isEmailValid(String email) {
        // An empty email counts as valid, so only a non-empty value that fails the platform email
        // pattern is rejected.
        return TextUtils.isEmpty(email) || Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the form is built, so the presenter then gets no restored state
        // on recreation.
        if (fieldViews != null) {
            outState.putSerializable("billing_information", presenter.getInstanceToSave());
        }
    }

    @OnClick(R.id.billing_form_save)
    public void onSaveClick() {
        presenter.saveBillingUserData();
    }

}
