/*
 * Gson serializer that writes a category as a JSON object of its own fields, nesting its parent
 * category under "parentCategory" by calling itself again. A null category gives an empty object,
 * not JSON null.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.norravia.olx.api.smaug.model.Category;

import java.lang.reflect.Type;

public class CategorySerializer implements JsonSerializer<Category> {

    @Override
    public JsonElement serialize(final Category category, final Type type, final JsonSerializationContext jsonSerializationContext) {
        return serializeCategory(category, type, jsonSerializationContext);
    }

    public JsonElement serializeCategory(final Category category, final Type type, final JsonSerializationContext jsonSerializationContext) {
        final JsonObject json = new JsonObject();

        if(category != null) {
            json.addProperty("name", category.getName());
            json.addProperty("trName", category.getTrName());
            json.addProperty("id", category.getId());
            json.addProperty("counter", category.getCounter());
            json.addProperty("parentId", category.getParentId());
            json.addProperty("parentName", category.getParentName());

            // The nesting stops when there is no parent or the parent has the same id as the
            // category. For example, a category with id 5 whose parent also has id 5 gets no
            // parentCategory entry and cannot recurse into itself.
            if (category.getParentCategory() != null && category.getParentCategory().getId() != category.getId()) {
                json.add("parentCategory", serializeCategory(category.getParentCategory(), type, jsonSerializationContext));
            }
        }

        return json;
    }
}
