/*
 * Serializable read-only record of a dealer's showroom, together with the nested OperatingDetail
 * for its meeting hours. It offers getters only.
 */
package com.solrarel.ragnarok.domain.entity.meeting;

import java.io.Serializable;

/** A dealer's showroom, where a store test drive takes place. */
public class Showroom implements Serializable {

    private String address;
    private String locality;
    private String city;
    /**
     * lat and lng are primitives, so a showroom without coordinates reads 0.0, 0.0 rather than
     * null.
     */
    private double lat;
    private double lng;

    /** The hours the showroom takes meetings ("10", "18"). */
    public static class OperatingDetail implements Serializable {
        /**
         * The hours are kept as text, not parsed into times.
         */
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public String getAddress() {
        return address;
    }

    public String getLocality() {
        return locality;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
