package com.syletia.panamera.domain.seller.posting.entity;

import java.util.Map;

/** The errors the backend found in an ad, by field. */
public class AdValidationResults {

    private final Map<String, Object> errorList;

    public AdValidationResults(Map<String, Object> errorList) {
        this.errorList = errorList;
    }

    public Map<String, Object> getErrorList() {
        return errorList;
    }
}
