/*
 * Shows the signed-in user's profile screen: a header with the user's basic information, and three
 * tabs (My Ads, My Favorites, My Friends) bound to a pager of child fragments. The view is built
 * in a fixed order in onCreateCustomView, and each onResume reloads the profile from the server
 * when a user is signed in. The profile response is merged into the session user and the host
 * activity is told about it. The fragment then shows a blocked overlay, fills in an empty Facebook
 * picture through a profile edit, or shows the header and asks the activity to refresh the wallet.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.ProfileActivity;
import com.norravia.olx.ui.views.ProfessionalProfileBasicInformationMyAdsView;
import com.norravia.olx.ui.views.ProfileBasicInformationView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApptimizeExperiments;
import unnamed.NavigationIntents;
import unnamed.MyAdsPagerAdapter;
import unnamed.AnonymousAdsCache;
import unnamed.UserSession;
import unnamed.Tracking;
import unnamed.NavigationItem;

public class ProfileFragment extends BaseFragment {

    /**
     * Which entry point opened the screen; read from the arguments in onCreate and used by
     * displayEntryPointScreen to pick the first tab.
     */
    private NavigationItem profileActivitySource;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TabLayout tabsLayout;
    private TabLayout.Tab tabviewMyFavorites;
    private TabLayout.Tab tabviewMyAds;
    private TabLayout.Tab tabviewMyFriends;
    private View view;
    private ProfessionalProfileBasicInformationMyAdsView viewProfessionalUserBasicInformation;
    private ProfileBasicInformationView viewUserBasicInformation;
    private TextView btnPublish;
    private LinearLayout layoutItemsFaq;

    public static ProfileFragment newInstance(NavigationItem profileActivitySource) {
        ProfileFragment f= new ProfileFragment();
        Bundle args= new Bundle();
        args.putSerializable("profile_activity_source", profileActivitySource);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so its fields and arguments
        // survive activity recreation.
        setRetainInstance(true);
        Bundle args= getArguments();
        if (args != null) {
            profileActivitySource= (NavigationItem) args.getSerializable("profile_activity_source");
        }
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unlockMenu();
        // The steps below depend on each other: findViews fills the fields the others use, and
        // both listeners must be in place before displayEntryPointScreen selects a tab, so that
        // the selection also moves the pager.
        view= inflater.inflate(R.layout.fragment_user_profile, container, false);
        findViews();
        setupViewPager();
        setupTabs();
        setupPublishButton();
        setupItemsFaq();
        displayEntryPointScreen();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserProfile reads the session user's id, so it is only called when someone is signed
        // in; otherwise the plain header is shown with a null user.
        if (UserSession.getCurrentUser() != null) {
            getUserProfile();
        } else {
            setInformation(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof ProfileActivity) {
            ProfileActivity activity = (ProfileActivity) getActivity();
            // The payment context is shown once as an overlay and then cleared on the activity, so
            // a later call does not show the success screen again.
            if (activity.getPaymentContext() != null) {
                showOverlayFragment(PaymentFlowSuccessFragment.newInstance(activity.getPaymentContext()));
                activity.setPaymentContext(null);
            }
        }
    }

    private void setupItemsFaq() {
        // Visibility is decided only once, when the view is built, and is not recomputed on
        // resume.
        layoutItemsFaq.setVisibility(shouldShowItemsFaq() ? View.VISIBLE : View.GONE);
        layoutItemsFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                slideNextFragment(FaqItemFragment.newInstance());
            }
        });
    }

    private boolean shouldShowItemsFaq() {
        // All three must hold: a signed-in user, the feature enabled in the session, and at least
        // one cached ad of the user.
        return UserSession.getCurrentUser() != null && UserSession.isItemsFaqEnabled() &&  AnonymousAdsCache.hasMyAds();
    }

    private void setupPublishButton() {
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(NavigationIntents.createPostingIntentWithFab(null, true, PostingOrigin.fromMyAds));
            }
        });
    }

    private void displayEntryPointScreen() {
        // DRAWER_MY_PROFILE also opens on My Ads, and any other source leaves the default tab.
        // Selecting a tab fires the tab listener, which moves the pager, which in turn runs the
        // page handler.
        switch (profileActivitySource) {
            case DRAWER_MY_ADS:
                tabviewMyAds.select();
                break;

            case DRAWER_MY_PROFILE:
                tabviewMyAds.select();
                break;
            case DRAWER_MY_FAVORITES:
                tabviewMyFavorites.select();
                break;

            case FRIENDS:
                tabviewMyFriends.select();
                break;

            default:
                break;
        }
    }

    private void setupBasicInformation() {
        // The user is read when the listener is set, not when it is clicked. setInformation calls
        // this again on each refresh, so the captured value follows the session.
        final User user = UserSession.getCurrentUser();
        viewUserBasicInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (user == null) {
                    startActivity(NavigationIntents.createLoginIntent());
                } else {
                    Tracking.trackEditProfileClicked();

                    slideNextFragment(EditProfileFragment.newInstance());
                }
            }
        });
    }

    private void setupViewPager() {
        pagerAdapter= new MyAdsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Page indices match the order the tabs are added in setupTabs: 0 My Ads, 1 My
                // Favorites, 2 My Friends.
                switch (position) {
                    case 0:
                        handleMyAdsPageSelected();
                        break;
                    case 1:
                        handleMyFavoritesPageSelected();
                        break;

                    case 2:
                        handleMyFriendsPageSelected();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void handleMyFavoritesPageSelected() {
        if (tabviewMyFavorites != null) {
            tabviewMyFavorites.select();
        }
        // The publish button is shown only on the My Ads page.
        btnPublish.setVisibility(View.GONE);
    }

    private void handleMyAdsPageSelected() {
        if (tabviewMyAds != null) {
            tabviewMyAds.select();
        }
        btnPublish.setVisibility(View.VISIBLE);
    }

    private void handleMyFriendsPageSelected() {
        if (tabviewMyFriends != null) {
            tabviewMyFriends.select();
        }
        btnPublish.setVisibility(View.GONE);
    }

    private void findViews() {
        viewPager= (ViewPager) view.findViewById(R.id.profile_viewpager);
        tabsLayout= (TabLayout) view.findViewById(R.id.profile_basic_info_tabs);
        btnPublish= (TextView) view.findViewById(R.id.profile_publish_btn);
        layoutItemsFaq= (LinearLayout) view.findViewById(R.id.profile_items_faq_notification);
        viewProfessionalUserBasicInformation = (ProfessionalProfileBasicInformationMyAdsView) view.findViewById(R.id.user_professional_profile_basic_info);
        viewUserBasicInformation= (ProfileBasicInformationView) view.findViewById(R.id.user_profile_basic_info);
    }

    public void getUserProfile() {
        showUpdating();
        // The CallId ties the request to this fragment and the GET_PROFILE call type.
        final CallId callId = new CallId(this, CallType.GET_PROFILE);
        smaugApi.getUserProfile(UserSession.getCurrentUser().getUserId(), callId, generateGetProfileCallback());
    }

    private Callback<User> generateGetProfileCallback() {
        return new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Callbacks can arrive after the fragment has been detached; without a host
                // activity the result is ignored.
                if (getActivity() != null) {
                    hideUpdating();
                    final User currentUser = UserSession.getCurrentUser();
                    // The server profile is merged into the existing session user rather than
                    // replacing it, so fields the response lacks are kept.
                    currentUser.updateProfileAttributes(user);
                    UserSession.setCurrentUser(currentUser);

                    // The cast assumes the host is a ProfileActivity; another host would throw
                    // ClassCastException.
                    if (getActivity() != null) {
                        ((ProfileActivity)getActivity()).onUserProfileUpdated();
                    }

                    // A read-only account is blocked
                    if(currentUser.getStatus() != null && "READ_ONLY".equals(currentUser.getStatus())) {
                        showOverlayFragment(new BlockedUserFragment());
                    } else {
                        // If a Facebook picture must be filled in first, the header and wallet are
                        // shown from the edit callback instead of here.
                        if (facebookProfileIsEmpty()) {
                            updateFacebookProfile();
                        } else {
                            setInformation(currentUser);
                            requestWallet();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    hideUpdating();
                    showNetworkError(error);
                }
            }
        };
    }

    private void setInformation(final User currentUser) {
        // The professional header is used only when the user has an enabled professional profile.
        // A null user, for example when signed out, falls through to the plain header.
        if (currentUser != null && currentUser.getProfessional() != null && currentUser.getProfessional().isEnabled()) {
            viewUserBasicInformation.setVisibility(View.GONE);
            viewProfessionalUserBasicInformation.setVisibility(View.VISIBLE);
            viewProfessionalUserBasicInformation.setUser(currentUser);
        } else {
            viewUserBasicInformation.setVisibility(View.VISIBLE);
            setupBasicInformation();
            viewUserBasicInformation.setUser(currentUser);
        }
    }

    private void updateFacebookProfile() {
        final User user = UserSession.getCurrentUser();
        // The experiment's URL template is formatted with the user's Facebook id. The uploaded
        // picture is cleared, so the edited profile relies on the Facebook image.
        user.setFacebookImageUrl(String.format(ApptimizeExperiments.getFacebookProfileImageUrl(), user.getFacebookId()));
        user.setUploadedProfilePictureUrl(null);

        final Callback<User> callback = generateEditProfileCallback(user);
        final CallId callId = new CallId(this, CallType.EDIT_PROFILE);
        smaugApi.editUserProfile(callId, user, callback);
    }

    private boolean facebookProfileIsEmpty() {
        final User user = UserSession.getCurrentUser();
        // TextUtils.isEmpty is true for both null and "", so a Facebook user without any profile
        // image counts as empty.
        return user.isFromFacebook() && TextUtils.isEmpty(user.getProfileImage());
    }

    private void requestWallet() {
        if (getActivity() != null) {
            ((ProfileActivity)getActivity()).refreshWallet();
        }
    }

    private Callback<User> generateEditProfileCallback(final User user) {
        return new Callback<User>() {
            @Override
            public void success(User userFromResponse, Response response) {
                if (getActivity() != null) {
                    // The temporary Facebook URL is cleared on the local user before the server's
                    // attributes are merged in, so the server response decides the stored picture.
                    user.setFacebookImageUrl(null);
                    user.updateProfileAttributes(userFromResponse);
                    UserSession.setCurrentUser(user);
                    setInformation(user);
                    requestWallet();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    showNetworkError(error);
                    // Even when the edit fails, the header and wallet are still shown from the
                    // session user.
                    setInformation(UserSession.getCurrentUser());
                    requestWallet();
                }
            }
        };
    }

    private void setupTabs() {
        tabviewMyAds = tabsLayout.newTab().setText(R.string.myads);
        tabviewMyFavorites = tabsLayout.newTab().setText(R.string.myfavorites);
        tabviewMyFriends = tabsLayout.newTab().setText(R.string.my_friends);
        tabsLayout.addTab(tabviewMyAds);
        tabsLayout.addTab(tabviewMyFavorites);
        tabsLayout.addTab(tabviewMyFriends);
        tabsLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab's position is passed straight to the pager as the page index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Public entry points that select the tab and set the publish button's visibility, as a page
     * change would.
     */
    public void showMyFavorites() {
        handleMyFavoritesPageSelected();
    }

    public void showMyAds() {
        handleMyAdsPageSelected();
    }
}
