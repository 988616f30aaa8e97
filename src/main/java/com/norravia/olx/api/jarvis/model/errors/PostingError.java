/*
 * Describes one posting error as a selector, a message and two category ids, all read-only once
 * filled.
 */
package com.norravia.olx.api.jarvis.model.errors;

import com.google.gson.annotations.SerializedName;

public class PostingError {
    private String selector;
    private String message;
    /**
     * The JSON key parentCategoryId lands in categoryId, and the JSON key categoryId lands in
     * subcategoryId.
     */
    @SerializedName("parentCategoryId")
    private Long categoryId;
    @SerializedName("categoryId")
    private Long subcategoryId;

    public String getSelector() {
        return selector;
    }

    public String getMessage() {
        return message;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getSubcategoryId() {
        return subcategoryId;
    }

}
