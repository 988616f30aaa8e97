/*
 * Event-bus subscriber that turns device and deep-link locations into resolved locations. It keeps
 * the session's country and default location consistent with them. A device Location is
 * reverse-geocoded through the Smaug API, and a result with a city is posted back on the bus as a
 * ResolvedLocation. onEventMainThread applies that location, and when the country differs it then
 * posts a CountryChangedEvent, which a background handler processes. currentLocation caches the
 * last applied location, and the constructor seeds it from the session. register must be called
 * before any handler receives events.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.model.ResolvedLocation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationResolver {

    private LeChuckApplication application;

    // Callback identifiers for the Smaug requests

    private CallId reverseGeocodingCallId = new CallId(this, CallType.REVERSE_GEOCODING);
    /**
     * Unlike these reused ids, the publish-location lookup creates a new CallId for every request.
     */
    private CallId locationByUrlCallId = new CallId(this, CallType.GET_LOCATION_BY_URL);

    /**
     * Last location applied by onEventMainThread. It is compared with each new location to detect
     * a country change and gates the deep-link lookup.
     */
    private ResolvedLocation currentLocation = null;


    public LocationResolver(LeChuckApplication application) {
        this.application = application;
        currentLocation = UserSession.getResolvedLocation();
    }

    public void register() {
        // A second registration throws EventBusException. The exception is logged and swallowed,
        // so repeated register calls do not crash.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            CrashReporter.logMessage("EventBus double-registration detected and ignored.");
            CrashReporter.logException(e);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the country (and the current location) as soon as it has been resolved.
     */
    public synchronized void onEventMainThread(ResolvedLocation newLocation) {

        // Notificar país només quan s'ha canviat
        CountryChangedEvent countryChangedEvent = null;
        // With nothing cached, the country counts as changed. For example, a cached Spain followed
        // by France yields an event for France whose previous country is Spain, and the frequency
        // counter is cleared.
        if (currentLocation == null || !newLocation.getCountry().equals(currentLocation.getCountry())) {
            countryChangedEvent = new CountryChangedEvent(newLocation.getCountry());
            UserSession.setFrequencyCounter((FrequencyCounter) null);
            if (currentLocation != null) {
                countryChangedEvent.setPreviousCountry(currentLocation.getCountry());
            }
        }

        // The cache is updated before the helpers below read currentLocation.
        currentLocation = newLocation;

        PushNotificationHelper.updateLocationTag(currentLocation.getCountry().getName());
        MapLocationHelper.setLocationTrackingData(currentLocation);
        MapLocationHelper.setLocale(LeChuckApplication.getInstance().getApplicationContext(), currentLocation.getCountry().getUrl());

        SuggestedPrices.loadForCountry(newLocation.getCountry().getCountryCode());

        // This must run before isNewCountry, which compares the default location's country with
        // the resolved location saved here.
        UserSession.saveResolvedLocation(newLocation);

        // Save it as the default location when there is none yet or it belongs to another country
        if (isNewCountry()) {
            UserSession.setDefaultLocation(newLocation);
        }

        // The event is posted last, so its background handler sees the session already updated.
        if (countryChangedEvent != null) EventBus.getDefault().post(countryChangedEvent);
    }

    public void onEventAsync(CountryChangedEvent countryChangedEvent) {

        // This runs on a background thread. It switches the application country and reloads
        // suggested prices for the new country code.
        application.setCountry(countryChangedEvent.getCountry());

        SuggestedPrices.loadForCountry(countryChangedEvent.getCountry().getCountryCode());

        // Reset the default location when it belongs to another country
        if (UserSession.getDefaultLocation() != null && UserSession.getDefaultLocation().getCountry().getId() != countryChangedEvent.getCountry().getId()) {
            UserSession.setDefaultLocation((ResolvedLocation) null);
        }
    }

    /**
     * This only updates an already cached country that has a known, different support URL. The
     * country object is changed in place and then persisted. It is synchronized with
     * onEventMainThread so the cache is not swapped mid-update.
     */
    public synchronized void onEventAsync(ZendeskUrlChangedEvent zendeskUrlChangedEvent){
        if (currentLocation != null
                && currentLocation.getCountry() != null
                && currentLocation.getCountry().getZendeskUrl() != null
                && !currentLocation.getCountry().getZendeskUrl().equals(zendeskUrlChangedEvent.getZendeskUrl())){

            currentLocation.getCountry().setZendeskUrl(zendeskUrlChangedEvent.getZendeskUrl());
            UserSession.saveResolvedLocation(currentLocation);
        }
    }

    /**
     * Reverse-geocodes a location delivered by the device.
     */
    public void onEventAsync(Location deviceLocation) {

        // Device has delivered a new location. Get a description of it.
        application.onDeviceLocationChanged();
        // The API reply arrives later in reverseGeocodeCallback. The last known position is set
        // immediately from the raw latitude and longitude, without waiting for that reply.
        ApiProvider.getInstance().getSmaugApi().doReverseGeocoding(new Coordinates(deviceLocation), reverseGeocodingCallId, reverseGeocodeCallback(deviceLocation));
        UserSession.setLastKnownPosition(MapLocationHelper.reverseGeocodeLatLng(new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude())));
    }

    public void onEventAsync(DeeplinkLocationEvent locationEvent) {

        // The deep-link URL is looked up only while nothing is cached, so an already resolved
        // location takes precedence over it.
        if (currentLocation == null) {
            final String url = UserSession.getDeeplinkUrl();
            // TextUtils.isEmpty already treats null as empty.
            if (url != null && !TextUtils.isEmpty(url))  {
                ApiProvider.getInstance().getSmaugApi().getLocationByUrl(url, locationByUrlCallId, deeplinkCallback(url));
            }
        }
    }

    public void onEventAsync(LocationEvent locationEvent) {
        final Location deviceLocation = locationEvent.getLocation();

        // The reverse-geocoded place is accepted only if its country id matches the session's
        // resolved location. It then takes the exact device coordinates and becomes the default
        // location. A mismatch or a failure posts an empty LocationResult, so listeners always get
        // a reply.
        Callback<com.norravia.olx.api.smaug.model.Location> callback = new Callback<com.norravia.olx.api.smaug.model.Location>() {
            @Override
            public void success(com.norravia.olx.api.smaug.model.Location location, Response response) {
                // The session must already hold a resolved location; otherwise this dereference
                // fails.
                if (UserSession.getResolvedLocation().getCountry().getId() == location.getCountry().getId()) {
                    location.setCoordinates(new Coordinates(deviceLocation.getLatitude(), deviceLocation.getLongitude()));
                    ResolvedLocation validateGpsLocation = new ResolvedLocation(location);
                    UserSession.setDefaultLocation(validateGpsLocation);
                    LocationResult locationResult = new LocationResult(validateGpsLocation, location);
                    EventBus.getDefault().post(locationResult);
                } else {
                    LocationResult locationResult = new LocationResult();
                    EventBus.getDefault().post(locationResult);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                LocationResult locationResult = new LocationResult();
                EventBus.getDefault().post(locationResult);
            }
        };

        ApiProvider.getInstance().getSmaugApi().doReverseGeocoding(new Coordinates(deviceLocation),
                new CallId(this, CallType.RESOLVE_PUBLISH_LOCATION,null), callback);

    }

    /**
     * Returns true, for example, when no resolved location has been stored, or when the default
     * location is in country 1 and the resolved one is in country 2.
     */
    private boolean isNewCountry() {
        // No stored location yet, no default location, or a default location in another country
        return UserSession.getResolvedLocationCount() == 0 || UserSession.getDefaultLocation() == null || UserSession.getDefaultLocation().getCountry().getId() != UserSession.getResolvedLocation().getCountry().getId();
    }

    private Callback<com.norravia.olx.api.smaug.model.Location> reverseGeocodeCallback(final Location
                                                                                          deviceLocation) {
        return new Callback<com.norravia.olx.api.smaug.model.Location>() {

            @Override
            public void success(com.norravia.olx.api.smaug.model.Location newLocationFromDevice, Response
                    response) {
                // A reply without a city is not posted, so the cached location stays as it was.
                // The coordinates are logged with an exception instead.
                if (newLocationFromDevice.getCity() != null) {
                    Tracking.onCityLocationChanged(true);
                    EventBus.getDefault().post(new ResolvedLocation(newLocationFromDevice));
                } else {
                    CrashReporter.logMessage("lat: " + deviceLocation.getLatitude() + "long: " + deviceLocation.getLongitude());
                    CrashReporter.logException(new Exception("Invalid ResolvedLocation"));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CrashReporter.logMessage("lat: " + deviceLocation.getLatitude() + "long: " + deviceLocation.getLongitude());
                CrashReporter.logException(new Exception("Can't resolve location", error.getCause()));
            }
        };
    }

    private Callback<com.norravia.olx.api.smaug.model.Location> deeplinkCallback(final String url) {
        return new Callback<com.norravia.olx.api.smaug.model.Location>() {

            @Override
            public void success(com.norravia.olx.api.smaug.model.Location newLocationFromDevice, Response response) {
                // The URL is cleared first, so the DeeplinkLocationEvent posted next finds no URL
                // and starts no new lookup. A failure keeps the URL, so a later event retries.
                UserSession.setDeeplinkUrl(null);
                EventBus.getDefault().post(new ResolvedLocation(newLocationFromDevice));
                EventBus.getDefault().post(new DeeplinkLocationEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                CrashReporter.logMessage("deeplink url: " + url);
                CrashReporter.logException(new Exception("Can't resolve location from URL"));
            }
        };
    }
}
