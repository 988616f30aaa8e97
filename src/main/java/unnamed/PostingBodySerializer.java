/*
 * Gson serializer that flattens a posting body into one JSON object. It writes device and push
 * identifiers first, then the ad's fields, the category ids, the image list, and every optional
 * field as a top-level string property. A null body gives an empty object.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.norravia.olx.api.jarvis.model.JarvisImage;
import com.norravia.olx.api.jarvis.model.PostingBody;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class PostingBodySerializer implements JsonSerializer<PostingBody> {

    @Override
    public JsonElement serialize(final PostingBody postingBody, final Type type, final JsonSerializationContext jsonSerializationContext) {
        return serializeBody(postingBody, type, jsonSerializationContext);
    }

    public JsonElement serializeBody(final PostingBody postingBody, final Type type, final JsonSerializationContext jsonSerializationContext) {
        final JsonObject json = new JsonObject();

        if (postingBody != null) {
            // Device properties are added before the body fields. Because JsonObject.addProperty
            // replaces an existing member, a later field or optional with the same key, such as
            // "pushId", overwrites the device value.
            addDeviceProperties(json);

            json.addProperty("appId", postingBody.getAppId());
            json.addProperty("price", postingBody.getPrice());
            json.addProperty("currency_type", postingBody.getCurrencyType());
            json.addProperty("latitude", postingBody.getLatitude());
            json.addProperty("longitude", postingBody.getLongitude());
            json.addProperty("userId", postingBody.getUserId());
            json.addProperty("title", postingBody.getTitle());

            // The category id is sent as parentCategoryId and the subcategory id as categoryId.
            // Each is left out when null instead of being written as JSON null.
            if (postingBody.getCategoryId() != null) {
                json.addProperty("parentCategoryId", postingBody.getCategoryId());
            }

            if (postingBody.getSubcategoryId() != null) {
                json.addProperty("categoryId", postingBody.getSubcategoryId());
            }

            //adding images to the json
            final List<JarvisImage> images = postingBody.getImages();
            final JsonArray array = new JsonArray();
            for (int i = 0; i < images.size(); i++) {
                array.add(new JsonPrimitive(images.get(i).getId()));
            }
            // The images go through the Gson context, so their JSON shape follows whatever adapter
            // Gson uses for JarvisImage.
            json.add("images", jsonSerializationContext.serialize(images));

            //adding optionals to the json
            final Map<String, String> optionals = postingBody.getOptionals();
            if (optionals != null && !optionals.isEmpty()) {
                // Each optional becomes a top-level key: an entry "condition" to "new" adds
                // "condition":"new". A key equal to a fixed field such as "title" replaces that
                // field.
                for (Map.Entry<String, String> entry : optionals.entrySet()) {
                    json.addProperty(entry.getKey(), entry.getValue());
                }
            }
        }

        return json;
    }

    public void addDeviceProperties(final JsonObject json) {
        final String postingDeviceId = UserSession.getAdvertisingId();
        // The local named postingDeviceTrackingEnabled holds the opt-out flag and is written as
        // advertisingOptOut. deviceInstallationId is taken from Analytics.getAdvertiserId.
        final boolean postingDeviceTrackingEnabled = UserSession.isAdvertisingOptOut();
        final String pushId = PushNotificationHelper.getNamedUserId();
        final String deviceInstallationId = Analytics.getAdvertiserId();
        final String urbanAirshipId = PushNotificationHelper.getChannelId();

        json.addProperty("pushId", pushId);
        json.addProperty("advertisingId", postingDeviceId);
        json.addProperty("deviceInstallationId", deviceInstallationId);
        json.addProperty("advertisingOptOut", postingDeviceTrackingEnabled);
        json.addProperty("urbanAirshipId", urbanAirshipId);
    }
}
