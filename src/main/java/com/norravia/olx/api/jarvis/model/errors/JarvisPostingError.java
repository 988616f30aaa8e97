/*
 * Pairs a numeric status with a list of PostingError entries, and has no setters.
 */
package com.norravia.olx.api.jarvis.model.errors;

import java.util.List;

public class JarvisPostingError {
    private List<PostingError> errors;
    private Long status;

    public Long getStatus() {
        return status;
    }

    public List<PostingError> getErrors() {
        return errors;
    }
}
