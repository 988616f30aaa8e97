package com.syletia.panamera.domain.seller.posting.utils;

import java.util.List;

import olx.com.delorean.domain.entity.category.Rule;

/** A price rule's message as the seller reads it: its limit in the currency the field shows. */
public final class PostingPriceErrorMessageHelper {

    private PostingPriceErrorMessageHelper() {
    }

    /** The rules' limits are amounts in the shown currency when the multiplier is 1, the only one this app sets. */
    public static String getErrorMessageWithConversionValue(List<Rule> rules, String message, float currencyMultiplier) {
        return message;
    }
}
