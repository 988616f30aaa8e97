/*
 * Shows one user's followers or the users they follow, and lets the logged-in user follow or
 * unfollow each of them. initializeViews reads the tab from the arguments, fetches the list as raw
 * JSON objects, records each user's follow state in FollowStatusUtils and fills the adapter, which
 * turns each object into a User when binding. A tap on a row flips that user's cached state
 * through the follow or unfollow endpoint, and an unfollow is passed to the host. The share banner
 * serves as the empty view.
 */
package olx.com.delorean.view.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.common.entity.User;

import java.util.ArrayList;
import java.util.List;

import following.FollowFragmentHost;
import helpers.UserIdentity;
import olx.com.delorean.adapters.holder.UserToFollowHolder;
import olx.com.delorean.view.follow.find.ShareView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import unnamed.ApiProvider;
import utils.FollowStatusUtils;

/**
 * One tab of a user's network ("follow_user_id" of the screen, else the logged-in user): their followers or
 * the users they follow, each with the logged-in user's follow button. With nobody yet, a banner invites to
 * share the app.
 */
public class FollowListFragment extends BaseFollowFragment {

    private static final Gson GSON = new Gson();

    /**
     * The list endpoint's last path part is "following" or "followers"; follow and unfollow share
     * one path and differ only in the HTTP method.
     */
    interface Api {
        @GET("users/{userId}/{list}")
        Call<List<JsonObject>> getList(@Path("userId") String userId, @Path("list") String list, @Query("viewerId") String viewerId);

        @POST("users/{userId}/following/{followedId}")
        Call<JsonObject> follow(@Path("userId") String userId, @Path("followedId") String followedId);

        @DELETE("users/{userId}/following/{followedId}")
        Call<JsonObject> unfollow(@Path("userId") String userId, @Path("followedId") String followedId);
    }

    /**
     * Kept as JSON; each object needs an "id" string and a "followed" boolean, or the parsing
     * calls throw.
     */
    private final List<JsonObject> users = new ArrayList<>();
    private final UsersAdapter adapter = new UsersAdapter();
    /**
     * True for the tab of users being followed, false for the followers tab.
     */
    private boolean following;
    private View emptyView;

    public static FollowListFragment newInstance(boolean following) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("following", following);
        fragment.setArguments(arguments);
        return fragment;
    }

    private static Api api() {
        // Builds a fresh proxy on every call from the shared Retrofit instance.
        return ApiProvider.getInstance().getPanameraRetrofit().create(Api.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_follow_list;
    }

    @Override
    protected void initializeViews() {
        following = requireArguments().getBoolean("following");
        RecyclerView list = getView().findViewById(R.id.follow_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ShareView share = new ShareView(getContext(), following);
        share.setOnBannerClickListener(this::shareApp);
        emptyView = share;
        ((FrameLayout) getView().findViewById(R.id.follow_empty_container)).addView(share);
        String userId = getNavigationActivity().getIntent().getStringExtra("follow_user_id");
        // viewerId is always the logged-in user, so each "followed" flag tells whether that user
        // follows the row's user, even on someone else's list.
        api().getList(userId != null ? userId : UserIdentity.getUserId(), following ? "following" : "followers", UserIdentity.getUserId())
                .enqueue(new Callback<List<JsonObject>>() {
                    @Override
                    public void onResponse(Call<List<JsonObject>> call, Response<List<JsonObject>> response) {
                        // An error answer leaves the list and the banner as they were.
                        if (response.body() != null && isAdded()) {
                            for (JsonObject user : response.body()) {
                                // The cache is filled before the rows bind, since toggleFollow
                                // reads it to choose between following and unfollowing.
                                FollowStatusUtils.setFollowed(user.get("id").getAsString(), user.get("followed").getAsBoolean());
                            }
                            users.addAll(response.body());
                            showUsers();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<JsonObject>> call, Throwable t) {
                        if (isAdded()) {
                            // The banner is hidden so that a failed load is not taken for an empty
                            // list.
                            emptyView.setVisibility(View.GONE);
                            showErrorSnackBar(emptyView, R.string.connection_error_title);
                        }
                    }
                });
    }

    private void showUsers() {
        adapter.notifyDataSetChanged();
        // The banner shows only when the list is empty, for example for a user with no followers.
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.follow_share_text));
        startActivity(Intent.createChooser(share, null));
    }

    /** The screen's title names the tab shown (once the tab is on the screen). */
    public void updateActionBarTitle() {
        if (isAdded()) {
            // Before the fragment is added there is no activity whose toolbar could be set.
            getNavigationActivity().getToolbar().setTitle(following ? R.string.follow_tab_following : R.string.follow_tab_followers);
        }
    }

    /** The logged-in user follows or unfollows someone from the list. */
    private void toggleFollow(final String userId) {
        // The cached state picks the call: a user cached as followed gets the DELETE, and every
        // other user gets the POST.
        final boolean follow = !FollowStatusUtils.isFollowed(userId);
        Call<JsonObject> call = follow ? api().follow(UserIdentity.getUserId(), userId) : api().unfollow(UserIdentity.getUserId(), userId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A refused or failed call leaves the cache and the rows unchanged and shows no
                // message.
                if (!response.isSuccessful() || !isAdded()) {
                    return;
                }
                FollowStatusUtils.setFollowed(userId, follow);
                // A follow only changes the row's button, so a rebind is enough. An unfollow goes
                // to the host, which must implement FollowFragmentHost.Listener or the cast
                // throws.
                if (follow) {
                    adapter.notifyDataSetChanged();
                } else {
                    ((FollowFragmentHost.Listener) getParentFragmentOrHost()).unFollowUser(userId);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private Object getParentFragmentOrHost() {
        // A nested tab reports to its parent fragment; otherwise the fragment in the activity's
        // container is used.
        return getParentFragment() != null ? getParentFragment() : getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Someone is no longer followed: the following list drops them, the followers list shows it. */
    public void onUnfollowed(String userId) {
        // Does nothing without a view, for example for a tab whose view has been destroyed.
        if (getView() == null) {
            return;
        }
        if (following) {
            // Walks backwards so that removing an entry does not skip the next one; every entry
            // with that id is removed.
            for (int i = users.size() - 1; i >= 0; i--) {
                if (users.get(i).get("id").getAsString().equals(userId)) {
                    users.remove(i);
                }
            }
        }
        showUsers();
    }

    private class UsersAdapter extends RecyclerView.Adapter<UserToFollowHolder> {

        @NonNull
        @Override
        public UserToFollowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            UserToFollowHolder holder = new UserToFollowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_user, parent, false), true);
            // Set once per holder, but the position comes from the tap, so a recycled row acts on
            // the user it shows now.
            holder.setClickListener((view, position) -> toggleFollow(users.get(position).get("id").getAsString()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull UserToFollowHolder holder, int position) {
            // Converted on each bind rather than once, so users holds only JSON.
            holder.bindUser(GSON.fromJson(users.get(position), User.class));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
