package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;
import java.util.Map;

/** A field of the billing form; a field with options shows their labels and sends their values. */
public class BillingFormField implements Serializable {

    private String id;
    private String label;
    private String type;
    private boolean mandatory;
    private Map<String, String> options;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /** Value to label. */
    public Map<String, String> getOptions() {
        return options;
    }
}
