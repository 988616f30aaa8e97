package com.syletia.panamera.domain.monetization.payment.entity;

/** What went wrong in the payment flow; the error screen picks its buttons from it. */
public enum PaymentError {
    CONNECTIVITY, CREATE_PAYMENT
}
