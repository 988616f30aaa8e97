/*
 * Describes an ad listing as one contract covering identity, title, location, category, price,
 * images, status flags, contact, dates and paid products. Lists, click callbacks and URL building
 * can therefore work on any implementation; DeviceInfo.buildItemUrl, ItemClickListener and
 * RelatedAdListener all take this type. The nested ItemJsonAdapter lets Gson store an ItemData
 * together with its concrete class name and rebuild that class later. For plain JSON without a
 * class name it falls back to Item.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.smaug.model.CategoryOptional;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Date;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.Price;
import com.norravia.olx.api.smaug.model.Status;
import com.norravia.olx.api.smaug.model.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public interface ItemData {
    boolean shouldRefreshStatus();
    void setStatusShouldRefresh(boolean refresh);
    long getUpdateDate();
    void setUpdateDate(long timestamp);

    Long getId();
    void setId(long id);

    Long getTrackableId();
    String getRequestId();
    String getSecurityKey();
    void setSecurityKey(String key);

    String getTitle();
    String getTitleCustom();
    void setTitle(String title);

    /**
     * DeviceInfo.buildItemUrl needs at least one slash in this slug and keeps only the part from
     * the last slash.
     */
    String getSlug();

    String getImageColor();

    String getDisplayLocation();
    String getCountryName();
    String getStateName();
    String getCityName();
    String getNeighborhoodName();
    void setDisplayLocation(String location);
    Integer getCountryId();
    Integer getCityId();
    Location getLocation();
    Coordinates getCoordinates();

    Integer getCategoryLevel1Id();
    Integer getCategoryLevel1TrackingId();
    Integer getCategoryLevel2Id() ;
    Integer getCategoryLevel2TrackingId();
    String getCategoryLevel1Name();
    String getCategoryLevel2Name();
    String getCategoryLevel2TrName();

    String getDisplayPrice();
    String getPriceAmount();
    void setPrice(Price price);
    boolean isNegotiable();

    int getImagesCount();
    String getFirstImageUrl();
    List<Image> getImages();

    boolean isSold();
    boolean isItemPending();
    boolean isDraft();
    boolean isUploading();
    boolean isFailed();
    boolean isFeatured();
    boolean hasPaidBumpUp();
    boolean isFeed();

    String getStatusName();
    AdStatus.AdStatusType.StatusKind.AuthenticatedStatus getAuthenticatedStatus();

    String getContactEmail();
    void setContactEmail(String email);
    String getContactName();

    Status getStatus();
    void setStatus(Status status);

    String getUserId();
    void setRotation(int rotation);

    void setThumbnail(String thumbnailUrl);
    String getThumbnail();

    Date getDate();
    Long getDateInMilliseconds();
    Date getBumpUpDate();

    /**
     * Getter for the product the user is currently trying to buy with the ad
     * @return ProductsPackage - currently selected product package
     */
    ProductsPackage getCurrentPackage();

    User getUser();

    /**
     * Pairs with getCurrentPackage to hold the product package being bought for this ad.
     */
    void setCurrentPackage(ProductsPackage productsPackage);

    ArrayList<CategoryOptional> getOptionals();

    int getDistance();

    Long getAblId();

    boolean isBumpable();

    void setIsBumpable(boolean isBumpable);
    /**
     * @return true, if Item can be promoted with a paid product
     */
    boolean canBuyFeature();

    ArrayList<BundleProductsPackage> getPurchasedBundles();

    void setPurchasedBundles(ArrayList<BundleProductsPackage> bundles);

    boolean isMonetizable();

    void setIsMonetizable(boolean isMonetizable);

    /**
     * Gson adapter for the interface type. Both overrides forward to the public helpers below, and
     * serialize casts its source to ItemData.
     */
    class ItemJsonAdapter implements JsonDeserializer, JsonSerializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeItem(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeItem((ItemData) src, typeOfSrc, context);
        }

        public JsonElement serializeItem(ItemData src, Type typeOfSrc, JsonSerializationContext context) {
            // Wraps the item as an object with "CLASSNAME", holding the canonical class name, and
            // "INSTANCE", holding the serialized fields, so deserializeItem can pick the concrete
            // class.
            JsonObject retValue = new JsonObject();
            String className = src.getClass().getCanonicalName();
            retValue.addProperty("CLASSNAME", className);
            // The context serializes the instance by its runtime class, so fields of the
            // implementation are kept.
            JsonElement elem = context.serialize(src);
            retValue.add("INSTANCE", elem);
            return retValue;
        }


        public ItemData deserializeItem(JsonElement p_Json, Type p_TypeOfT, JsonDeserializationContext p_Context) throws JsonParseException {
            // Input must be a JSON object; Gson's getAsJsonObject throws IllegalStateException
            // otherwise.
            JsonObject jsonObject = p_Json.getAsJsonObject();
            Class klass;
            if (jsonObject.has("CLASSNAME"))
                try {
                    String className = ((JsonPrimitive) jsonObject.get("CLASSNAME")).getAsString();
                    // Loads the named class through the ItemData class loader without running its
                    // static initializers.
                    klass = Class.forName(className, false, ItemData.class.getClassLoader());
                    // Only classes implementing ItemData are accepted; any other named class
                    // raises JsonParseException.
                    if (!ItemData.class.isAssignableFrom(klass)) {
                        throw new JsonParseException("Class " + className + " is not an ItemData");
                    }
                } catch (ClassNotFoundException e) {
                    // A class that cannot be found surfaces as a JsonParseException carrying the
                    // lookup message.
                    throw new JsonParseException(e.getMessage());
                }
            else {
                // Without CLASSNAME the type defaults to Item: a wrapper holding INSTANCE is
                // unwrapped, and a bare object is read as an Item directly.
                klass = Item.class;
                if (!jsonObject.has("INSTANCE")) {
                    return p_Context.deserialize(jsonObject, klass);
                }
            }

            // Deserializes the wrapped INSTANCE as the class chosen above.
            return p_Context.deserialize(jsonObject.get("INSTANCE"), klass);
        }
    }
}
