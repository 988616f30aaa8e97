package com.syletia.panamera.domain.monetization.listings.entity;

/** A monetization listing as the backend answers it: its data. */
public class BaseMonetizationListingResponse<T> {

    private final T data;

    public BaseMonetizationListingResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
