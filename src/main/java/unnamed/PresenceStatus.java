/*
 * Maps each availability to its show text; ONLINE has none, so no show element is sent.
 */
package unnamed;

/**
 * Availability sent in presence.
 */
public class PresenceStatus {

    public enum Type {
        ONLINE(null), AWAY("away"), XA("xa");

        private final String show;

        Type(String show) {
            this.show = show;
        }

        public String getShow() {
            return show;
        }
    }
}
