package olx.com.delorean.view.preferences.relevance;

/** The relevance screen, as its presenter shows the feed settings on it. */
public interface AbTestService {
    void showFeedSettings(String homeFeedVersion, String searchFeedVersion, String carouselVersion, boolean isSpellEnabled);
}
