package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;
import java.util.List;

/** While the filter field holds the filter value, the listed fields are mandatory. */
public class BillingFormMandatoryRule implements Serializable {

    private String filterField;
    private String filterValue;
    private List<String> fields;

    public String getFilterField() {
        return filterField;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public List<String> getFields() {
        return fields;
    }
}
