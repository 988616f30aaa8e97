package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;
import java.util.List;

/** The billing form with the values it holds, as the backend answers it and as the screen saves it across recreation. */
public class BillingInformation implements Serializable {

    private BillingForm form;
    private List<BillingData> data;

    public BillingInformation(BillingForm form, List<BillingData> data) {
        this.form = form;
        this.data = data;
    }

    public BillingForm getForm() {
        return form;
    }

    public List<BillingData> getData() {
        return data;
    }
}
