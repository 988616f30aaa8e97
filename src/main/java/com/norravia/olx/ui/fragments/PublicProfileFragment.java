/*
 * Shows another user's public profile. Creating the view binds the views and reads the arguments;
 * a professional profile argument switches to the professional header instead of adding tabs.
 * Every resume re-fetches the user from the API, and the fetch callback fills in publicUser if it
 * was not passed in, picks the plain or professional header, then builds the pager of active ads
 * and friends. Pages and tabs follow each other through page-change and tab-selection listeners,
 * and the options menu offers professional information only once an enabled professional profile
 * is known.
 */
package com.norravia.olx.ui.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ProfessionalProfile;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.ui.activities.ServiceActivity;
import com.norravia.olx.ui.views.ProfessionalProfileBasicInformationView;
import com.norravia.olx.ui.views.ProfileBasicInformationView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ActiveAdsPagerAdapter;
import unnamed.BundleJson;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.NavigationItem;

public class PublicProfileFragment extends BaseFragment {

    /**
     * Id passed in the arguments; getProfileId falls back to it only when publicUser has no
     * non-empty id.
     */
    private String profileId;
    private NavigationItem profileActivitySourceEnum;
    /**
     * May come from the arguments or be built from the first fetched User; after any successful
     * fetch it is non-null.
     */
    private PublicUser publicUser;
    /**
     * Non-null selects the professional header; it is also read by the options menu and by the
     * professional information item.
     */
    private ProfessionalProfile professionalProfile;
    private ArrayList<PublicUser> friends;
    private View view;
    private ActiveAdsPagerAdapter pagerAdapter;

    /**
     * Both tabs stay null when a professional profile was passed in, because setupTabs is then
     * skipped; the select helpers check for that.
     */
    private TabLayout.Tab tabActiveAds;
    private TabLayout.Tab tabFriends;

    @BindView(R.id.public_profile_basic_information) ProfileBasicInformationView viewProfileBasicInfo;
    @BindView(R.id.public_profile_tabs) TabLayout tabLayout;
    @BindView(R.id.profile_viewpager) ViewPager viewPager;
    @BindView(R.id.public_profile_professional_profile_basic_info) ProfessionalProfileBasicInformationView viewProfessionalProfileBasicInfo;

    public static PublicProfileFragment newInstance(final Bundle bundle) {
        final PublicProfileFragment fragment = new PublicProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_public_profile, container, false);
        // Binding must come before the argument handling below, which touches the bound views.
        ViewFinder.bind(this, view);

        final Bundle args = getArguments();
        if (args != null) {
            profileId = (String) BundleJson.getFromBundle(getArguments(), "profile_id");
            publicUser = args.getParcelable("public_user");
            friends = args.getParcelableArrayList("friends_in_common");
            profileActivitySourceEnum = (NavigationItem) args.getSerializable("profile_activity_source");
            professionalProfile = (ProfessionalProfile) BundleJson.getJsonFromBundle(getArguments(), "professional_profile",
                    ProfessionalProfile.class, null);
        }

        // With a professional profile the professional header replaces the plain one and no tabs
        // are added, so tabActiveAds and tabFriends remain null.
        if (professionalProfile != null) {
            viewProfessionalProfileBasicInfo.setVisibility(View.VISIBLE);
            viewProfileBasicInfo.setVisibility(View.GONE);
            viewProfessionalProfileBasicInfo.update(professionalProfile, publicUser);
        } else {
            setupTabs();
        }

        createMenuToolbar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than once at creation refreshes the profile each time the fragment
        // returns to the foreground.
        getPublicProfile();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first keeps the information item from being added twice when the menu is
        // rebuilt after invalidateOptionsMenu.
        menu.clear();
        if (professionalProfile != null && professionalProfile.isEnabled()) {
            inflater.inflate(R.menu.menu_information, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.professional_information) {
            // This item exists only when professionalProfile was non-null and enabled at menu
            // creation, which is what makes the getColorPicker call here reachable.
            final ProfessionalProfileFragment fragment = ProfessionalProfileFragment.newInstance(getProfileId(), professionalProfile.getColorPicker());
            slideNextFragment(fragment);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setActionBar(final ActionBar actionBar) {

        super.setActionBar(actionBar);
        actionBar.setBackgroundDrawable(new ColorDrawable(DisplayUtils.getColor(R.color.action_bar_primary)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.profile);
    }

    private void createMenuToolbar() {
        // Requires the hosting activity to be a ServiceActivity; any other host fails here with
        // ClassCastException.
        final Toolbar toolbar = ((ServiceActivity) getActivity()).getToolbar();
        ((ServiceActivity) getActivity()).setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    public void getPublicProfile() {
        showUpdating();
        final CallId callId = new CallId(this, CallType.GET_PUBLIC_PROFILE);
        // The CallId ties the request to this fragment and the GET_PUBLIC_PROFILE type; the result
        // arrives in the callback built below.
        smaugApi.getPublicUserProfile(getProfileId(), callId, generateGetProfileCallback());
    }

    private Callback<User> generateGetProfileCallback() {
        return new Callback<User>() {
            @Override
            public void success(final User user, final Response response) {
                hideUpdating();
                // A response can arrive after the fragment has left its activity; the spinner is
                // hidden first, then the views are left untouched.
                if (getActivity() == null) {
                    return;
                }

                final String contactName = getContactName(user);

                if (publicUser == null) {
                    // Built only when no PublicUser came in the arguments, so data passed in is
                    // not overwritten by the fetch.
                    buildPublicUser(user);
                }
                if (user.getProfessional() == null) {
                    viewProfileBasicInfo.bindLocation(user, contactName);
                } else {
                    handleProfessionalProfileDisplay(user);
                }

                // publicUser is non-null here because of the step above, and its ad count is
                // refreshed from each fetch before the pager reads it.
                publicUser.setAmountOfAds(user.getAdsCount());
                setupViewPager(user.getActiveAds());
            }

            @Override
            public void failure(final RetrofitError error) {
                hideUpdating();
                showNetworkError(error);
            }
        };
    }

    private void buildPublicUser(final User user) {
        publicUser = new PublicUser.Builder()
                .id(user.getUserId())
                .facebookId(user.getFacebookId())
                .displayName(user.getPublicName())
                .amountOfAds(user.getAdsCount())
                .imageUri(user.getProfileImage(200, 200)).build();
    }

    /**
     * Switches to the professional header and stores the chosen profile in professionalProfile for
     * the menu and the information screen. It then invalidates the options menu so
     * onCreateOptionsMenu runs again with that profile.
     */
    private void handleProfessionalProfileDisplay(final User user) {
        viewProfileBasicInfo.setVisibility(View.GONE);
        viewProfessionalProfileBasicInfo.setVisibility(View.VISIBLE);
        // The signed-in user's own professional profile takes precedence over the fetched one
        if (UserSession.getCurrentUser().getUserId().equals(getProfileId()) && UserSession.getCurrentUser().getProfessional() != null) {
            professionalProfile = UserSession.getCurrentUser().getProfessional();
            viewProfessionalProfileBasicInfo.bind(professionalProfile, publicUser);
        } else {
            professionalProfile = user.getProfessional();
            viewProfessionalProfileBasicInfo.bind(professionalProfile, publicUser);
        }
        getActivity().invalidateOptionsMenu();
    }

    private String getProfileId() {
        // Prefers the id of publicUser when it is non-empty, else the profileId argument; for
        // example a PublicUser with an empty id and profileId "42" yields "42".
        return publicUser != null && !TextUtils.isEmpty(publicUser.getId()) ? publicUser.getId() : profileId;
    }

    /**
     * Falls back in three steps: publicUser's display name, then the fetched public name, then the
     * username. For example, with no publicUser and an empty public name, the username is
     * returned.
     */
    public String getContactName(final User user) {
        return publicUser != null && !TextUtils.isEmpty(publicUser.getDisplayName()) ? publicUser.getDisplayName()
                : TextUtils.isEmpty(user.getPublicName()) ? user.getUsername() : user.getPublicName();
    }

    /**
     * Adds the ads tab at position 0 and the friends tab at position 1, matching the page order
     * the pager switch relies on; tapping a tab moves the pager to the same index.
     */
    private void setupTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        tabActiveAds = tabLayout.newTab().setText(R.string.ads);
        tabLayout.addTab(tabActiveAds);
        tabFriends = tabLayout.newTab().setText(R.string.friends);
        tabLayout.addTab(tabFriends);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
    }

    private void setupViewPager(final ArrayList<Item> activeAds) {
        // A new adapter is created on every successful fetch, and so on every resume, using the
        // ads count stored on publicUser just before.
        pagerAdapter = new ActiveAdsPagerAdapter(getChildFragmentManager(), activeAds, getProfileId(), friends, publicUser.getAmountOfAds());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Page 0 is the ads page and page 1 the friends page; selecting a page selects the
                // matching tab so the tab strip follows swipes.
                switch (position) {
                    case 0:
                        handleActiveAdsPageSelected();
                        break;

                    case 1:
                        handleFriendsPageSelected();
                        break;

                    default:
                        break;
                }
            }
        });

        // Start on the ads tab unless the profile was opened from some other source
        if (profileActivitySourceEnum == null || NavigationItem.ACTIVE_ADS == profileActivitySourceEnum
                || NavigationItem.CHAT == profileActivitySourceEnum || NavigationItem.MY_ADS == profileActivitySourceEnum) {
            showActiveAds();
        } else {
            // Only this branch also moves the pager, and it is guarded because tabFriends is null
            // when no tabs were created.
            showFriends();
            if (tabFriends != null) {
                viewPager.setCurrentItem(tabFriends.getPosition());
            }
        }
    }

    /**
     * Both handlers do nothing when the tabs were never created because a professional profile was
     * passed in.
     */
    private void handleFriendsPageSelected() {
        if (tabFriends != null) {
            tabFriends.select();
        }
    }

    private void handleActiveAdsPageSelected() {
        if (tabActiveAds != null) {
            tabActiveAds.select();
        }
    }

    /**
     * Public entry points that only select the tab; the tab listener set in setupTabs then moves
     * the pager when the selection changes.
     */
    public void showFriends() {
        handleFriendsPageSelected();
    }

    public void showActiveAds() {
        handleActiveAdsPageSelected();
    }
}
