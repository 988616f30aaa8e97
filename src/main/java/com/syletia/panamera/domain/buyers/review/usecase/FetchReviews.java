package com.syletia.panamera.domain.buyers.review.usecase;

import com.syletia.panamera.domain.buyers.review.entity.ShowReview;

import java.util.List;

import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** One page of the reviews a user received: all of them, or only the good or the bad ones. */
public class FetchReviews {

    public enum Rate {
        ALL, GOOD, BAD
    }

    interface Api {
        @GET("users/{userId}/reviews")
        Single<List<ShowReview>> getReviews(@Path("userId") String userId, @Query("rate") String rate, @Query("page") int page);
    }

    private final Retrofit retrofit;

    public FetchReviews(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Single<List<ShowReview>> invoke(String userId, Rate rate, int page) {
        return retrofit.create(Api.class).getReviews(userId, rate.name().toLowerCase(), page);
    }
}
