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
    }

    public Market getMarket() {
        ResolvedLocation resolved = UserSession.getLocation();
        Location city = resolved == null ? null : resolved.getAndroidLocation();
        return new Market(city == null ? new com.solrarel.olxautos.shell.location.domain.entity.Location(0, 0)
                : new com.solrarel.olxautos.shell.location.domain.entity.Location(city.getLatitude(), city.getLongitude()));
    }
}
