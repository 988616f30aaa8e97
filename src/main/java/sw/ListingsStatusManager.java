package sw;

/** Marks that the results are to load again, their filters changed. */
public final class ListingsStatusManager {

    private static final ListingsStatusManager INSTANCE = new ListingsStatusManager();

    private boolean listingStatusFlow;

    public static ListingsStatusManager getInstance() {
        return INSTANCE;
    }

    public void setListingStatusFlow() {
        listingStatusFlow = true;
    }
}
