/*
 * Mutable, Serializable holder of one conversation. The profile and ad passed to the constructor
 * may be null and can be replaced later. The id and meeting invite start null until set.
 * XmppConversationRepository creates one with a null profile and ad, setting only the id.
 */
package com.solrarel.ragnarok.domain.entity.conversation;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInvite;

import java.io.Serializable;

/** One conversation: the other user, the ad it is about, and the meeting asked for in it. */
public class Conversation implements Serializable {

    private ChatProfile profile;
    private ChatAd currentAd;
    private MeetingInvite meetingInvite;
    /**
     * Null until setId is called.
     */
    private String id;
    private ConversationState conversationState;

    /**
     * Either argument may be null; nothing here checks them.
     */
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

    /** The id of the conversation on the app's chat. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConversationState(ConversationState conversationState) {
        this.conversationState = conversationState;
    }

    /**
     * Delegates to currentAd, so it throws NullPointerException while the ad is null, as on a
     * Conversation created with only an id.
     */
    public String getItemId() {
        return currentAd.getId();
    }

    public ChatAd getCurrentAd() {
        return currentAd;
    }

    public void setCurrentAd(ChatAd currentAd) {
        this.currentAd = currentAd;
    }

    public MeetingInvite getMeetingInvite() {
        return meetingInvite;
    }

    public void setMeetingInvite(MeetingInvite meetingInvite) {
        this.meetingInvite = meetingInvite;
    }
}
