/*
 * Ways a call may choose between cached data and the network.
 */
package com.norravia.olx.api.baseapi;

public enum CachePolicy {

    NETWORK_ONLY,

    CACHE_ONLY,

    CACHE_ELSE_NETWORK,

    CACHE_ELSE_NETWORK_ELSE_ANY_CACHE,

    ANY_CACHE_THEN_NETWORK,

    ANY_CACHE_ELSE_NETWORK,

    NETWORK_ELSE_ANY_CACHE,

}
