package com.norravia.olx.api.jarvis.model.payments;

/**
 * The result of processing a transaction: its state text, and whether it succeeded or was
 * cancelled by the buyer.
 */
public class TransactionOutcome {

    private String result;
    private boolean success;
    private boolean cancelled;

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
