/*
 * Identifies a call by origin, type and optional params. BaseApi uses it as a map key and to
 * cancel calls by origin. equals and hashCode both use all three fields, so ids built from the
 * same values find the same entry. The Object constructors use the simple class name as origin,
 * which matches cancelCalls(Object).
 */
package com.norravia.olx.api.baseapi;

import android.text.TextUtils;

public class CallId implements Comparable<CallId>{

    private String origin;
    private CallType type;
    private String params;

    public CallId(Object object, CallType type) {
        this(object.getClass().getSimpleName(), type);
    }

    public CallId(Object object, CallType type, String params) {
        this(object.getClass().getSimpleName(), type, params);
    }

    public CallId(String origin, CallType type) {
        this.origin = origin;
        this.type = type;
    }

    public CallId(String origin, CallType type, String params) {
        this(origin, type);
        this.params = params;
    }

    public String getOrigin() {
        return origin;
    }

    public CallType getType() {
        return type;
    }

    @Override
    public int compareTo(CallId callId) {
        if (this.equals(callId)) {
            return 0;
        } else {
            int compare = this.origin.compareTo(callId.origin);
            if (compare != 0) {
                return compare;
            } else {
                compare = this.type.compareTo(callId.type);
                if (compare != 0) {
                    return compare;
                } else {
                    // The case where both params are null is caught by equals above. Here, a null
                    // params sorts before a non-null one.
                    compare = this.params == null ? -1
                            : callId.params == null ? 1 : this.params.compareTo(callId.params);
                    if (compare != 0) {
                        return compare;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object thatObject) {
        if (this == thatObject) return true;
        if (thatObject == null || getClass() != thatObject.getClass()) return false;

        CallId callId = (CallId) thatObject;

        if (!TextUtils.equals(this.origin, callId.origin)) return false;
        if (this.type != callId.type) return false;
        if (!TextUtils.equals(this.params, callId.params)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // This sums the three hashes. Equal ids give equal sums because equals compares the same
        // fields. A null origin or type throws here.
        int result = origin.hashCode();
        result = type.hashCode() + result;
        result = (params != null ? params.hashCode() : 0) + result;
        return result;
    }

    @Override
    public String toString() {
        // Joins origin, type name and, if set, params with dashes. Without params, no trailing
        // dash is added.
        return String.format("%s-%s%s", origin, type.name(), params !=null ? "-" + params.toString() : "");
    }
}
