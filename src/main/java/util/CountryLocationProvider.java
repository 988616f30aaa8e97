package util;

import di.AppComponent;
import olx.com.delorean.data.repository.MarketRepository;

/** The country the app serves, as the map screens start from it. */
public final class CountryLocationProvider {

    private CountryLocationProvider() {
    }

    public static MarketRepository.Market getDefaultCountry() {
        return AppComponent.Instances.marketRepository().getMarket();
    }
}
