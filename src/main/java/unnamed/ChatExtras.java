package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value data a chat conversation and its messages carry (item id, country id ...). It travels
 * in each message as JSON.
 */
public class ChatExtras extends HashMap<String, String> {

    public static final String NAMESPACE = "urn:xmppchat:extras";

    public ChatExtras() {
    }

    public ChatExtras(String json) {
        if (json != null && !json.isEmpty()) {
            Map<String, String> values = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            if (values != null) {
                putAll(values);
            }
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
