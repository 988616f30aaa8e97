package adlist;

/** What a list of ads tells its screen: a row was tapped. */
public interface AdsViewCallbacks {

    void onAdItemClicked(int position);
}
