/*
 * Response payload wrapping a category's optionals as a list; the same list is stored and handed
 * back without copying, and it starts null.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.CategoryOptional;

import java.util.ArrayList;

public class CategoryOptionals extends APIResponse {
    private ArrayList<CategoryOptional> optionals;

    public ArrayList<CategoryOptional> getOptionals() {
        return optionals;
    }

    public void setOptionals(ArrayList<CategoryOptional> optionals) {
        this.optionals = optionals;
    }
}
