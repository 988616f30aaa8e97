package com.solrarel.ragnarok.domain.util.common;

import com.google.gson.Gson;

/** The chat's one Gson, for the conversations that screens hand each other as JSON. */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
