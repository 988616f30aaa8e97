/*
 * Tracks an item awaiting payment: its raw and numeric ids, whether it was associated, whether
 * payment finished, and the purchase origin. It can be built from loose values or from a
 * PaymentContext. When a context is present, getTransactionId and getPackageType read from it
 * instead of the deprecated fields.
 */
package com.norravia.olx.api.jarvis.model.payments;

import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;

public class PendingPaymentItem {
    private String rawItemId;
    private Long itemId;
    private boolean associated;
    /**
     * Boxed, so it stays null until setPaymentDone is called, which lets callers tell an unknown
     * state from false.
     */
    private Boolean paymentDone;
    private PurchaseOrigin purchaseOrigin;
    private PaymentContext paymentContext;
    @Deprecated
    private Long transactionId;
    @Deprecated
    private Integer packageType;

    /**
     * Leaves paymentContext null, so the transaction id and package type fall back to the
     * deprecated fields, which nothing in this class assigns.
     */
    public PendingPaymentItem(String pRawItemId, Long itemId, PurchaseOrigin origin) {
        this.rawItemId = pRawItemId;
        this.itemId = itemId;
        this.associated = false;
        this.purchaseOrigin = origin;
    }

    public PendingPaymentItem(PaymentContext paymentContext) {
        this.rawItemId = paymentContext.getRawItemId();
        this.itemId = paymentContext.getItemId();
        this.associated = false;
        this.purchaseOrigin = paymentContext.getOrigin();
        this.paymentContext = paymentContext;
    }

    public String getRawItemId() {
        return this.rawItemId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getTransactionId() {
        return paymentContext != null ? paymentContext.getPackageTransactionId() : transactionId;
    }

    public boolean isAssociated() {
        return associated;
    }

    public void setAssociated(boolean associated) {
        this.associated = associated;
    }

    public Boolean getPaymentDone() {
        return paymentDone;
    }

    public void setPaymentDone(Boolean paymentDone) {
        this.paymentDone = paymentDone;
    }

    public PurchaseOrigin getPurchaseOrigin() {
        return purchaseOrigin;
    }

    public void setPurchaseOrigin(PurchaseOrigin purchaseOrigin) {
        this.purchaseOrigin = purchaseOrigin;
    }

    /**
     * When the context has a selected products package, returns that package's id boxed; otherwise
     * returns the deprecated packageType.
     */
    public Integer getPackageType() {
        return paymentContext != null && paymentContext.getSelectedProductsPackage() != null ? Integer.valueOf(paymentContext.getSelectedProductsPackage().getId()) : packageType;
    }

    public PaymentContext getPaymentContext() {
        return paymentContext;
    }

    public void setPaymentContext(PaymentContext paymentContext) {
        this.paymentContext = paymentContext;
    }
}
