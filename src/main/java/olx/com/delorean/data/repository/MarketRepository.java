package olx.com.delorean.data.repository;

import android.location.Location;

import com.norravia.olx.model.ResolvedLocation;

import unnamed.UserSession;

/** The market the app serves: its place on the map is the city the user chose, where one is set. */
public class MarketRepository {

    public static class Market {
        private final com.solrarel.olxautos.shell.location.domain.entity.Location location;

        Market(com.solrarel.olxautos.shell.location.domain.entity.Location location) {
            this.location = location;
        }

        public com.solrarel.olxautos.shell.location.domain.entity.Location getLocation() {
            return location;
        }

        /** Whether the market is India's: the user's country has its code, IN. */
        public boolean isIndia() {
            ResolvedLocation resolved = UserSession.getLocation();
            return resolved != null && resolved.getCountry() != null && "IN".equalsIgnoreCase(resolved.getCountry().getAbbreviation());
        }

        public MarketConfig getMarketConfig() {
            ResolvedLocation resolved = UserSession.getLocation();
            return new MarketConfig(resolved == null ? null : resolved.getValidCountryUrl());
        }
    }

    /** The market's settings: its code is the site of the country the user chose. */
    public static class MarketConfig {
        private final String marketCode;

        MarketConfig(String marketCode) {
            this.marketCode = marketCode;
        }

        public String getMarketCode() {
            return marketCode;
        }
    }

    public Market getMarket() {
        ResolvedLocation resolved = UserSession.getLocation();
        Location city = resolved == null ? null : resolved.getAndroidLocation();
        return new Market(city == null ? new com.solrarel.olxautos.shell.location.domain.entity.Location(0, 0)
                : new com.solrarel.olxautos.shell.location.domain.entity.Location(city.getLatitude(), city.getLongitude()));
    }
}
