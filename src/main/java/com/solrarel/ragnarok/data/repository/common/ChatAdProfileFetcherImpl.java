/*
 * Implements ChatAdProfileFetcher over the Retrofit instance held by ApiProvider. getAd and
 * getPhone both request the ad through AdDetailsClient and map its data: into a ChatAd, or into
 * the phone text. getProfile goes through the local ProfileClient interface. Each call builds its
 * client from the shared Retrofit at call time.
 */
package com.solrarel.ragnarok.data.repository.common;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.repository.common.ChatAdProfileFetcher;
import com.syletia.panamera.data.buyers.adDetails.AdDetailsClient;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import unnamed.ApiProvider;

/** The chat's ads, profiles and phones from the later client: an ad's page and a user's public profile. */
public class ChatAdProfileFetcherImpl implements ChatAdProfileFetcher {

    /**
     * Retrofit fills the path from the argument, so getProfile("123") issues GET users/123
     * relative to the instance's base URL.
     */
    interface ProfileClient {
        @GET("users/{userId}")
        Observable<ChatProfile> getProfile(@Path("userId") String userId);
    }

    /**
     * A new client proxy is created on every call, built from whatever Retrofit ApiProvider holds
     * at that moment.
     */
    private AdDetailsClient ads() {
        return ApiProvider.getInstance().getPanameraRetrofit().create(AdDetailsClient.class);
    }

    @Override
    public Observable<ChatAd> getAd(String adId, boolean fullAd) {
        // The mapping runs once per response. An exception thrown inside it, such as a null user
        // on the ad, reaches the subscriber as onError.
        return ads().getAd(adId).map(response -> {
            AdItem ad = response.getData();
            ChatAd chatAd = new ChatAd(ad.getId(), ad.getTitle(), ad.getPrice(), ad.getUser().getId(), ad.getCategoryId());
            // The image is not a constructor argument, so it is set after building; it stays null
            // if the ad has no first image URL.
            chatAd.setImage(ad.getFirstImageURL());
            return chatAd;
        });
    }

    @Override
    public Observable<ChatProfile> getProfile(String profileId, boolean fetch) {
        return ApiProvider.getInstance().getPanameraRetrofit().create(ProfileClient.class).getProfile(profileId);
    }

    /** The phone the ad shows; empty when it shows none. */
    @Override
    public Observable<String> getPhone(String adId, String profileId, HashMap<String, Object> profileExtras, HashMap<String, Object> adExtras) {
        // Null becomes "" because RxJava 2 does not allow map to emit null; the stream then emits
        // an empty string instead of failing.
        return ads().getAd(adId).map(response -> response.getData().getPhone() == null ? "" : response.getData().getPhone());
    }
}
