package mappers;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.entity.user.Dealer;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.users.common.entity.User;

import java.util.LinkedHashMap;
import java.util.Map;

/** An ad and its seller as the chat (and its tracking) takes them. */
public final class TrackingMapper {

    private TrackingMapper() {
    }

    public static ChatAd toAdData(AdItem adItem) {
        return new ChatAd(adItem.getId(), adItem.getTitle(), adItem.priceToString(), adItem.getUser().getId(), adItem.getCategoryId());
    }

    public static ChatProfile toUserData(User user) {
        return new ChatProfile(user.getId(), user.getName());
    }

    /** The seller's dealers by id (none for a private seller). */
    public static Map<String, Dealer> toDealerMap(Dealer dealer) {
        Map<String, Dealer> dealers = new LinkedHashMap<>();
        if (dealer != null) {
            dealers.put(dealer.getId(), dealer);
        }
        return dealers;
    }
}
