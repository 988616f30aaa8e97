package dealers;

import com.solrarel.ragnarok.domain.entity.user.Dealer;

import java.util.List;

/** Whether an ad's page may show the seller's phone and price: a dealer may keep them off its ads. */
public class DealerChecker {

    public boolean isDealerPhoneVisible(String categoryId, List<Dealer> dealers) {
        for (Dealer dealer : dealers) {
            if (dealer.isHidePhone()) {
                return false;
            }
        }
        return true;
    }

    public boolean isDealerPriceVisible(String categoryId, List<Dealer> dealers) {
        for (Dealer dealer : dealers) {
            if (dealer.isHidePrice()) {
                return false;
            }
        }
        return true;
    }
}
