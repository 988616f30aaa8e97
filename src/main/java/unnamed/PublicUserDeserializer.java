/*
 * Gson deserializer that builds a PublicUser from a user JSON object. It fills in the id, a
 * display name, the facebookId and an image URI, and skips each one whose key is absent.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.norravia.olx.model.PublicUser;

import java.lang.reflect.Type;

public class PublicUserDeserializer implements JsonDeserializer<PublicUser> {

    @Override
    public PublicUser deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        return parsePublicUser(jsonElement, type, context);

    }

    public PublicUser parsePublicUser(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        PublicUser.Builder userBuilder = new PublicUser.Builder();
        // A root that is not a JSON object throws ClassCastException.
        JsonObject userObj = (JsonObject) jsonElement;
        JsonElement idElement = userObj.get("id");
        if (idElement != null) {
            userBuilder.id(idElement.getAsString());
        }

        JsonElement publicNameElement = userObj.get("publicName");
        // publicName wins, and username is used only when publicName is absent.
        // {"publicName":"Shop","username":"shop_1"} gives "Shop". A publicName present as JSON
        // null is not treated as absent.
        if (publicNameElement == null) {
            JsonElement simpleUsernameElement = userObj.get("username");
            if (simpleUsernameElement != null) {
                userBuilder.displayName(simpleUsernameElement.getAsString());
            }
        } else {
            userBuilder.displayName(publicNameElement.getAsString());
        }

        JsonElement facebookIdElement = userObj.get("facebookId");
        if (facebookIdElement != null) {
            userBuilder.facebookId(facebookIdElement.getAsString());
        }

        JsonElement imageElement = userObj.get("image");

        // Unlike the other keys, an explicit JSON null image is skipped. A present image object
        // without "uri" leaves the URI unset.
        if (imageElement != null && !imageElement.isJsonNull()) {
            // getAsJsonObject throws IllegalStateException when "image" is not an object.
            JsonObject imageObject = imageElement.getAsJsonObject();
            JsonElement imageUrl = imageObject.get("uri");
            if (imageUrl != null) {
                userBuilder.imageUri(imageUrl.getAsString());
            }
        }

        return userBuilder.build();

    }
}
