// Stand-in for Facebook SDK 3 (com.facebook.model.GraphUser; not in the SDK 7 on the class path): a
// Graph API user.
package com.facebook.model;

public interface GraphUser extends GraphObject {

    String getId();

    String getName();
}
