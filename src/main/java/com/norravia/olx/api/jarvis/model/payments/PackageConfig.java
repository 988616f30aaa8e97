package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

/**
 * The buyable option of a package: its id, cash price with currency labels, the price in coins
 * (null when it cannot be paid with coins), discount percentage, duration in days, views and
 * exposition level (0 normal, 1 very high, 2 high), and whether it is recommended or needs a
 * receipt.
 */
public class PackageConfig implements Serializable {

    private int id;
    private float price;
    private String preCurrency;
    private String postCurrency;
    private Long coinPrice;
    private int discount;
    private int duration;
    private int views;
    private int exposition;
    private boolean recommended;
    private boolean needsReceipt;

    public int getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public String getPreCurrency() {
        return preCurrency;
    }

    public String getPostCurrency() {
        return postCurrency;
    }

    public Long getCoinPrice() {
        return coinPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public int getDuration() {
        return duration;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getExposition() {
        return exposition;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean needsReceipt() {
        return needsReceipt;
    }
}
