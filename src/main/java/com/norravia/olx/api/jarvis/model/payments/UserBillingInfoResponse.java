/*
 * Adds a user id, a consumer type id and a completeness flag to TransactionOutcome.
 */
package com.norravia.olx.api.jarvis.model.payments;

public class UserBillingInfoResponse extends TransactionOutcome {

    private long userId;
    private int consumerTypeId;
    private boolean complete;

    public long getUserId() {
        return userId;
    }

    public int getConsumerTypeId() {
        return consumerTypeId;
    }


    public boolean isComplete() {
        return complete;
    }

    /**
     * Can only set complete to true; nothing here resets it.
     */
    public void setComplete() {
        this.complete = true;
    }

}
