package com.solrarel.ragnarok.domain.entity.location;

/** The device's location, as the chat resolves it. */
public class Location {
}
