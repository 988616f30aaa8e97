package com.syletia.panamera.app.users.profile.activities;

import android.content.Intent;

import com.syletia.panamera.domain.users.common.entity.User;

import application.AppContext;

import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.UserSession;

/**
 * The later generation's profile: the main version's profile screen (the user's own profile, ads, favourites and
 * editor); another user's profile is the main version's public profile.
 */
public class ProfileActivity extends com.norravia.olx.ui.activities.ProfileActivity {

    /** The logged-in user's profile; a logged-out user logs in first, then goes on to it. */
    public static Intent newAuthenticatedIntent() {
        Intent profile = NavigationIntents.createProfileIntent(NavigationItem.DRAWER_HEADER).setClass(AppContext.instance, ProfileActivity.class);
        return UserSession.isLoggedIn() ? profile : NavigationIntents.createLoginIntentForResult(profile);
    }

    /** The user's public profile: their name and ads. */
    public static Intent newUserIntent(User user) {
        return NavigationIntents.createPublicProfileIntentForUserId(user.getId(), null);
    }
}
