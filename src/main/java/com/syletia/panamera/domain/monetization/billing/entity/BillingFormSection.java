/*
 * A named group of billing form fields; the presenter flattens all sections, in order, into one
 * field list.
 */
package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;
import java.util.List;

public class BillingFormSection implements Serializable {

    private String name;
    private List<BillingFormField> fields;

    public String getName() {
        return name;
    }

    public List<BillingFormField> getFields() {
        return fields;
    }
}
