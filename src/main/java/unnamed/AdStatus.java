/*
 * Declares value sets with no behaviour of their own, each nested inside holder classes: five
 * kinds of link in a URL group, nine states an authenticated ad status can take, and three
 * geographic levels for a region scope, ordered from city to country.
 */
package unnamed;

public class AdStatus {

    public static class Urls {

        public static class UrlGroup {

            public enum UrlType {
                FACEBOOK,
                TWITTER,
                GOOGLE,
                LINKEDIN,
                WEB_SITE
            }
        }
    }

    public static class AdStatusType {

        public static class StatusKind {

            public enum AuthenticatedStatus {
                ACTIVE,
                PENDING,
                REJECTED,
                CLOSED,
                DRAFT,
                UPLOADING,
                FAILED,
                FEATURED,
                EXPIRED
            }
        }
    }

    public static class RegionScope {

        public enum RegionLevel {
            CITY,
            STATE,
            COUNTRY
        }
    }
}
