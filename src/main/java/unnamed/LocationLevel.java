/*
 * Location granularity from city up to country, plus an INVALID value.
 */
package unnamed;

public enum LocationLevel {
    INVALID,
    CITY,
    STATE,
    COUNTRY
}
