package mappers;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

/** The later screens' ad and user as the main version's item page takes them. */
public final class ItemMapper {

    private ItemMapper() {
    }

    public static Item mapAd(AdItem ad) {
        Item item = new Item();
        item.setId(Long.parseLong(ad.getId()));
        return item;
    }

    public static User mapUser(com.syletia.panamera.domain.users.common.entity.User user) {
        User seller = new User();
        seller.setId(user.getId());
        seller.setFullName(user.getName());
        return seller;
    }
}
