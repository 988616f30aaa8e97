/*
 * Lists the current user's friends, loaded from the app's API with the Facebook access token.
 * loadFriends picks one of three states when the view is built. If there is no Facebook user, the
 * screen asks for validation and the sync button is disabled. If there is no token, an empty state
 * is shown. Otherwise the friends request runs. syncFriends either requests again right away or
 * starts a Facebook login whose success callback issues the request. One Callback then shows
 * either the list or the empty state.
 */
package com.norravia.olx.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.ui.viewholder.FriendsViewHolder;

import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Tracking;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.FacebookLoginListener;
import unnamed.FriendsAdapter;
import unnamed.LoginController;
import unnamed.LoginListeners;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.UserSession;

public class MyFriendsFragment extends BaseFragment implements FriendsViewHolder.FriendClickListener
{
  /**
   * These four fields are assigned by MyFriendsFragment$$ViewBinder and are null until
   * ViewFinder.bind runs.
   */
  @BindView(R.id.friends)
  RecyclerView recyclerView;

  @BindView(R.id.no_friends_result)
  ScrollView noFriendsResult;

  @BindView(R.id.empty_state_message)
  TextView emptyStateMessage;

  @BindView(R.id.sync_friends)
  Button btnSyncFriends;

  private FriendsAdapter adapter;

  private LoginController authenticationManager;

  public static MyFriendsFragment newInstance()
  {
    return new MyFriendsFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The login controller gets FriendsFacebookCallback, so a completed login triggers the friends
    // request. Its saved state is restored right away.
    authenticationManager = new LoginController(getActivity(), new LoginListeners(new FriendsFacebookCallback()));
    authenticationManager.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_my_friends, container, false);
    // Binding must happen before setupRecyclerView and loadFriends, which both touch the bound
    // views.
    ViewFinder.bind(this, rootView);

    setupRecyclerView();
    loadFriends();

    return rootView;
  }

  @Override
  public void setActionBar(ActionBar actionBar)
  {
    super.setActionBar(actionBar);
    actionBar.setTitle(R.string.my_profile);
  }

  private void setupRecyclerView()
  {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // Nested scrolling is off, so the list scrolls with its parent rather than on its own.
    recyclerView.setNestedScrollingEnabled(false);

    adapter = new FriendsAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    User user = UserSession.getCurrentUser();
    // Re-checked on each resume because the session may have changed while the screen was hidden.
    btnSyncFriends.setEnabled(user != null && user.isFromFacebook());
  }

  private void loadFriends()
  {
    User user = UserSession.getCurrentUser();
    if (user != null && user.isFromFacebook())
    {
      btnSyncFriends.setEnabled(true);
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      // A Facebook user without a current token sees the no-friends state rather than an error.
      if (accessToken != null)
        executeFriendsRequest(user, accessToken, accessToken.getToken());
      else
      {
        emptyStateMessage.setText(R.string.no_friends);
        emptyStateMessage.setCompoundDrawablesWithIntrinsicBounds(null, DisplayUtils.getDrawable(R.drawable.ic_perfil_emptystate_friends), null, null);
        noFriendsResult.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
      }
    }
    else
    {
      btnSyncFriends.setEnabled(false);
      emptyStateMessage.setText(R.string.validate_facebook_friends);
      emptyStateMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      noFriendsResult.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @OnClick
  void syncFriends()
  {
    User user = UserSession.getCurrentUser();
    if (user != null)
    {
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      if (accessToken != null)
      {
        Set<String> permissions = accessToken.getPermissions();
        // Requests friends only if the token already holds the friends permission; otherwise, or
        // with no token, a Facebook login is started and its result arrives through
        // onActivityResult. With no user signed in, nothing happens.
        if (authenticationManager.containsUserFriends(permissions))
        {
          // This progress dialog is closed in both branches of the friends callback.
          DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.friends), DisplayUtils.getString(R.string.searching_friends));
          executeFriendsRequest(user, accessToken, accessToken.getToken());
        }
        else
        {
          authenticationManager.logIn(this);
        }
      }
      else
      {
        authenticationManager.logIn(this);
      }
    }
  }

  private void executeFriendsRequest(User user, AccessToken accessToken, String token)
  {
    // The CallId ties the request to this fragment and to the MY_FRIENDS call type.
    CallId callId = new CallId(this, CallType.MY_FRIENDS);
    jarvisApi.getMyFriends(user.getId(), accessToken.getUserId(), token, callId, getFriendsCallback());
  }

  public Callback<List<PublicUser>> getFriendsCallback()
  {
    return new Callback<List<PublicUser>>()
    {
      @Override
      public void success(List<PublicUser> friends, Response response)
      {
        DialogHelper.hideProgressDialog(getActivity());
        // Tracking is skipped for a null list, but a null list still leads to the empty state
        // below.
        if (friends != null)
          Tracking.trackSyncFriends(friends.size());

        if (friends == null || friends.isEmpty())
        {
          emptyStateMessage.setText(R.string.no_friends);
          emptyStateMessage.setCompoundDrawablesWithIntrinsicBounds(null, DisplayUtils.getDrawable(R.drawable.ic_perfil_emptystate_friends), null, null);
          noFriendsResult.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
        }
        else
        {
          adapter.setUsers(friends);
          noFriendsResult.setVisibility(View.GONE);
          recyclerView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void failure(RetrofitError error)
      {
        DialogHelper.hideProgressDialog(getActivity());

        // A failed refresh keeps any list already shown; the empty state appears only when the
        // adapter has no friends.
        if (adapter.getItemCount() == 0)
        {
          emptyStateMessage.setText(R.string.no_friends);
          emptyStateMessage.setCompoundDrawablesWithIntrinsicBounds(null, DisplayUtils.getDrawable(R.drawable.ic_perfil_emptystate_friends), null, null);
          noFriendsResult.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
        }
      }
    };
  }

  @Override
  public void onFriendClicked(PublicUser friend)
  {
    Tracking.trackViewPublicProfileTertiary(friend.getId());
    startActivity(NavigationIntents.createPublicProfileIntent(friend, NavigationItem.ACTIVE_ADS));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding is required so the login controller can finish a login started by syncFriends.
    authenticationManager.onActivityResult(requestCode, resultCode, data);
  }

  class FriendsFacebookCallback implements FacebookLoginListener
  {
    @Override
    public void onSuccessFacebookLogin()
    {
      // Reads the token again after login, because it may have been created or replaced by that
      // login.
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      executeFriendsRequest(UserSession.getCurrentUser(), accessToken, accessToken.getToken());
    }

    /**
     * Cancellation, errors and graph callbacks leave the screen as it is.
     */
    @Override
    public void onCancelFacebookLogin()
    {

    }

    @Override
    public void onErrorFacebookLogin(FacebookException error)
    {

    }

    @Override
    public void onGraphMeSuccess()
    {

    }

    @Override
    public void onGraphMeRequestError(final FacebookRequestError error)
    {

    }
  }
}
