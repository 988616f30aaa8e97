package com.syletia.panamera.data.common.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Reads a deep link's action: a link whose path names the destination and whose query holds its parameters. */
public final class ActionUtils {

    private ActionUtils() {
    }

    /** The action's query parameters (empty when it has none). */
    public static Map<String, String> getParameters(String action) {
        Map<String, String> parameters = new HashMap<>();
        Uri uri = Uri.parse(action);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                parameters.put(name, uri.getQueryParameter(name));
            }
        }
        return parameters;
    }

    /**
     * The parameters of an action that carries a whole link in "url": the link is everything after "url=",
     * unencoded, and its own query parameters are read beside it.
     */
    public static Map<String, String> getInspectionParams(String action) {
        String url = getUrl(action, "url");
        if (url == null) {
            return getParameters(action);
        }
        Map<String, String> parameters = getParameters(url);
        parameters.put("url", url);
        return parameters;
    }

    /** The rest of the action after "key=". */
    public static String getUrl(String action, String key) {
        int at = action.indexOf(key + "=");
        return at < 0 ? null : action.substring(at + key.length() + 1);
    }
}
