package com.syletia.panamera.domain.seller.posting.entity.price_prediction;

/** The price range the backend predicts for an ad's attributes. */
public class PricePredictionInfoEntity {

    public double minPrice;
    public double maxPrice;
}
