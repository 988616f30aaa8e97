/*
 * Gson deserializer that builds a Status from a JSON value, copying the value in as a string only
 * when the element is a primitive.
 */
package com.norravia.smaug.api.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.norravia.smaug.api.model.Status;

import java.lang.reflect.Type;

public class StatusDeserializer implements JsonDeserializer<Status> {

    @Override
    public Status deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        Status status = new Status();

        // Objects, arrays and JSON null yield a Status whose status was never set.
        if (element.isJsonPrimitive()) {
            status.setStatus(element.getAsString());
        }

        return status;
    }
}
