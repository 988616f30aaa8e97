/*
 * Serializable arguments that name one conversation by its hash and location URL. The page size
 * and offset always come from static fields holding 1 and 0.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;

import java.io.Serializable;

public class ConversationArguments extends ServiceArguments implements Serializable{

    /**
     * Static and non-final, so a change here would reach every instance, and getPageSize would
     * report it.
     */
    private static int PAGE_SIZE = 1;
    private static int OFFSET = 0;
    private String hash;
    private String locationUrl;


    public ConversationArguments(String hash, String locationUrl) {
        this.hash = hash;
        this.locationUrl = locationUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getOffset() {
        return OFFSET;
    }
}
