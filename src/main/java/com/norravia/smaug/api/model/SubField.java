/*
 * Response wrapping a single Field, reached through getSubField and setSubField; it starts null
 * until set.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.Field;

public class SubField extends APIResponse {

    private Field subField;

    public Field getSubField() {
        return subField;
    }

    public void setSubField(Field subField) {
        this.subField = subField;
    }
}
