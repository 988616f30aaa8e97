package com.norravia.olx.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.NavigationIntents;
import unnamed.UserSession;

/**
 * The app's first activity layer: session expiry, logout, leaving the app and finishing with an
 * animation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The server refused the session token: the user is signed out and asked to log in again.
     */
    public void onSessionExpired() {
        logout();
        startActivity(NavigationIntents.createLoginIntent());
    }

    public void handleUnauthorized() {
        onSessionExpired();
    }

    public void handleAuthError(String requestId) {
        onSessionExpired();
    }

    public void logout() {
        UserSession.saveUser(null);
        UserSession.setSessionToken(null);
    }

    public void goToMainScreen() {
        startActivity(NavigationIntents.createHomeIntent());
    }

    public void exitApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Finishes with a slide to the right, or with a fade when slide is false.
     */
    public void finishScreen(boolean slide) {
        super.finish();
        if (slide) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void finishWithAnimation(boolean slide) {
        finishScreen(slide);
    }
}
