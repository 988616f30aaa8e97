package com.syletia.panamera.domain.seller.dynamic_form.entity;

import java.io.Serializable;

/** What the backend answers a sent form with: the success page's title, message and button. */
public class DynamicFormPostDataResponseSuccessEntity implements Serializable {

    private final String title;
    private final String message;
    private final String buttonLabel;

    public DynamicFormPostDataResponseSuccessEntity(String title, String message, String buttonLabel) {
        this.title = title;
        this.message = message;
        this.buttonLabel = buttonLabel;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }
}
