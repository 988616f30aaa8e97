/*
 * Holds a listing item: twenty Property values, two Store collections (optionals and images) and
 * nested city, state and country models. Only the twenty properties cross the Parcel, written by
 * writeToParcel and read back in the same order by the Parcel constructor. The stores and nested
 * models stay as the field initializers created them. describe prints the twenty properties as
 * "name: value" lines and needs the numeric and boolean ones to be set.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import com.norravia.olx.models.DLCity;
import com.norravia.olx.models.DLCountry;
import com.norravia.olx.models.DLImage;
import com.norravia.olx.models.DLOptional;
import com.norravia.olx.models.DLState;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;

import java.util.Date;

public class BaseDLItem extends Model {
    @Override
    public final String describe() {
        StringBuilder result = new StringBuilder("");
            // intValue, doubleValue and booleanValue unbox itemId, price, parentCategoryId,
            // categoryId, commentsCount, isFavorite, latitude and longitude, so a null in any of
            // them throws NullPointerException.
            result.append("itemId: ").append(itemId.get().intValue()).append("\n");
            result.append("title: ").append(title.get()).append("\n");
            result.append("description: ").append(description.get()).append("\n");
            // date is appended through Date.toString, or as "null" when unset.
            result.append("date: ").append(date.get()).append("\n");
            result.append("price: ").append(price.get().doubleValue()).append("\n");
            result.append("parentCategoryId: ").append(parentCategoryId.get().intValue()).append("\n");
            result.append("categoryId: ").append(categoryId.get().intValue()).append("\n");
            result.append("categoryName: ").append(categoryName.get()).append("\n");
            result.append("phone: ").append(phone.get()).append("\n");
            result.append("username: ").append(username.get()).append("\n");
            result.append("postCurrency: ").append(postCurrency.get()).append("\n");
            result.append("preCurrency: ").append(preCurrency.get()).append("\n");
            result.append("commentsCount: ").append(commentsCount.get().intValue()).append("\n");
            result.append("displayPrice: ").append(displayPrice.get()).append("\n");
            result.append("isFavorite: ").append(isFavorite.get().booleanValue()).append("\n");
            result.append("zipcode: ").append(zipcode.get()).append("\n");
            result.append("neighborhood: ").append(neighborhood.get()).append("\n");
            result.append("latitude: ").append(latitude.get().doubleValue()).append("\n");
            result.append("longitude: ").append(longitude.get().doubleValue()).append("\n");
            result.append("videoUrl: ").append(videoUrl.get()).append("\n");

        return result.toString();
    }

    /**
     * The two stores and three nested models are neither described nor parceled.
     */
    private Store<DLOptional> optionals = new Store<DLOptional>();
    private Store<DLImage> images = new Store<DLImage>();
    private DLCity city = new DLCity();
    private DLState state = new DLState();
    private DLCountry country = new DLCountry();

    private Property<Integer> itemId = new Property<Integer>();
    private Property<String> title = new Property<String>();
    private Property<String> description = new Property<String>();
    private Property<Date> date = new Property<Date>();
    private Property<Double> price = new Property<Double>();
    private Property<Integer> parentCategoryId = new Property<Integer>();
    private Property<Integer> categoryId = new Property<Integer>();
    private Property<String> categoryName = new Property<String>();
    private Property<String> phone = new Property<String>();
    private Property<String> username = new Property<String>();
    private Property<String> postCurrency = new Property<String>();
    private Property<String> preCurrency = new Property<String>();
    private Property<Integer> commentsCount = new Property<Integer>();
    private Property<String> displayPrice = new Property<String>();
    private Property<Boolean> isFavorite = new Property<Boolean>();
    private Property<String> zipcode = new Property<String>();
    private Property<String> neighborhood = new Property<String>();
    private Property<Double> latitude = new Property<Double>();
    private Property<Double> longitude = new Property<Double>();
    private Property<String> videoUrl = new Property<String>();

    public BaseDLItem(){
    	super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId.get() == null ? 0 : itemId.get());
        dest.writeString(title.get());
        dest.writeString(description.get());
        // writeValue records the value's type ahead of it, so a null date is written as a null
        // marker and a Date goes through Java serialization.
        dest.writeValue(date.get());
        // Null price, latitude and longitude become 0.0, and null Integers become 0.
        dest.writeDouble(price.get() == null ? 0 : price.get());
        dest.writeInt(parentCategoryId.get() == null ? 0 : parentCategoryId.get());
        dest.writeInt(categoryId.get() == null ? 0 : categoryId.get());
        dest.writeString(categoryName.get());
        dest.writeString(phone.get());
        dest.writeString(username.get());
        dest.writeString(postCurrency.get());
        dest.writeString(preCurrency.get());
        dest.writeInt(commentsCount.get() == null ? 0 : commentsCount.get());
        dest.writeString(displayPrice.get());
        // Comparing with true unboxes isFavorite, so it must be set; true is written as 1 and
        // false as 0.
        dest.writeInt(isFavorite.get() == true ? 1 : 0);
        dest.writeString(zipcode.get());
        dest.writeString(neighborhood.get());
        dest.writeDouble(latitude.get() == null ? 0 : latitude.get());
        dest.writeDouble(longitude.get() == null ? 0 : longitude.get());
        dest.writeString(videoUrl.get());
    }

    /**
     * Reads must stay in writeToParcel's order: an int, two strings, the date value, a double, two
     * ints, five strings, an int, a string, the favorite int, two strings, two doubles and a
     * string.
     */
    protected BaseDLItem(Parcel in) {
        this();
        itemId.set(in.readInt());
        title.set(in.readString());
        description.set(in.readString());
        // readValue returns whatever type writeValue tagged, here a Date or null, and the cast
        // accepts both; the class loader passed is the one that loaded Date.
        date.set((Date)in.readValue(Date.class.getClassLoader()));
        price.set(in.readDouble());
        parentCategoryId.set(in.readInt());
        categoryId.set(in.readInt());
        categoryName.set(in.readString());
        phone.set(in.readString());
        username.set(in.readString());
        postCurrency.set(in.readString());
        preCurrency.set(in.readString());
        commentsCount.set(in.readInt());
        displayPrice.set(in.readString());
        // Only 1 reads back as true; any other int gives false.
        isFavorite.set(in.readInt() == 1 ? true : false);
        zipcode.set(in.readString());
        neighborhood.set(in.readString());
        latitude.set(in.readDouble());
        longitude.set(in.readDouble());
        videoUrl.set(in.readString());
    }
}
