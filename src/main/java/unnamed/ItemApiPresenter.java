/*
 * Sends item-screen requests through the shared SmaugApi: loading an item, loading its related
 * ads, and adding or removing a favorite. Each request is tagged with a CallId built from this
 * presenter, a CallType and the item id as a string. Its Retrofit callback forwards the result to
 * the ItemPresenterCallback given at construction. Every forwarding call checks the listener for
 * null first, so results are dropped when no listener was given.
 */
package unnamed;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.PaginatedItems;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItemApiPresenter {

    public interface ItemPresenterCallback {
        void showError(RetrofitError error);

        void getItemCallback(Item item);

        void getRelatedAdsCallback(PaginatedItems items);

        void deleteFavoriteCallback();

        void addFavoriteCallback();
    }

    private ItemPresenterCallback listener;
    private SmaugApi smaugApi;

    public ItemApiPresenter(ItemPresenterCallback listener) {
        // The API comes from the ApiProvider singleton at construction and is kept for all later
        // calls.
        smaugApi = ApiProvider.getInstance().getSmaugApi();
        this.listener = listener;
    }

    public void fetchItem(long itemId, long userId, boolean useCache) {
        // The CallId ties the call to this presenter and to the item id, e.g. item 42 gives the id
        // string "42".
        CallId id = new CallId(this, CallType.ITEM_GET, String.valueOf(itemId));
        // useCache is passed to getItem unchanged; on success the Item goes to getItemCallback,
        // and on failure the RetrofitError goes to showError.
        smaugApi.getItem(itemId, userId, id,  useCache, new Callback<Item>() {
            @Override
            public void success(Item item, Response response) {
                handleItem(item, response);
            }

            public void handleItem(Item item, Response response) {
                if (listener != null) {
                    listener.getItemCallback(item);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (listener != null) {
                    listener.showError(retrofitError);
                }
            }
        });
    }

    public void fetchRelatedAds(long id,
                                int skip,
                                int limit,
                                String category) {
        // The related-ads call is tagged with the source item's id; skip, limit and category are
        // passed through unchanged.
        CallId callId = new CallId(this, CallType.RELATED_ADS_GET, String.valueOf(id));
        smaugApi.getRelatedAds(id, skip, limit, category, callId, new Callback<PaginatedItems>() {
            @Override
            public void success(PaginatedItems paginatedItems, Response response) {
                handleRelatedAds(paginatedItems, response);
            }

            // Hands the page over as received, with no filtering here.
            public void handleRelatedAds(PaginatedItems paginatedItems, Response response) {
                if (listener != null) {
                    listener.getRelatedAdsCallback(paginatedItems);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                
            }
        });
    }

    public void addFavorite(long userId, long itemId) {
        // On success it reports addFavoriteCallback with no data, since the call returns Void; on
        // failure it goes to showError.
        CallId callId = new CallId(this, CallType.ADD_FAVORITE, String.valueOf(itemId));
        smaugApi.addFavorite(userId, itemId, callId, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                handleAddFavorite(aVoid, response);
            }

            public void handleAddFavorite(Void aVoid, Response response) {
                if (listener != null) {
                    listener.addFavoriteCallback();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (listener != null) {
                    listener.showError(retrofitError);
                }
            }
        });
    }

    public void removeFavorite(long userId, long itemId) {
        // Mirrors addFavorite with CallType.DELETE_FAVORITE and reports deleteFavoriteCallback on
        // success.
        CallId callId = new CallId(this, CallType.DELETE_FAVORITE, String.valueOf(itemId));
        smaugApi.deleteFavorite(userId, itemId, callId, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                handleRemoveFavorite(aVoid, response);
            }

            public void handleRemoveFavorite(Void aVoid, Response response) {
                if (listener != null) {
                    listener.deleteFavoriteCallback();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (listener != null) {
                    listener.showError(retrofitError);
                }
            }
        });
    }
}
