/*
 * Gathers map and location utilities. It sets the locale from a location URL, builds circle and
 * marker options for Google Maps, and picks pin icons by item category, featured flag and visit
 * state. It geocodes through one shared Geocoder: each geocoding call returns at most one Address
 * or null, and logs IOExceptions instead of throwing. The formatting methods turn those results,
 * or an Address built by addressFromLocation, into display text.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.model.ResolvedLocation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gather operations with coordinates here.
 * Helper handy methods
 */
public class MapLocationHelper {
    /**
     * Matched against the lower-cased admin area with matches(), so the whole name must equal the
     * phrase, with or without the accent on the o.
     */
    private final static Pattern capitalFederalPattern =
            Pattern.compile("ciudad aut(ó|o)noma de buenos aires");
    /**
     * Southwest and northeast corners of the box that geocodeAddress limits its search to.
     */
    public static final LatLngBounds ARGENTINA_BOUNDS =
            new LatLngBounds(new LatLng(-53.874396, -115.033353),
                    new LatLng(27.539482, -29.0024));
    private final static Geocoder geocoder;

    static {
        // Built from the application instance when the class is first used, so that instance must
        // exist before any member here is touched.
        geocoder = new Geocoder(LeChuckApplication.getInstance());
    }

    /**
     * getCountry() is dereferenced without a check, so a non-null location must carry a country.
     * The city and state attributes are set only when a city is present.
     */
    public static void setLocationTrackingData(ResolvedLocation location) {
        if (location != null) {
            ApptimizeExperiments.setUserAttribute("Olx Country", String.valueOf(location.getCountry().getId()));
            if (location.getCity() != null) {
                ApptimizeExperiments.setUserAttribute("Olx City", String.valueOf(location.getCity().getId()));
                ApptimizeExperiments.setUserAttribute("Olx State", String.valueOf(location.getCity().getStateId()));
            }
        }
    }

    public static void setLocale(Context context, String locationUrl) {
        String countryUrlExtension = extractCountryCode(locationUrl);
        Locale locale = new Locale(Locale.getDefault().getLanguage(), countryUrlExtension);
        // Both the JVM default locale and the app resources' configuration are replaced, so later
        // resource lookups see the new locale.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        DisplayMetrics dm = DisplayUtils.getResources().getDisplayMetrics();
        DisplayUtils.getResources().updateConfiguration(config, dm);
    }

    private static String extractCountryCode(String url) {
        String countryCode = "";
        try {
            URL locationUrl = new URL("http://" + url);
            countryCode = locationUrl.getHost().substring(locationUrl.getHost().length() - 2, locationUrl.getHost().length());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return countryCode;
    }

    /**
     * CircleOptions measures the radius in meters, so the 700 circle keeps its ground size at
     * every zoom; the stroke width of 4 is in screen pixels.
     */
    public static CircleOptions createFixedRadiusCircle(double lat, double lng) {
        return new CircleOptions().radius(700.0).strokeWidth(4.0F)
                .fillColor(DisplayUtils.getResources().getColor(R.color.alpha_location_green))
                .strokeColor(DisplayUtils.getResources().getColor(R.color.accent))
                .center(new LatLng(lat + 0.0, lng - 0.0));
    }

    /**
     * Radius and stroke come from dimension resources through getIntOrDimension. The radius value
     * is read as meters on the map and the stroke as pixels.
     */
    public static CircleOptions createItemCircle(double itemLat, double itemLng) {
        return new CircleOptions()
                .radius((double) DisplayUtils.getIntOrDimension(R.dimen.item_location_big_circle_size))
                .strokeWidth((float) DisplayUtils.getIntOrDimension(R.dimen.extra_small_padding))
                .fillColor(DisplayUtils.getResources().getColor(R.color.alpha_location_green))
                .strokeColor(DisplayUtils.getResources().getColor(R.color.accent))
                .center(new LatLng(itemLat, itemLng));
    }

    /**
     * The snippet text is set as the marker title, and every marker uses the same pin drawable.
     */
    public static MarkerOptions createMarkerOptions(String snippet, double latitude, double longitude) {
        LatLng targetLatLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions();
        options.position(targetLatLng);
        options.title(snippet);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin));
        return options;
    }

    /**
     * Prefers the state URL, then the country URL; with no resolved location, or neither URL, it
     * returns an empty string.
     */
    public static String getLocationUrl() {
        ResolvedLocation position = UserSession.getResolvedLocation();
        if (position != null) {
            if (position.getValidStateUrl() != null) {
                return position.getValidStateUrl();
            } else if (position.getValidCountryUrl() != null) {
                return position.getValidCountryUrl();
            }
        }
        return "";
    }

    /**
     * Featured pins have only a visited and a normal form, so every state other than VISITED shows
     * the normal featured pin. Other items get a normal, focused or visited pin by state.
     */
    public static BitmapDescriptor getPinIcon(Item item, VisitState visited) {
        if (item.isFeatured()) {
            return getFeaturedPinIcon(item, visited);
        } else {
            return getPinIconForState(item, visited);
        }
    }

    private static BitmapDescriptor getFeaturedPinIcon(Item item, VisitState visited) {
        if (visited == VisitState.VISITED)
            return getVisitedFeaturedPin(item);
        return getFeaturedPin(item);
    }

    /**
     * getSimplifiedCategory must not return null, since a switch on a null String throws
     * NullPointerException. An unknown category falls back to the home icon, and the other three
     * pin switches follow the same rule.
     */
    private static BitmapDescriptor getFeaturedPin(Item item) {
        switch (item.getSimplifiedCategory()) {
            case "department":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_appartment);
            case "house":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_home);
            case "office":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_office);
            case "temporal":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_temporal);
            case "garage":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_garage);
            case "lot":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_land);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_home);
        }
    }

    private static BitmapDescriptor getVisitedFeaturedPin(Item item) {
        switch (item.getSimplifiedCategory()) {
            case "department":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_visited_appartment);
            case "house":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_visited_home);
            case "office":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_visited_office);
            case "temporal":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_visited_temporal);
            case "garage":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_visited_garage);
            case "lot":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_visited_land);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_featured_visited_home);
        }
    }

    /**
     * A state matching none of the three values, such as null, gets the visited home icon.
     */
    private static BitmapDescriptor getPinIconForState(Item item, VisitState visited) {
        if (visited == VisitState.NOT_VISITED)
            return getDefaultPin(item);
        else if (visited == VisitState.CURRENTLY_SELECTED)
            return getFocusedPin(item);
        else if (visited == VisitState.VISITED)
            return getVisitedPin(item);
        else
            return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_home);
    }

    private static BitmapDescriptor getVisitedPin(Item item) {
        switch (item.getSimplifiedCategory()) {
            case "department":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_appartment);
            case "house":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_home);
            case "office":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_office);
            case "temporal":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_temporal);
            case "garage":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_garage);
            case "lot":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_land);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_visited_home);
        }
    }

    private static BitmapDescriptor getFocusedPin(Item item) {
        switch (item.getSimplifiedCategory()) {
            case "department":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_focus_appartment);
            case "house":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_focus_home);
            case "office":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_focus_office);
            case "temporal":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_focus_temporal);
            case "garage":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_focus_garage);
            case "lot":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_focus_land);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_focus_home);
        }
    }

    private static BitmapDescriptor getDefaultPin(Item item) {
        switch (item.getSimplifiedCategory()) {
            case "department":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_apartment);
            case "house":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_house);
            case "office":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_office);
            case "temporal":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_temporary);
            case "garage":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_garage);
            case "lot":
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_land);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.ico_pin_house);
        }
    }

    /**
     * Asks for at most one match inside ARGENTINA_BOUNDS. On IOException the list stays empty, and
     * an empty or null list gives null.
     */
    public static Address geocodeAddress(String address) {
        List<Address> addressList = new ArrayList<>();
        try {
            addressList = geocoder.getFromLocationName(address, 1,
                    ARGENTINA_BOUNDS.southwest.latitude, ARGENTINA_BOUNDS.southwest.longitude,
                    ARGENTINA_BOUNDS.northeast.latitude, ARGENTINA_BOUNDS.northeast.longitude);
        } catch (IOException e) {
            GrogLog.logError("Failed trying to decode location - " + address);
        }
        return addressList == null || addressList.isEmpty() ? null : addressList.get(0);
    }

    /**
     * Returns the first of at most one result, or null when there is no result or on IOException.
     */
    public static Address reverseGeocode(double latitude, double longitude) {
        Address addr = null;
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    latitude, longitude, 1);
            addr = addressList == null || addressList.isEmpty() ? null : addressList.get(0);
        } catch (IOException e) {
            GrogLog.logError("Failed trying to decode location from coordinates - " + latitude + ", " + longitude);
        }
        return addr;
    }

    /**
     * A null argument returns null without calling the Geocoder.
     */
    public static Address reverseGeocodeCoordinates(Coordinates coordinates) {
        return coordinates == null ? null : reverseGeocode(coordinates.getLatitude(), coordinates.getLongitude());
    }

    public static Address reverseGeocodeLatLng(LatLng latLng) {
        return latLng == null ? null : reverseGeocode(latLng.latitude, latLng.longitude);
    }

    /**
     * Builds "place, region": the sub-locality, or else the locality, then the admin area, or else
     * the country name. Sub-locality "Palermo" with admin area "Ciudad Autónoma de Buenos Aires"
     * gives "Palermo, Capital Federal". With no place it gives only the region, with no leading
     * comma. A null Address gives null, unlike formatAddressShort.
     */
    public static String formatAddressFull(Address addr) {
        String addrStr = null;
        if (addr != null) {
            StringBuilder builder = new StringBuilder();

            // SubLocalities are preferred instead of locality
            if (!TextUtils.isEmpty(addr.getSubLocality())) {
                builder.append(addr.getSubLocality());
            } else if (!TextUtils.isEmpty(addr.getLocality())) { // Second option locality
                builder.append(addr.getLocality());
            }

            // The separator is added only after a place name, since a region part always follows.
            if (!builder.toString().isEmpty()) {
                builder.append(", ");
            }

            // Then Admin area (State)
            String adminArea = addr.getAdminArea();

            if (TextUtils.isEmpty(adminArea)) {
                builder.append(addr.getCountryName());
            } else {
                Matcher m = capitalFederalPattern.matcher(adminArea.toLowerCase());
                if (m.matches()) { // Ciudad Autónoma de Buenos Aires is shown as "Capital Federal"
                    builder.append("Capital Federal");
                } else {
                    builder.append(adminArea);
                }
            }

            addrStr = builder.toString();
        }
        return addrStr;
    }

    /**
     * Joins at most two non-empty parts with ", ": the sub-locality, the locality, and the admin
     * area only when fewer than two of those were found. Sub-locality A, locality B and admin area
     * C give "A, B"; locality B and admin area C give "B, C". A null Address gives "" rather than
     * null.
     */
    public static String formatAddressShort(Address addr) {
        String addrShort = "";
        if (addr != null) {
            StringBuilder sb = new StringBuilder();
            int ca = 0;
            if (!TextUtils.isEmpty(addr.getSubLocality())) {
                ca++;
                sb.append(addr.getSubLocality());
            }
            if (!TextUtils.isEmpty(addr.getLocality())) {
                ca++;
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(addr.getLocality());
            }
            if (ca < 2 &&
                    !TextUtils.isEmpty(addr.getAdminArea())) {
                ca++;
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(addr.getAdminArea());
            }
            addrShort = sb.toString();
        }
        return addrShort;
    }

    public static String getFirstAddressLine(Address addr) {
        return addr == null || addr.getMaxAddressLineIndex() < 0 ?
                null : addr.getAddressLine(0);
    }

    /**
     * Always returns a non-null Address in the default locale, filled only when the location, its
     * city and its country are all present; otherwise every field is left unset. The city name
     * goes into the sub-locality slot, so both formatters put it first, and coordinates are copied
     * only when the city has them.
     */
    public static Address addressFromLocation(Location location) {
        Address addr = new Address(Locale.getDefault());
        if (location != null && location.getCity() != null &&
                location.getCountry() != null) {
            City c = location.getCity();
            if (c.getCoordinates() != null) {
                addr.setLatitude(c.getCoordinates().getLatitude());
                addr.setLongitude(c.getCoordinates().getLongitude());
            }
            addr.setSubLocality(c.getName());
            addr.setCountryName(location.getCountry().getName());
        }
        return addr;
    }
}
