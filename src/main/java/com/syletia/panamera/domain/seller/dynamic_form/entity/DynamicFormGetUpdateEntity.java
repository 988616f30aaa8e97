package com.syletia.panamera.domain.seller.dynamic_form.entity;

/** A dynamic form as it loaded, as its listeners hear it. */
public class DynamicFormGetUpdateEntity {
}
