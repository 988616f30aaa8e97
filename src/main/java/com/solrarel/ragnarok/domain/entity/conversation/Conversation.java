package com.solrarel.ragnarok.domain.entity.conversation;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;

/** One conversation: the other user and the ad it is about. */
public class Conversation {

    private ChatProfile profile;
    private ChatAd currentAd;

    public Conversation(ChatProfile profile, ChatAd currentAd) {
        this.profile = profile;
        this.currentAd = currentAd;
    }

    public ChatProfile getProfile() {
        return profile;
    }

    public void setProfile(ChatProfile profile) {
        this.profile = profile;
    }

    public String getItemId() {
        return currentAd.getId();
    }

    public ChatAd getCurrentAd() {
        return currentAd;
    }
}
