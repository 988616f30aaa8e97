/*
 * Serializable holder of a JSON string that getParams parses into a new JSONObject on every call.
 * Malformed text is logged through CrashReporter and yields null, so callers must check the
 * result. Changes to the returned object are not stored back.
 */
package com.norravia.olx.model;


import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrashReporter;

public class BranchParams implements Serializable {

    private String params;

    public BranchParams( String params ) {
        this.params = params;
    }

    public JSONObject getParams(){
        final JSONObject params;
        try {
            params = new JSONObject(this.params);
        } catch (JSONException e) {
            CrashReporter.logException(e);
            return null;
        }
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
