/*
 * An immutable pair handed to listeners after a form is sent: whether the request succeeded, and
 * the backend's answer.
 */
package com.syletia.panamera.domain.seller.dynamic_form.entity;

/** The outcome of sending a dynamic form, as its listeners hear it. */
public class DynamicFormPostUpdateEntity {

    private final boolean dynamicFormPostRequestSucceeded;
    /**
     * Kept exactly as given, null included, whatever the success flag says.
     */
    private final DynamicFormPostDataResponseEntity dynamicFormPostDataResponseEntity;

    public DynamicFormPostUpdateEntity(boolean dynamicFormPostRequestSucceeded, DynamicFormPostDataResponseEntity dynamicFormPostDataResponseEntity) {
        this.dynamicFormPostRequestSucceeded = dynamicFormPostRequestSucceeded;
        this.dynamicFormPostDataResponseEntity = dynamicFormPostDataResponseEntity;
    }

    public boolean isDynamicFormPostRequestSucceeded() {
        return dynamicFormPostRequestSucceeded;
    }

    public DynamicFormPostDataResponseEntity getDynamicFormPostDataResponseEntity() {
        return dynamicFormPostDataResponseEntity;
    }
}
