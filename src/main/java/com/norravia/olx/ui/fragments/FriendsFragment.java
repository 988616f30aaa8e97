/*
 * Lists the users a public profile has in common with the signed-in user. Friends passed in the
 * arguments are shown directly; when none are passed, or the list is empty, they are requested
 * through jarvisApi with the current user's id, the profile id and the current Facebook access
 * token. The callback then switches between the list and the empty-result view. Tapping a friend
 * is tracked and opens that user's public profile.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.facebook.AccessToken;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.ui.viewholder.FriendsViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Tracking;
import unnamed.FriendsAdapter;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.UserSession;

public class FriendsFragment extends BaseFragment implements FriendsViewHolder.FriendClickListener {

    @BindView(R.id.friends_in_common)
    RecyclerView recyclerView;
    @BindView(R.id.no_friends_result)
    ScrollView noFriendsResult;
    private FriendsAdapter adapter;
    private List<PublicUser> friends;
    private String friendId;

    public static FriendsFragment newInstance(String publicUserId, ArrayList<PublicUser> friends) {
        FriendsFragment fragment = new FriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("friend_id", publicUserId);
        if (friends != null) {
            // A null list is not stored, so onCreate reads null and the friends are fetched
            // instead.
            bundle.putParcelableArrayList("friends_in_common", friends);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            friends = bundle.getParcelableArrayList("friends_in_common");
            friendId = bundle.getString("friend_id");
        }
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        // Binding must come before setupRecyclerView, which uses the bound recyclerView.
        ViewFinder.bind(this, view);
        setupRecyclerView();

        // An empty passed list counts as none and triggers a request.
        if (friends == null || friends.isEmpty()) {
            loadFriendsInCommon();
        } else {
            noFriendsResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setUsers(friends);
        }
        return view;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setTitle(R.string.public_profile);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new FriendsAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    private void loadFriendsInCommon() {
        CallId callId = new CallId(this, CallType.FRIENDS_IN_COMMON);
        User user = UserSession.getUser();
        // Without a signed-in user no request is made and the views keep their layout state.
        if (user != null) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // The token is null when there is no current Facebook access token; the request is
            // still sent.
            String authToken = (accessToken != null ? accessToken.getToken() : null);

            jarvisApi.getFriendInCommon(user.getId(), friendId, authToken, callId, getFriendsInCommonCallback());
        }

    }

    public Callback<List<PublicUser>> getFriendsInCommonCallback() {
        return new Callback<List<PublicUser>>() {
            @Override
            public void success(List<PublicUser> publicUsers, Response response) {
                // An empty result shows the no-friends view and hides the list.
                if (publicUsers.isEmpty()) {
                    noFriendsResult.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.setUsers(publicUsers);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the no-friends view is made visible; the list's visibility is left as
                // it was.
                noFriendsResult.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void onFriendClicked(PublicUser publicUser) {
        Tracking.trackViewPublicProfileTertiary(publicUser.getId());
        // The public profile opens on its active-ads item.
        startActivity(NavigationIntents.createPublicProfileIntent(publicUser, NavigationItem.ACTIVE_ADS));
    }
}
