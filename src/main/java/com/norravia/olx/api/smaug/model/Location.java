package com.norravia.olx.api.smaug.model;

import android.text.TextUtils;

import com.norravia.olx.api.APIResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a location as a tree: this node is the country, children[0] is the state, its children[0]
 * the city, and the city's children[0] the neighbourhood. The private get/set helpers walk only
 * the first child at each level.
 */
public class Location extends APIResponse implements Serializable {

    private String id;
    private String name;
    private String url;
    private String type;
    private String abbreviation;
    private LocationFlags flags;
    private Coordinates coordinates;
    private List<Location> children;

    public Location() {
        super();
    }

    /**
     * Allows to construct a Location
     * object quickly by chaining the 
     * required parameters. The tree is only
     * built when all three parameters are non-null.
     *
     * Usage:
     * 
     * new Location(Country, State, City)
     */
    public Location(Country country, State state, City city) {
        // All three must be non-null; otherwise every field stays null, including children, and
        // the tree getters return null.
        if (country != null && state != null && city != null) {
            id = String.valueOf(country.getId());
            name = country.getName();
            url = country.getUrl();
            flags = country.getFlags();

            // init children list
            this.children = new ArrayList<Location>();
            // build state location
            Location locationState = new Location();
            locationState.setId(String.valueOf(state.getId()));
            locationState.setName(state.getName());
            locationState.setUrl(state.getUrl());
            locationState.setFlags(state.getFlags());
            locationState.children = new ArrayList<Location>();
            // build city location
            Location locationCity = new Location();
            locationCity.setId(String.valueOf(city.getId()));
            locationCity.setName(city.getName());
            locationCity.setUrl(city.getUrl());
            locationCity.setFlags(city.getFlags());
            locationCity.setCoordinates(city.getCoordinates());
            locationCity.children = new ArrayList<Location>();
            // The top-level coordinates come from the city, so the country node and the city node
            // carry the same coordinates.
            this.coordinates = city.getCoordinates();
            // assemble the tree
            locationState.children.add(locationCity);
            this.children.add(locationState);
        }
    }

    public Country getCountry() {
        // The id is parsed as an integer, so a null or non-numeric id throws NumberFormatException
        // here.
        return new Country(Integer.valueOf(id), name, url, flags);
    }

    /**
     * Returns the state of this location.
     *
     * Do note that using this method does
     * rely on you having on your object a tree
     * location of Location objects.
     * 
     * @return State or null if no state 
     */
    public State getState() {
        Location loc = getLocationState();
        // An empty state id returns null instead of failing in Integer.valueOf.
        if (loc != null && !TextUtils.isEmpty(loc.getId())) {
            // The flags passed in are the state node's own flags.
            return new State(Integer.valueOf(loc.getId()), loc.getName(), loc.getUrl(), loc.getFlags());
        } else {
            return null;
        }
    }

    private boolean hasChildren() {
        return (children != null) && (children.size() > 0);
    }

    /**
     * Returns the city of this location.
     *
     * Do note that using this method does
     * rely on you having on your object a tree
     * location of Location objects.
     *
     * @return City or null if no city. Any exception while building it, such as an unparsable id, is swallowed in this method
     */
    public City getCity() {
        Location loc = getLocationCity();
        City city = null;
        if (loc != null) {
            try {
                // The exception from a null or non-numeric city id is swallowed and null is
                // returned.
                city = new City(Integer.valueOf(loc.getId()), loc.getName(), loc.getUrl(), loc.getFlags(), loc.getCoordinates());
            } catch (Exception ex) {
                //we don't do anything
            }
        }
        return city;
    }

    public void setCity(City city) {
        setLocationCity(city);
    }

    public void setNeighbourhood(Neighbourhood neighbourhood) {
        setLocationNeighbourhood(neighbourhood);
    }

    /**
     * Get Neighborhood from tree
     * @return Neighborhood
     */
    public Neighbourhood getNeighborhood() {
        Location loc = getLocationNeighborhood();
        if(loc != null) {
            // Unlike getCity, a non-numeric neighbourhood id throws here.
            return new Neighbourhood(Integer.valueOf(loc.getId()), loc.getName(), loc.getUrl(), loc.getAbbreviation(), loc.getType());
        }
        return null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAbbreviation() {
        return this.abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public LocationFlags getFlags() {
        return this.flags;
    }

    public void setFlags(LocationFlags flags) {
        this.flags = flags;
    }

    public List<Location> getChildren() {
        return this.children;
    }
    
    public void setChildren(List<Location> children) {
        this.children = children;
    }

    private Location getLocationState() {
        if (hasChildren()) return children.get(0);
        return null;
    }

    private Location getLocationCity() {
        Location locState = getLocationState();
        Location locCity = null;
        if (locState != null && locState.hasChildren()) {
            locCity = locState.getChildren().get(0);
        }
        return locCity;
    }

    private void setLocationCity(City city) {
        Location newLocCity = new Location();
        newLocCity.setId(String.valueOf(city.getId()));
        newLocCity.setName(city.getName());
        newLocCity.setUrl(city.getUrl());
        newLocCity.setFlags(city.getFlags());
        newLocCity.setCoordinates(city.getCoordinates());
        // The new city starts with no children, so any neighbourhood under the replaced city is
        // gone.
        newLocCity.children = new ArrayList<>();
        Location locState = getLocationState();
        // This only replaces an existing city. If the state has no city yet, or there is no state,
        // nothing is added.
        if (locState != null && locState.hasChildren()) {
            locState.getChildren().set(0, newLocCity);
        }
    }
    
    private void setLocationNeighbourhood(Neighbourhood neighbourhood){
        Location neighbourhoodLocation = new Location();
        neighbourhoodLocation.setId(String.valueOf(neighbourhood.getId()));
            neighbourhoodLocation.setName(neighbourhood.getName());
            neighbourhoodLocation.setUrl(neighbourhood.getUrl());
            neighbourhoodLocation.children = new ArrayList<Location>();
            Location city = getLocationCity();
            // This replaces the neighbourhood at index 0, which getNeighborhood reads, or adds
            // one if the city has none yet.
            if(city!=null) {
                if (city.hasChildren()) {
                    city.getChildren().set(0, neighbourhoodLocation);
                } else {
                    city.getChildren().add(neighbourhoodLocation);
                }
            }
    }

    private Location getLocationNeighborhood() {
        Location locCity = getLocationCity();
        Location locNeighborhood = null;
        if (locCity != null && locCity.hasChildren()) {
            locNeighborhood = locCity.getChildren().get(0);
        }
        return locNeighborhood;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Location location = (Location) o;
        // Equality rests on the city id alone. Country and state are not compared.
        City city = getCity();
        City otherCity = location.getCity();
        if (city == null || otherCity == null) return false;
        return city.getId() == otherCity.getId();
    }

    @Override
    public int hashCode() {
        City city = getCity();
        return city != null ? String.valueOf(city.getId()).hashCode() : 0;
    }
}
