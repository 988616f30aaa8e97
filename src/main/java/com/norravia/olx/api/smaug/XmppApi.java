/*
 * Decorates and sends chat requests for the service described by SmaugContract, using the BaseApi
 * call registry. onRequest runs for each request. It adds the platform, app version and language
 * query parameters, a token header when a token is set, and an origin header picked by the
 * environment number. firstReply registers a network-only call whose callback stamps the caller's
 * message UUID on the reply before passing it on. It then starts the service call only when
 * registration returns a call that needs the network. onRequest reads token and environment each
 * time it runs, so the setters affect later requests.
 */
package com.norravia.olx.api.smaug;

import com.norravia.olx.api.baseapi.BaseApi;
import com.norravia.olx.api.baseapi.BaseApiCall;
import com.norravia.olx.api.baseapi.CachePolicy;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.smaug.contract.SmaugContract;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.DeviceInfo;

public class XmppApi extends BaseApi<SmaugContract> {

    private String baseUrl;
    private int environment;
    private String token = null;

    public XmppApi(String baseUrl, int environment, String token) {
        super(baseUrl, SmaugContract.class);
        this.baseUrl = baseUrl;
        this.environment = environment;
        this.token = token;
    }

    @Override
    protected String getConnectionsAction() {
        return "smaug_connections";
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected void onRequest(RequestInterceptor.RequestFacade request) {
        super.onRequest(request);
        request.addQueryParam("platform", "android-xmpp");
        request.addQueryParam("version", DeviceInfo.getVersionName());
        request.addQueryParam("languageCode", DeviceInfo.getLanguage());

        // A null token, the default when none is passed, sends no token header at all.
        if(this.token != null){
            request.addHeader("token", this.token);
        }

        // 1 = testing, 2 = staging
        if (environment == 1) {
            request.addHeader("X-Origin-OLX", "Testing");
        } else if(environment == 2) {
            request.addHeader("X-Origin-OLX", "Staging");
        }
    }

    public void firstReply(long itemId, String message, String senderEmail, String destinationEmail, String senderName, String destinationName,
                           String userAgent, final String messageUUID, String clientIp, CallId callId, final Callback<MessageResponse> callback) {

        final BaseApiCall call = registerCall(callId, CachePolicy.NETWORK_ONLY, new Callback<MessageResponse>() {
            @Override
            public void success(MessageResponse messageResponse, Response response) {
                // messageUUID is final so this anonymous callback can capture it, and the caller
                // gets back the same UUID it passed in.
                messageResponse.setMessageUUID(messageUUID);
                callback.success(messageResponse, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(retrofitError);
            }
        }, MessageResponse.class);

        // If registerCall returns null, or a call that needs no network, no request is sent and
        // this method does not invoke the wrapped callback.
        if (call != null && call.requiresNetworkCall()) {
            // The service takes arguments in a different order from this method: message comes
            // after the two emails, and clientIp comes right after message.
            getService().firstReply(itemId, senderEmail, destinationEmail, message, clientIp, senderName, destinationName, userAgent, call);
        }
    }

}
