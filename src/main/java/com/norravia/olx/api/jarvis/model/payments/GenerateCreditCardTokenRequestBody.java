/*
 * Holds a user id and a transaction id for a token request; both are set once in the constructor
 * and have no getters.
 */
package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

public class GenerateCreditCardTokenRequestBody implements Serializable {
    private Long userId;
    private Long transactionId;

    public GenerateCreditCardTokenRequestBody(Long finalUserId, Long transactionId) {
        this.userId = finalUserId;
        this.transactionId = transactionId;
    }
}
