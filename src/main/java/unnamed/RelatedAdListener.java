package unnamed;

/**
 * Interface for handling clicks on items in the related ad section
 */
public interface RelatedAdListener {
    void onClickRelatedAd(ItemData itemData);

    /**
     * Leaves the related ads and returns to the listing.
     */
    void onClickBackToListing();
}
