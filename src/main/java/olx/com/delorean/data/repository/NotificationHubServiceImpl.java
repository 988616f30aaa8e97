/*
 * Fetches the logged-in user's notifications and marks all of them seen, through a Retrofit
 * interface created on the Panamera client. Both calls run asynchronously and pass UserIdentity's
 * user id as the userId query parameter.
 */
package olx.com.delorean.data.repository;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import helpers.UserIdentity;
import olx.com.delorean.domain.repository.NotificationHubService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import unnamed.ApiProvider;

/** The notification centre over the later client ("notifications" of the logged-in user). */
public class NotificationHubServiceImpl implements NotificationHubService {

    interface Api {
        @GET("notifications")
        Call<List<JsonObject>> getNotifications(@Query("userId") String userId);

        @POST("notifications/seen")
        Call<JsonObject> markAllAsSeen(@Query("userId") String userId);
    }

    /**
     * Creates a fresh Retrofit proxy on every call; nothing is cached here.
     */
    private Api api() {
        return ApiProvider.getInstance().getPanameraRetrofit().create(Api.class);
    }

    @Override
    public void getNotifications(final Listener listener) {
        api().getNotifications(UserIdentity.getUserId()).enqueue(new Callback<List<JsonObject>>() {
            @Override
            public void onResponse(Call<List<JsonObject>> call, Response<List<JsonObject>> response) {
                // A response without a body, as Retrofit gives for a non-2xx status, reaches the
                // listener as an empty list, the same as an empty result.
                listener.onNotifications(response.body() != null ? response.body() : Collections.<JsonObject>emptyList());
            }

            @Override
            public void onFailure(Call<List<JsonObject>> call, Throwable t) {
                // A failed request also yields an empty list, so the listener never sees an error.
                listener.onNotifications(Collections.<JsonObject>emptyList());
            }
        });
    }

    @Override
    public void markAllAsSeen() {
        // Neither outcome is passed on; the caller isn't told whether the server took the request.
        api().markAllAsSeen(UserIdentity.getUserId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
