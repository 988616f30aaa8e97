/*
 * start reads the action from the view, splits its path into segments and switches on the first
 * one. Most destinations go straight to the view, often with the whole action string so that the
 * screen can read the query itself. An "item" link goes through openAd. openAd keeps the pending
 * Retrofit call in adCall so that onDestroy can cancel it, and the call's callbacks then pick the
 * ad screen or return to the origin. setView has to come before start, because start reads the
 * action from the view.
 */
package olx.com.delorean.view.notificationCenter.deeplink;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.users.common.entity.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import unnamed.ApiProvider;

/**
 * Takes a deep link's action to its destination. The action is a link whose path names the destination
 * ("item/ID", "favorites", "search?categoryId=..." ...) and whose query holds its parameters; an ad's link
 * first loads the ad from the backend. An action it doesn't know returns to the home.
 */
public class DeepLinkPresenter {

    /**
     * A Retrofit interface on the app's backend Retrofit instance. The ad comes back as raw JSON
     * and is read field by field in onResponse.
     */
    interface AdsApi {
        @GET("items/{adId}")
        Call<JsonObject> getAd(@Path("adId") String adId);
    }

    private DeepLinkView view;
    /**
     * The pending ad request. It stays null until an item link is handled, and it is held so that
     * onDestroy can cancel it.
     */
    private Call<JsonObject> adCall;

    public void setView(DeepLinkView view) {
        this.view = view;
    }

    public void start() {
        String action = view.getAction();
        // A null action gives no segments. A relative action such as "item/42/edit" parses to the
        // segments item, 42 and edit.
        List<String> path = action == null ? null : Uri.parse(action).getPathSegments();
        if (path == null || path.isEmpty()) {
            view.returnToOrigin();
            return;
        }
        // The second segment is the id used by item, profile and cxe. With a single segment it is
        // null, e.g. "profile" opens the user's own profile.
        String id = path.size() > 1 ? path.get(1) : null;
        switch (path.get(0)) {
            case "item":
                if (id != null) {
                    // The third segment picks the ad's page. When there is none, the empty string
                    // opens the ad itself.
                    openAd(id, path.size() > 2 ? path.get(2) : "");
                    return;
                }
                // An item link without an id leaves the switch and falls through to returnToOrigin
                // below.
                break;
            case "home":
                view.openHome();
                return;
            case "favorites":
                view.openFavorites();
                return;
            case "chat":
                view.openMessages();
                return;
            case "search":
                view.openSearch(action);
                return;
            case "results":
                view.openSearchResults(action);
                return;
            case "category":
                view.openCategory(action);
                return;
            case "filter":
                // Only the query part goes to the filter, e.g. "filter?price=100" hands on
                // "price=100".
                view.openFilter(Uri.parse(action).getQuery());
                return;
            case "post":
                view.openPostingCategory(action);
                return;
            case "profile":
                if (id == null) {
                    view.openMyProfile();
                } else {
                    // The profile is built from the link's id alone, with a null name.
                    view.openProfile(new User(id, null));
                }
                return;
            case "edit_profile":
                view.openEditProfile();
                return;
            case "my_orders":
                view.openMyOrder(OrderStatusType.ACTIVE);
                return;
            case "packages":
                view.openPackageLanding();
                return;
            case "external_url":
                view.openWebViewOrUrl(action);
                return;
            case "web":
                view.openWebUrl(action);
                return;
            case "lead_tracker":
                view.openLeadTracker(action);
                return;
            case "intent_widget":
                view.openIntentWidget(action);
                return;
            case "cxe":
                view.openCxeLanding(id);
                return;
        }
        // This line is reached by an unknown first segment and by an item link with no id.
        view.returnToOrigin();
    }

    /** Loads the ad, then opens its page ("edit": its editor, "preview": its preview) or returns home if there is none. */
    private void openAd(String adId, final String page) {
        adCall = ApiProvider.getInstance().getPanameraRetrofit().create(AdsApi.class).getAd(adId);
        adCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply that is not successful, or one with an empty body, counts as no ad, and
                // the router goes back.
                if (!response.isSuccessful() || response.body() == null) {
                    view.returnToOrigin();
                    return;
                }
                JsonObject ad = response.body();
                JsonObject seller = ad.getAsJsonObject("user");
                // Building the item reads the ad's id and categoryId, and the id and name of its
                // nested "user" object.
                AdItem item = new AdItem(ad.get("id").getAsString(), ad.get("categoryId").getAsString(),
                        new User(seller.get("id").getAsString(), seller.get("name").getAsString()));
                if ("edit".equals(page)) {
                    view.openEditAd(item);
                } else if ("preview".equals(page)) {
                    view.openAdPreview(item);
                } else {
                    view.openAdWithBackStack(item);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A call cancelled by onDestroy also ends up here. Returning early keeps a
                // destroyed screen from navigating.
                if (call.isCanceled()) {
                    return;
                }
                view.returnToOrigin();
            }
        });
    }

    public void onDestroy() {
        // Before any item link has been handled there is no call to cancel.
        if (adCall != null) {
            adCall.cancel();
        }
    }
}
