/*
 * Static mappers that copy the fields the chat needs from an AdItem into a ChatAd and from a User
 * into a ChatProfile.
 */
package mapper;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.users.common.entity.User;

/** The later ad and user as the chat (ragnarok) takes them. */
public final class ChatMapper {

    private ChatMapper() {
    }

    public static ChatAd toChatAd(AdItem ad) {
        // The seller id is read from the ad's nested user, so the ad must carry one.
        return new ChatAd(ad.getId(), ad.getTitle(), ad.getPrice(), ad.getUser().getId(), ad.getCategoryId());
    }

    public static ChatProfile toChatProfile(User user) {
        return new ChatProfile(user.getId(), user.getName());
    }
}
