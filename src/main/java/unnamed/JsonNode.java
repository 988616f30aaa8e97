/*
 * Builds a JSON tree from nodes that are each either an object (named child nodes) or an array
 * (plain values in a JSONArray), and turns it into text on toString. Object nodes serialize their
 * children recursively into a fresh JSONObject.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object or array the tracking buffer builds its payload in.
 */
public class JsonNode {
    /**
     * Exactly one of fields and array is set, chosen by the factory method; the other stays null,
     * so put and get work only on object nodes and add only on array nodes.
     */
    private final Map<String, JsonNode> fields;
    private final JSONArray array;

    private JsonNode(Map<String, JsonNode> fields, JSONArray array) {
        this.fields = fields;
        this.array = array;
    }

    public static JsonNode createObject() {
        return new JsonNode(new HashMap<String, JsonNode>(), null);
    }

    public static JsonNode createArray() {
        return new JsonNode(null, new JSONArray());
    }

    public void put(String name, JsonNode value) {
        fields.put(name, value);
    }

    public JsonNode get(String name) {
        return fields.get(name);
    }

    public void add(Object value) {
        array.put(value);
    }

    @Override
    public String toString() {
        if (array != null) {
            return array.toString();
        }
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, JsonNode> field : fields.entrySet()) {
                JsonNode value = field.getValue();
                // An array child goes in as its JSONArray; an object child is turned into text by
                // its own toString and parsed back into a JSONObject, so nesting is serialized
                // depth first.
                object.put(field.getKey(), value.array != null ? value.array : new JSONObject(value.toString()));
            }
        } catch (JSONException e) {
            // The checked JSONException from put or parsing is rethrown unchecked, so toString
            // itself can throw.
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
