package com.syletia.panamera.domain.seller.dynamic_form.entity;

import java.util.List;

/** A form the backend describes for an action: its title, its fields and its send button. */
public class DynamicFormEntity {

    /** A text field of the form; a required one must be filled before the form is sent. */
    public static class FieldEntity {
        private String id;
        private String label;
        private boolean required;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isRequired() {
            return required;
        }
    }

    private String title;
    private String submitLabel;
    private List<FieldEntity> fields;

    public String getTitle() {
        return title;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public List<FieldEntity> getFields() {
        return fields;
    }
}
