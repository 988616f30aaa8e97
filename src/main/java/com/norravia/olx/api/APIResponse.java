/*
 * Holds the outcome of an API call (status code and message, request id, action, error list, cache
 * flags and update time) and fills it from a Retrofit failure. isSuccess reads only the status
 * code. setErrorContent tries to parse the failure body as a list of errors and falls back to the
 * UNEXPECTED or INTERNAL_ERROR codes. setStringErrorContent uses the HTTP reason or the failure
 * message as the single error. The result is Serializable, so every field type it holds must be
 * serializable too.
 */
package com.norravia.olx.api;

import com.norravia.olx.api.smaug.model.Error;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit.RetrofitError;

public class APIResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private String requestId;
    private String action;
    private ArrayList<Error> errors;
    private boolean cache;
    private boolean expired;
    private long updateDate;


    /**
     * These codes are negative, so they cannot clash with HTTP status codes, which are positive.
     */
    public static final int UNEXPECTED = -23;
    public static final int CONTENT_ERROR = -24;
    public static final int INTERNAL_ERROR = -65;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Only 0 counts as success. A new response starts with statusCode 0, so it reports success
     * until a status is set.
     */
    public boolean isSuccess() {
        return statusCode == 0;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public ArrayList<Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<Error> errors) {
        this.errors = errors;
    }

    public void setErrorContent(RetrofitError retrofitError) {
        ErrorResponse e = null;
        try {
            // getBodyAs converts the response body into an error list. A body that cannot be
            // converted throws and is handled by the catch below.
            e = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
            // A null result means there was no body to parse. The status becomes UNEXPECTED and
            // the error list stays empty.
            if (e == null) {
                e = new ErrorResponse();
                setStatusCode(UNEXPECTED);
                setStatusMessage(retrofitError.getLocalizedMessage());
            } else {
                // A body was parsed, so the HTTP status and reason are taken from the response.
                setStatusCode(retrofitError.getResponse().getStatus());
                setStatusMessage(retrofitError.getResponse().getReason());
            }
        } catch (Exception ex) {
            e = new ErrorResponse();
            e.add(new Error(ex.getLocalizedMessage()));
            setStatusCode(APIResponse.INTERNAL_ERROR);
            setStatusMessage(retrofitError.getLocalizedMessage());
        }
        // Every path reaches this line with a non-null list, so getErrors is never null after this
        // call.
        setErrors(e);
    }

    /**
     * A null error leaves this response unchanged; otherwise the HTTP reason becomes the only
     * error entry, or with no HTTP response (a network failure) the error's message, as UNEXPECTED.
     */
    public void setStringErrorContent(RetrofitError retrofitError) {
        if (retrofitError != null) {
            boolean answered = retrofitError.getResponse() != null;
            setStatusCode(answered ? retrofitError.getResponse().getStatus() : UNEXPECTED);
            setStatusMessage(answered ? retrofitError.getResponse().getReason() : retrofitError.getLocalizedMessage());

            ErrorResponse e = new ErrorResponse();

            e.add(new Error(getStatusMessage()));
            setErrors(e);
        }
    }

    public String getLogMessage() {
        // Only the last three characters of requestId are logged. For example, "req-7f2a" on a
        // cached, unexpired EmptyResponse gives "[f2a] EmptyResponse(cache:true expired:false
        // ...)".
        return String.format("[%s] %s(cache:%s expired:%s ...)",
                requestId != null ? requestId.substring(requestId.length() - 3) : "???",
                getClass().getSimpleName(),
                cache,
                expired);
    }
}
