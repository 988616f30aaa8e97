/*
 * Response that overrides the base class's error accessors with an error list kept in this class.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.Error;

import java.util.ArrayList;

public class ErrorResponse extends APIResponse {

    /**
     * Starts as an empty list, so getErrors returns empty rather than null unless setErrors is
     * given null.
     */
    private ArrayList<Error> error = new ArrayList<>();

    @Override
    public ArrayList<Error> getErrors() {
        return error;
    }

    @Override
    public void setErrors(ArrayList<Error> errors) {
        this.error = errors;
    }
}
