/*
 * Loads the form and the user's values once, or reuses a saved instance, then drives the form
 * view. The backend's own mandatory flags are copied into a map first, because the rule check
 * overwrites each field's flag in place and every recomputation starts again from that copy.
 * Values are never cached: each check reads them afresh from the view. Saving reruns the rules,
 * validates every field, and sends the data only when nothing failed.
 */
package com.syletia.panamera.domain.monetization.billing.presenter;

import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.monetization.billing.contract.BillingInformationContract;
import com.syletia.panamera.domain.monetization.billing.entity.BillingData;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormField;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormMandatoryRule;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormSection;
import com.syletia.panamera.domain.monetization.billing.entity.BillingInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.utils.TextUtils;

/**
 * The billing details form: loads the form and the user's values, keeps the mandatory fields in step with the
 * rules (e.g. a business needs its VAT number), checks the values and saves them.
 */
public class BillingInformationPresenter {

    /**
     * Id of the field whose value goes to the view with each mandatory update.
     */
    private static final String USER_TYPE = "userType";

    private final MonetizationClient client = MonetizationClient.get();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Map<String, Boolean> baseMandatory = new HashMap<>();
    private BillingInformationContract.IView view;
    /**
     * Null until the load answers or a saved instance is set; the methods that read the form throw
     * a NullPointerException before then.
     */
    private BillingInformation information;

    public void setView(BillingInformationContract.IView view) {
        this.view = view;
    }

    public void setSavedInstance(BillingInformation information) {
        this.information = information;
    }

    public void start() {
        if (information != null) {
            show(information);
            return;
        }
        view.showProgress();
        disposables.add(client.getBillingInformation(MonetizationClient.userId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    view.hideProgress();
                    information = answer;
                    show(answer);
                }, error -> {
                    view.hideProgress();
                    view.showError(false);
                }));
    }

    public void stop() {
        // Uses clear rather than dispose, which drops pending answers but lets the next start
        // subscribe again.
        disposables.clear();
    }

    private void show(BillingInformation information) {
        for (BillingFormField field : fields()) {
            baseMandatory.put(field.getId(), field.isMandatory());
        }
        view.createForm(information.getForm());
        view.populateForm(information.getData());
        // Runs after populateForm, because the rules read the values the view now holds.
        setMandatoryFields();
    }

    /**
     * Builds a new list on each call, but the field objects are the form's own, so flags set
     * through it stick.
     */
    private List<BillingFormField> fields() {
        List<BillingFormField> fields = new ArrayList<>();
        for (BillingFormSection section : information.getForm().getSection()) {
            fields.addAll(section.getFields());
        }
        return fields;
    }

    private BillingFormField field(String id) {
        for (BillingFormField field : fields()) {
            if (field.getId().equals(id)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Current view values by field id; null data gives an empty map, and a repeated id keeps its
     * last value.
     */
    private Map<String, String> values() {
        Map<String, String> values = new HashMap<>();
        List<BillingData> data = view.getFormData();
        if (data != null) {
            for (BillingData item : data) {
                values.put(item.getId(), item.getValue());
            }
        }
        return values;
    }

    /** A field is mandatory by itself or while a rule's filter field holds the rule's value. */
    public void setMandatoryFields() {
        Map<String, String> values = values();
        List<BillingFormField> fields = fields();
        for (BillingFormField field : fields) {
            // A field missing from the baseline counts as not mandatory.
            boolean mandatory = Boolean.TRUE.equals(baseMandatory.get(field.getId()));
            for (BillingFormMandatoryRule rule : information.getForm().getMandatoryRules()) {
                // E.g. a rule with filter field userType, value business and fields [vatNumber]
                // makes vatNumber mandatory while userType is business, and vatNumber goes back to
                // its baseline once userType changes; an unset filter field never matches.
                if (rule.getFields().contains(field.getId()) && rule.getFilterValue().equals(values.get(rule.getFilterField()))) {
                    mandatory = true;
                }
            }
            field.setMandatory(mandatory);
        }
        view.updateMandatoryFields(fields, values.get(USER_TYPE));
    }

    /**
     * With options {B=Business}, the label Business gives B; an unknown field, a field without
     * options, or no matching label returns the label unchanged.
     */
    public String getValueFromLabel(String label, String id) {
        BillingFormField field = field(id);
        if (field != null && field.getOptions() != null) {
            for (Map.Entry<String, String> option : field.getOptions().entrySet()) {
                if (option.getValue().equals(label)) {
                    return option.getKey();
                }
            }
        }
        return label;
    }

    /**
     * The reverse lookup: value B gives Business; anything not found comes back as given.
     */
    public String getLabelFromValue(String value, String id) {
        BillingFormField field = field(id);
        if (field != null && field.getOptions() != null && field.getOptions().containsKey(value)) {
            return field.getOptions().get(value);
        }
        return value;
    }

    public BillingInformation getInstanceToSave() {
        return new BillingInformation(information.getForm(), view.getFormData());
    }

    /** Checks each value (mandatory, e-mail format, a street number in the address), then saves. */
    public void saveBillingUserData() {
        // Clears old errors and recomputes the rules so the checks below use the current values.
        view.clearErrors();
        setMandatoryFields();
        Map<String, String> values = values();
        boolean valid = true;
        for (BillingFormField field : fields()) {
            String value = values.get(field.getId());
            // An empty value fails only when mandatory; a filled one gets at most one format
            // check, chosen by the field's type.
            if (TextUtils.isEmpty(value)) {
                if (field.isMandatory()) {
                    view.showMandatoryError(field.getId());
                    valid = false;
                }
            } else if ("email".equals(field.getType()) && !view.isEmailValid(value)) {
                view.showEmailError(field.getId());
                valid = false;
            } else if ("address".equals(field.getType()) && !value.matches(".*\\d.*")) {
                // Reached when the address holds no digit anywhere: Main Street fails, while Main
                // Street 5 passes.
                view.showNoNumberError(field.getId());
                valid = false;
            }
        }
        // Every field has been checked by this point, so all errors show at once.
        if (!valid) {
            return;
        }
        view.showProgress();
        disposables.add(client.saveBillingInformation(MonetizationClient.userId(), view.getFormData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    view.hideProgress();
                    view.showSuccess();
                }, error -> {
                    view.hideProgress();
                    view.showError(false);
                }));
    }
}
