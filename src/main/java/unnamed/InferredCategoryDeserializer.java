/*
 * Gson deserializer that extracts a category inferred from a search response. The context first
 * deserializes the whole element as PaginatedItems. The code then scans the metadata filters for
 * the first filter named "parentcategory" that has at least one value.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.api.smaug.model.InferredCategory;
import com.norravia.olx.api.smaug.model.Metadata;
import com.norravia.olx.api.smaug.model.PaginatedItems;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class InferredCategoryDeserializer implements JsonDeserializer<InferredCategory> {
    @Override
    public InferredCategory deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseInferredCategory(jsonElement, type, jsonDeserializationContext);
    }

    public InferredCategory parseInferredCategory(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // This uses the context, so PaginatedItems is read with whatever adapters Gson has
        // registered for that type.
        PaginatedItems paginatedItems = context.deserialize(jsonElement, PaginatedItems.class);
        if (paginatedItems != null && paginatedItems.getMetadata() != null) {
            Metadata metadata = paginatedItems.getMetadata();
            if (metadata.getFilters() != null) {
                ArrayList<Filter> filters = metadata.getFilters();
                // An empty filter list returns null at once, the same result as a scan that finds
                // no match.
                if (filters.isEmpty()) {
                    return null;
                }
                for (Filter filter : filters) {
                    if ("parentcategory".equals(filter.getName())) {
                        if (filter.getValue() != null && !filter.getValue().isEmpty()) {
                            // Only the first value's id is used, converted with Long.valueOf. The
                            // name stored is always the literal "parentcategory".
                            return new InferredCategory(Long.valueOf(((FilterValue) filter.getValue().get(0)).getId()), filter.getName());
                        }
                    }
                }
            }
        }
        // Null is also returned when there is no metadata, no filter list, or no matching filter
        // with values.
        return null;
    }
}
