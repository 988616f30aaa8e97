/*
 * Response payload wrapping a category's optional values; the getter and setter share one list
 * instance with no copying, and the field starts null.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.CategoryOptionalValue;

import java.util.ArrayList;

public class CategoryOptionalValues extends APIResponse {
    private ArrayList<CategoryOptionalValue> values;

    public ArrayList<CategoryOptionalValue> getValues() {
        return values;
    }

    public void setValues(ArrayList<CategoryOptionalValue> values) {
        this.values = values;
    }
}
