package com.syletia.panamera.domain.seller.posting.repository;

import com.google.gson.l_2;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.TempAd;
import com.syletia.panamera.domain.seller.posting.entity.O2OBundle;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.Suggestion;
import com.syletia.panamera.domain.seller.posting.entity.exception.PostingException;
import com.syletia.panamera.domain.seller.posting.entity.price_prediction.PricePredictionInfoEntity;

import io.reactivex.r_2;

import java.util.List;
import java.util.Map;

import olx.com.delorean.domain.entity.category.Rule;

/**
 * Interface to grant access to posting-related data.
 */
public interface PostingRepository {

    r_2<PricePredictionInfoEntity> getPricePredictionByAttributes(Map<String, String> attributes);

    r_2<List<Map<String, List<Rule>>>> getPostingRules();

    r_2<Map.Entry<String, l_2>> getPostingExperimentConfig(final String stringId, final String userId, final String experimentsToken);

    r_2<TempAd> createTempAd(O2OBundle draft);

    r_2<AdItem> createAd(O2OBundle draft);

    /**
     * Unlike the other methods, postAd and editAd return the AdItem directly and report failure
     * through the checked PostingException. The result is therefore available when the call
     * returns, and the caller must handle the exception.
     */
    AdItem postAd(final PostingDraft item) throws PostingException;

    AdItem editAd(final PostingDraft item) throws PostingException;

    r_2<List<Suggestion>> getSuggestions(Map<String, String> queryMap);
}
