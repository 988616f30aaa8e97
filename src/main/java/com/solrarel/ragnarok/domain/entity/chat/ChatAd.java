/*
 * Serializable view of the ad a conversation concerns. Its five identifying fields are fixed at
 * construction, while the image is set afterwards. ChatAdProfileFetcherImpl builds it from the ad
 * service's data and then adds the first image URL.
 */
package com.solrarel.ragnarok.domain.entity.chat;

import java.io.Serializable;

/** The ad a conversation is about, as the chat shows it. */
public class ChatAd implements Serializable {

    private final String id;
    private final String title;
    /**
     * Price is kept as text, exactly as passed in, and is not parsed.
     */
    private final String price;
    private final String sellerId;
    private final String categoryId;
    private String inspectionType;
    private String image;

    public ChatAd(String id, String title, String price, String sellerId, String categoryId) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.sellerId = sellerId;
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /** The address of the ad's first photo, or null. */
    public String getImage() {
        return image;
    }

    /**
     * The only mutator; the image can be replaced at any time after construction.
     */
    public void setImage(String image) {
        this.image = image;
    }
}
