/*
 * Response type with no fields of its own, for replies that carry nothing beyond the base
 * response.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;

public class EmptyResponse extends APIResponse {}
