/*
 * postAd and editAd turn a draft into a JSON map with body(), send it synchronously through
 * execute() and return the saved AdItem. A refused request becomes a PostingException carrying the
 * backend's message. getPostingRules wraps its synchronous call in a deferred Observable. The
 * remaining methods return an error Observable from notServed() and never touch the network.
 */
package com.syletia.panamera.data.seller.posting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdAttribute;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.TempAd;
import com.syletia.panamera.domain.seller.posting.entity.O2OBundle;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;
import com.syletia.panamera.domain.seller.posting.entity.Suggestion;
import com.syletia.panamera.domain.seller.posting.entity.exception.PostingException;
import com.syletia.panamera.domain.seller.posting.entity.price_prediction.PricePredictionInfoEntity;
import com.syletia.panamera.domain.seller.posting.repository.PostingRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import di.AppComponent;
import io.reactivex.Observable;
import olx.com.delorean.domain.entity.category.Rule;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Posting over the later client: the draft is sent as the logged-in user's ad. The backend's refusal
 * (its first field error, or its message) comes back as a PostingException. Price prediction,
 * experiments, title suggestions and the autos flow's ads are not served by this app's backend.
 */
public class PostingDataRepository implements PostingRepository {

    /**
     * Created once per repository and shared by all requests.
     */
    private final PostingClient client = AppComponent.Instances.getRetrofit().create(PostingClient.class);

    /**
     * Read on every request, so an ad is sent as whoever is logged in at that moment.
     */
    private static String userId() {
        return AppComponent.Instances.userSessionRepository().getValue().getUserIdLogged();
    }

    /**
     * Price goes at the top level from getPrice, so a "price" field is dropped from attributes,
     * and so are null or empty values. For example, fields {price:"100", color:"red", size:""}
     * give attributes {color:"red"}.
     */
    private static Map<String, Object> body(PostingDraft draft) {
        Map<String, Object> ad = new HashMap<>();
        ad.put("categoryId", draft.getCategoryId());
        ad.put("title", draft.getTitle());
        ad.put("description", draft.getDescription());
        ad.put("price", draft.getPrice());
        Map<String, String> attributes = new HashMap<>();
        for (AdAttribute attribute : draft.getFields().values()) {
            if (!"price".equals(attribute.getKey()) && attribute.getValue() != null && !attribute.getValue().isEmpty()) {
                attributes.put(attribute.getKey(), attribute.getValue());
            }
        }
        ad.put("attributes", attributes);
        List<String> images = new ArrayList<>();
        for (PostingDraftPhoto photo : draft.getPhotos()) {
            // A photo with a null or 0 backend id is omitted; the others are sent as strings, so
            // 123L becomes "123".
            if (photo.getPhotoBackendId() != null && photo.getPhotoBackendId() != 0L) {
                images.add(String.valueOf(photo.getPhotoBackendId()));
            }
        }
        ad.put("images", images);
        // Latitude and longitude are added only when the draft has a location; otherwise the body
        // has neither key.
        if (draft.getLocation() != null) {
            PlaceDescription place = draft.getLocation().getPlaceDescription();
            ad.put("latitude", place.getLatitude());
            ad.put("longitude", place.getLongitude());
        }
        return ad;
    }

    /**
     * Runs the call on the calling thread. A 2xx response returns its body. Any other response has
     * its error body parsed: the first entry of "errors" when present, otherwise the object
     * itself, supplies "message". For example, {"errors":[{"message":"Title too short"}]} gives
     * "Title too short".
     */
    private static AdItem execute(Call<AdItem> call) throws PostingException {
        try {
            Response<AdItem> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            JsonObject error = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
            throw new PostingException((error.has("errors") ? error.getAsJsonArray("errors").get(0).getAsJsonObject() : error)
                    .get("message").getAsString());
        } catch (IOException | RuntimeException e) {
            // Network failures and runtime errors from an unexpected error body, such as one that
            // is not JSON or has no "message", become a PostingException with that exception's
            // message.
            throw new PostingException(e.getMessage());
        }
    }

    @Override
    public AdItem postAd(PostingDraft item) throws PostingException {
        // Blocks on the network, so Android requires it to run off the main thread.
        return execute(client.postAd(userId(), body(item)));
    }

    @Override
    public AdItem editAd(PostingDraft item) throws PostingException {
        // Same body as posting; the draft's ad id picks the ad to change.
        return execute(client.editAd(userId(), item.getAdId(), body(item)));
    }

    /**
     * Generic, so every unserved method shares it; the error is emitted on subscribe.
     */
    private static <T> Observable<T> notServed() {
        return Observable.error(new PostingException("Not served by this backend"));
    }

    @Override
    public Observable<PricePredictionInfoEntity> getPricePredictionByAttributes(Map<String, String> attributes) {
        return notServed();
    }

    @Override
    public Observable<List<Map<String, List<Rule>>>> getPostingRules() {
        // The request runs at subscription. A non-2xx response has a null body, and RxJava 2's
        // fromCallable emits that as an error.
        return Observable.fromCallable(() -> client.getPostingRules().execute().body());
    }

    @Override
    public Observable<Map.Entry<String, JsonElement>> getPostingExperimentConfig(String stringId, String userId, String experimentsToken) {
        return notServed();
    }

    @Override
    public Observable<TempAd> createTempAd(O2OBundle draft) {
        return notServed();
    }

    @Override
    public Observable<AdItem> createAd(O2OBundle draft) {
        return notServed();
    }

    @Override
    public Observable<List<Suggestion>> getSuggestions(Map<String, String> queryMap) {
        return notServed();
    }
}
