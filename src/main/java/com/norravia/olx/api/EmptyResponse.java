package com.norravia.olx.api;

/**
 * Adds nothing to APIResponse; only status, errors and cache flags are carried.
 */
public class EmptyResponse extends APIResponse {

    // Define here custom response behaviour

}
