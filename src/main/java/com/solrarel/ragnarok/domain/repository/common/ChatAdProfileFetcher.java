package com.solrarel.ragnarok.domain.repository.common;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;

import java.util.HashMap;

import io.reactivex.Observable;

/** Fetches the chat's ads, the other user's profile and the phone an ad shows. */
public interface ChatAdProfileFetcher {
    Observable<ChatAd> getAd(String adId, boolean fullAd);

    Observable<ChatProfile> getProfile(String profileId, boolean fetch);

    Observable<String> getPhone(String adId, String profileId, HashMap<String, Object> profileExtras, HashMap<String, Object> adExtras);
}
