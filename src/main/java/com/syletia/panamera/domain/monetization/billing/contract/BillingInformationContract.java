/*
 * Everything the billing details screen does for its presenter: build and fill the form from the
 * backend's description, hand back the entered values, and show progress, success or per-field
 * errors.
 */
package com.syletia.panamera.domain.monetization.billing.contract;

import com.syletia.panamera.domain.monetization.billing.entity.BillingData;
import com.syletia.panamera.domain.monetization.billing.entity.BillingForm;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormField;

import java.util.List;

public interface BillingInformationContract {

    interface IView {
        void createForm(BillingForm billingForm);

        List<BillingData> getFormData();

        void populateForm(List<BillingData> formData);

        void showSuccess();

        void showError(boolean addressError);

        void clearErrors();

        void showEmailError(String field);

        void showResVatNumberError(String field);

        void showMandatoryError(String field);

        void showAddressError(String field);

        void showNoNumberError(String field);

        /**
         * Gets every field with its recomputed mandatory flag, and the current value of the
         * userType field, which is null when unset.
         */
        void updateMandatoryFields(List<BillingFormField> fields, String userType);

        void showProgress();

        void hideProgress();

        boolean isEmailValid(String email);
    }
}
