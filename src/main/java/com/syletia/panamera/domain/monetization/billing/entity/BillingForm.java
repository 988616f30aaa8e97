package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;
import java.util.List;

/** The billing form the backend describes: its sections of fields and the rules that make fields mandatory. */
public class BillingForm implements Serializable {

    private List<BillingFormSection> sections;
    private List<BillingFormMandatoryRule> mandatoryRules;

    public List<BillingFormSection> getSection() {
        return sections;
    }

    public List<BillingFormMandatoryRule> getMandatoryRules() {
        return mandatoryRules;
    }
}
