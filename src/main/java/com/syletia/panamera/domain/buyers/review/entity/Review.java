package com.syletia.panamera.domain.buyers.review.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A buyer's review of a seller for an ad, as the wizard fills it in a step after another. */
public class Review {

    /** The rating the wizard's caller picked; it names the step that asks for its tags. */
    public enum Rate {
        EXCELLENT(ReviewStep.EXCELLENT_RATING), GOOD(ReviewStep.GOOD_RATING), BAD(ReviewStep.BAD_RATING);

        private final ReviewStep step;

        Rate(ReviewStep step) {
            this.step = step;
        }

        public ReviewStep getStep() {
            return step;
        }
    }

    private final String buyerId;
    private final String sellerId;
    private final String adId;
    private final Rate rate;
    private final List<Feedback> rating;
    private final List<Feedback> toImprove;
    private ReviewStep step = ReviewStep.BOUGHT_IT;
    private Boolean boughtIt;
    private String moreInfo;

    public Review(String buyerId, String sellerId, String adId, Rate rate, List<Feedback> rating, List<Feedback> toImprove) {
        this.buyerId = buyerId;
        this.sellerId = sellerId;
        this.adId = adId;
        this.rate = rate;
        this.rating = rating;
        this.toImprove = toImprove;
    }

    public String getSellerId() {
        return sellerId;
    }

    public Rate getRate() {
        return rate;
    }

    public ReviewStep getStep() {
        return step;
    }

    public void setStep(ReviewStep step) {
        this.step = step;
    }

    public void setBoughtIt(boolean boughtIt) {
        this.boughtIt = boughtIt;
    }

    public List<Feedback> getRating() {
        return rating;
    }

    public List<Feedback> getToImprove() {
        return toImprove;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /** Marks the tags of the given keys picked, and the others not. */
    public static void select(List<Feedback> tags, List<String> keys) {
        for (Feedback feedback : tags) {
            feedback.setSelected(keys.contains(feedback.getKey()));
        }
    }

    /** The review as the reviews service takes it: ids, rating, picked tags and the free text. */
    public Map<String, Object> toBody() {
        List<String> tags = new ArrayList<>();
        for (Feedback feedback : rating) {
            if (feedback.getSelected()) tags.add(feedback.getKey());
        }
        for (Feedback feedback : toImprove) {
            if (feedback.getSelected()) tags.add(feedback.getKey());
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("buyer_id", buyerId);
        body.put("seller_id", sellerId);
        body.put("ad_id", adId);
        body.put("bought_it", boughtIt);
        body.put("rating", rate.name().toLowerCase());
        body.put("tags", tags);
        body.put("feedback", moreInfo);
        return body;
    }
}
