/*
 * Read-only holder that Gson fills from a posting reply with the item id and its category pair. It
 * has no setters, so only deserialization sets these fields.
 */
package com.norravia.olx.api.jarvis.model.responses;

import com.google.gson.annotations.SerializedName;

public class PostingResponse {

    @SerializedName("id")
    private Long itemId;

    /**
     * The JSON "categoryId" goes into subcategoryId, and "parentCategoryId" goes into categoryId
     * below.
     */
    @SerializedName("categoryId")
    private Long subcategoryId;

    @SerializedName("parentCategoryId")
    private Long categoryId;


    public Long getItemId() {
        return itemId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getSubcategoryId() {
        return subcategoryId;
    }
}
