package com.syletia.panamera.data.seller.posting;

import com.google.gson.JsonObject;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import java.util.Map;

import java.util.List;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import olx.com.delorean.domain.entity.category.Rule;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/** Posting on the later client: a user's new ad, the change of one of their ads, the posting form's rules, and an ad's photo (its {id, url}). */
public interface PostingClient {

    @POST("api/v1/users/{userId}/items")
    Call<AdItem> postAd(@Path("userId") String userId, @Body Map<String, Object> ad);

    @GET("api/v1/posting/rules")
    Call<List<Map<String, List<Rule>>>> getPostingRules();

    @PUT("api/v1/users/{userId}/items/{itemId}")
    Call<AdItem> editAd(@Path("userId") String userId, @Path("itemId") String itemId, @Body Map<String, Object> ad);

    @Multipart
    @POST("api/v1/users/{userId}/items/images")
    Single<JsonObject> uploadPhoto(@Path("userId") String userId, @Part MultipartBody.Part image);
}
