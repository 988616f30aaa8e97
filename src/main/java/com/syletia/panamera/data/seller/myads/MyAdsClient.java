package com.syletia.panamera.data.seller.myads;

import com.syletia.panamera.domain.buyers.common.entity.ad.MyAdItem;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The user's lists of ads on the later client: their own ads and their favourites, a page (20) from an offset. */
public interface MyAdsClient {

    @GET("api/v1/users/{userId}/{list}")
    Single<MyAdsResponse> getAds(@Path("userId") String userId, @Path("list") String list, @Query("offset") String offset);

    class MyAdsResponse {
        public List<MyAdItem> data;
    }
}
