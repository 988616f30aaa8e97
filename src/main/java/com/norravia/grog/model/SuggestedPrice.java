/*
 * Fixed price band (low, middle, high) for a model name; the constructor takes primitives, so the
 * boxed getters never return null for an object built here.
 */
package com.norravia.grog.model;

public class SuggestedPrice {

    private String modelName;
    private Float lowPrice;
    private Float middlePrice;
    private Float highPrice;

    public SuggestedPrice(String modelName, float lowPrice, float middlePrice, float highPrice) {
        this.modelName = modelName;
        this.lowPrice = lowPrice;
        this.middlePrice = middlePrice;
        this.highPrice = highPrice;
    }

    public String getModelName() {
        return modelName;
    }

    public Float getLowPrice() {
        return lowPrice;
    }

    public Float getMiddlePrice() {
        return middlePrice;
    }

    public Float getHighPrice() {
        return highPrice;
    }
}
