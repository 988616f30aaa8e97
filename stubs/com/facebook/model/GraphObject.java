// Stand-in for Facebook SDK 3 (com.facebook.model.GraphObject; not in the SDK 7 on the class path): a
// Graph API object over its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

    JSONObject getInnerJSONObject();

    Object getProperty(String propertyName);
}
