/*
 * Declares the data operations the posting flow needs: price prediction, category rules,
 * experiment configuration, ad creation and editing, and suggestions.
 */
package com.syletia.panamera.domain.seller.posting.repository;

import com.google.gson.JsonElement;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.TempAd;
import com.syletia.panamera.domain.seller.posting.entity.O2OBundle;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.Suggestion;
import com.syletia.panamera.domain.seller.posting.entity.exception.PostingException;
import com.syletia.panamera.domain.seller.posting.entity.price_prediction.PricePredictionInfoEntity;

import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

import olx.com.delorean.domain.entity.category.Rule;

/**
 * Interface to grant access to posting-related data.
 */
public interface PostingRepository {

    Observable<PricePredictionInfoEntity> getPricePredictionByAttributes(Map<String, String> attributes);

    Observable<List<Map<String, List<Rule>>>> getPostingRules();

    /**
     * Each emitted item pairs a string key with a Gson JsonElement holding that entry's
     * configuration.
     */
    Observable<Map.Entry<String, JsonElement>> getPostingExperimentConfig(final String stringId, final String userId, final String experimentsToken);

    Observable<TempAd> createTempAd(O2OBundle draft);

    Observable<AdItem> createAd(O2OBundle draft);

    /**
     * Unlike the Observable methods, this returns the result directly and reports failure through
     * the checked PostingException, which every caller must handle. The same holds for editAd.
     */
    AdItem postAd(final PostingDraft item) throws PostingException;

    AdItem editAd(final PostingDraft item) throws PostingException;

    Observable<List<Suggestion>> getSuggestions(Map<String, String> queryMap);
}
