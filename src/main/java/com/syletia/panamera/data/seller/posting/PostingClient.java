package com.syletia.panamera.data.seller.posting;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/** Posting on the later client: a user's new ad, and the change of one of their ads. */
public interface PostingClient {

    @POST("api/v1/users/{userId}/items")
    Call<AdItem> postAd(@Path("userId") String userId, @Body Map<String, Object> ad);

    @PUT("api/v1/users/{userId}/items/{itemId}")
    Call<AdItem> editAd(@Path("userId") String userId, @Path("itemId") String itemId, @Body Map<String, Object> ad);
}
