/*
 * Declares one blocking Retrofit call that posts a Parameters body to /devices and returns an
 * EmptyResponse.
 */
package com.norravia.olx.api.smaug.contract;

import com.norravia.olx.api.EmptyResponse;
import com.norravia.olx.api.smaug.model.Parameters;

import retrofit.http.Body;
import retrofit.http.POST;

public interface SystemContract {
    @POST("/devices")
    EmptyResponse sendPushInfo(@Body Parameters parameters);
}
