package olx.com.delorean.domain.utils;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

/** A price as shown in the country's currency; the backend sends it formatted, with its currency. */
public final class ResolvePriceAndCurrency {

    private ResolvePriceAndCurrency() {
    }

    public static String getPriceForSelectedCurrency(AdItem adItem) {
        return adItem.getPrice();
    }

    public static String getPriceForSelectedCurrency(String price, String currency) {
        return TextUtils.isEmpty(price) || TextUtils.isEmpty(currency) || price.startsWith(currency) ? price : currency + " " + price;
    }
}
