package com.norravia.olx.model.posting;

import java.io.Serializable;

/**
 * A value the user entered while posting, with whether it passed validation.
 */
public class PostingField<T> implements Serializable {

    private T value;
    private boolean valid = true;

    public PostingField(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
