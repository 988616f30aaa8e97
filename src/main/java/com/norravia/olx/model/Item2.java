/*
 * Bridges Smaug's Item and the older screens. The Item constructor copies contact data, price,
 * status, date, coordinates, state and city, the three category levels and photo URLs, filling in
 * defaults where Smaug sends nothing. A new ad is built with the empty constructor and setters,
 * collecting local images and form fields, and toItem turns it back into a Smaug Item through a
 * Gson tree. The Listable methods derive map pins, a legacy status code, a GeoPoint and a one-line
 * description from the same fields.
 */
package com.norravia.olx.model;

import com.google.android.maps.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.smaug.model.City;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.smaug.model.State;
import com.norravia.olx.util.Listable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An ad as the older screens use it: one read from Smaug (from), or the new ad being posted with
 * its photos and form fields.
 */
public class Item2 implements Serializable, Listable {

    /**
     * Zero on a new ad, since only the Item constructor sets it.
     */
    private long id;
    private String title;
    private String description;
    private String phone;
    private String email;
    private String displayPrice;
    private String address;
    private String posterId;
    private String posterName;
    private boolean favorite;
    private String thumbnail;
    /**
     * 1 when the Smaug status is open, otherwise 0, so a new ad reads as 0.
     */
    private int status;
    private Date date;
    private SmaugCategory parentCategory;
    private SmaugCategory category;
    private SmaugCategory subCategory;
    private AdLocation location;
    private String printableLocation;
    /**
     * Latitude and longitude stay 0.0 when Smaug sends no coordinates.
     */
    private double latitude;
    private double longitude;
    /**
     * photos holds Smaug image URLs and images holds local files of a new ad; both lists start
     * empty so their getters never give null.
     */
    private ArrayList<String> photos = new ArrayList<String>();
    private ArrayList<AdImage> images = new ArrayList<AdImage>();
    private ArrayList<AdField> fields = new ArrayList<AdField>();

    public Item2() {
    }

    /**
     * The older screens' copy of an ad read from Smaug.
     */
    public Item2(Item item) {
        Item2 item2 = this;
        item2.id = item.getId();
        item2.title = item.getTitle();
        item2.description = item.getDescription();
        item2.phone = item.getPhone();
        item2.email = item.getContactEmail();
        // A missing price leaves displayPrice null.
        item2.displayPrice = item.getPrice() == null ? null : item.getPrice().getDisplayPrice();
        item2.address = item.getStreetAddress();
        item2.posterId = item.getUser() == null ? null : item.getUser().getUserId();
        item2.posterName = item.getContactName();
        item2.favorite = item.isFavorite();
        item2.thumbnail = item.getThumbnail();
        // A missing status counts as closed.
        item2.status = item.getStatus() != null && item.getStatus().isOpen() ? 1 : 0;
        item2.date = item.getDate() == null ? null : item.getDate().getJavaDate();
        item2.printableLocation = item.getDisplayLocation();
        if (item.getCoordinates() != null) {
            item2.latitude = item.getCoordinates().getLatitude();
            item2.longitude = item.getCoordinates().getLongitude();
        }
        // A location is always built, and it takes the coordinates copied above, so an ad without
        // coordinates gets 0,0 on both the location and its city.
        item2.location = new AdLocation();
        item2.location.setCoordinates(item2.latitude, item2.longitude);
        Location place = item.getLocation();
        // State and city are copied independently; either may be missing.
        if (place != null && place.getState() != null) {
            item2.location.setState(new State(place.getState().getId(), place.getState().getName()));
        }
        if (place != null && place.getCity() != null) {
            item2.location.setCity(new City(place.getCity().getId(), place.getCity().getName(), item2.latitude, item2.longitude));
        }
        // Worked example: level-1 id 5 and category 52 give category 5, parentCategory 5 and
        // subCategory 52; without a level-1 id, all three end up as 52.
        if (item.getCategory() != null) {
            item2.subCategory = new SmaugCategory(item.getCategory().getId());
        }
        item2.category = item.getCategoryLevel1Id() != null
                ? new SmaugCategory(item.getCategoryLevel1Id()) : item2.subCategory;
        item2.parentCategory = item2.category;
        // Without images, photos stays empty.
        if (item.getImages() != null) {
            for (Image image : item.getImages()) {
                item2.photos.add(image.getUrl());
            }
        }
    }

    public long getId() {
        return id;
    }

    /**
     * Same value as getId.
     */
    public long getItemId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getPosterName() {
        return posterName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * The new ad as Smaug's addItem takes it: title, description, location name, contact e-mail
     * and category with its parent.
     */
    public Item toItem() {
        // Gson reads this tree into an Item, so any Item field not added here keeps Gson's
        // default.
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("description", description);
        json.addProperty("phone", phone);
        JsonObject place = new JsonObject();
        // With no location the name is added as JSON null.
        place.addProperty("name", location == null ? null : location.getName());
        json.add("location", place);
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        json.add("user", user);
        JsonObject categoryJson = new JsonObject();
        // An ad without a category still sends a category object, only empty.
        if (category != null) {
            categoryJson.addProperty("id", category.getId());
        }
        if (parentCategory != null) {
            categoryJson.addProperty("parentId", parentCategory.getId());
        }
        json.add("category", categoryJson);
        return new Gson().fromJson(json, Item.class);
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 1 while the ad is online.
     */
    public int getStatus() {
        return status;
    }

    public Date getJavaDate() {
        return date;
    }

    public SmaugCategory getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(SmaugCategory parentCategory) {
        this.parentCategory = parentCategory;
    }

    public SmaugCategory getCategory() {
        return category;
    }

    public void setCategory(SmaugCategory category) {
        this.category = category;
    }

    /**
     * The second level category of an ad read from Smaug; the category when there is none.
     */
    public SmaugCategory getSubCategory() {
        return subCategory == null ? category : subCategory;
    }

    public AdLocation getLocation() {
        return location;
    }

    public void setLocation(AdLocation location) {
        this.location = location;
    }

    /**
     * Same effect as setLocation.
     */
    public void setAdLocation(AdLocation location) {
        this.location = location;
    }

    public String getPrintableLocation() {
        // Smaug's display location wins; a new ad falls back to its AdLocation's display name, and
        // the result is null when both are missing.
        return printableLocation != null || location == null ? printableLocation : location.getDisplayName();
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public ArrayList<AdImage> getImages() {
        return images;
    }

    public ArrayList<AdField> getFields() {
        return fields;
    }

    /**
     * Fields keep the order in which they were added.
     */
    public void addField(AdField field) {
        fields.add(field);
    }

    public void clearFields() {
        fields.clear();
    }

    /**
     * The map pin of the parent category, as a drawable name.
     */
    @Override
    public String getParentCategoryPin() {
        // Worked example: parent category id 3 gives "pin_3".
        return parentCategory == null ? "pinred" : "pin_" + parentCategory.getId();
    }

    /**
     * 0 while the ad is online, 2 once it is gone.
     */
    @Override
    public int getDeprecatedStatus() {
        // Worked example: status 1 gives 0, and status 0 gives 2.
        return status == 1 ? 0 : 2;
    }

    @Override
    public GeoPoint getGeoPoint() {
        // GeoPoint takes microdegrees; the int cast truncates toward zero, dropping anything below
        // a millionth of a degree.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    /**
     * The description's first line, at most 100 characters.
     */
    @Override
    public String getShortDescription() {
        if (description == null) {
            return null;
        }
        // A limit of 2 splits only at the first newline; "Bike\nGood shape" gives "Bike".
        String line = description.split("\n", 2)[0];
        // A 150-character first line is cut to its first 100 characters.
        return line.length() > 100 ? line.substring(0, 100) : line;
    }
}
