package com.solrarel.ragnarok.domain.repository.common;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;

import io.reactivex.Observable;

/** Fetches the chat's ads. */
public interface ChatAdProfileFetcher {
    Observable<ChatAd> getAd(String adId, boolean fullAd);
}
