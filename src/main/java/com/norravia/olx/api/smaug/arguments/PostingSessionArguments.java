/*
 * Arguments for the posting-session request, with caching turned off.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;

public class PostingSessionArguments extends ServiceArguments {

    public PostingSessionArguments() {
        cache = false;
    }

}
