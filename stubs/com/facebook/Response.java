// Stand-in for Facebook SDK 3 (com.facebook.Response; not in the SDK 7 on the class path): the
// answer of a stand-in Request, which never reaches the Graph API.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    public GraphObject getGraphObject() {
        return null;
    }

    public FacebookRequestError getError() {
        return null;
    }
}
