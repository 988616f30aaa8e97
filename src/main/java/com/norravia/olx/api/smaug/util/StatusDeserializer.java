/*
 * Gson deserializer that turns a JSON primitive into a Status holding its string form. An object,
 * array or JSON null gives an empty Status instead of an error.
 */
package com.norravia.olx.api.smaug.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.norravia.olx.api.smaug.model.Status;

import java.lang.reflect.Type;

public class StatusDeserializer implements JsonDeserializer<Status> {
    @Override
    public Status deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context)
            throws JsonParseException {
        Status visitEvent = new Status();
        if(json.isJsonPrimitive()){
            // getAsString also covers numbers and booleans, so 3 becomes "3".
            visitEvent.setStatus(json.getAsString());
        }
        return visitEvent;
    }
}
