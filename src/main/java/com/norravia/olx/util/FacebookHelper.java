/*
 * Wraps the Facebook Android SDK for one Activity. It restores a saved access token from the
 * Activity's private preferences and opens the login dialog only when that session is not valid,
 * reporting each outcome through FacebookListener. After login, connectFBOlx sends the token to
 * the app's server on a worker thread; if that request throws RequestException it falls back to
 * signupFBOlx, and either path ends in notifyUserAcquired or a NoConnectionRunnable on the UI
 * thread. Feed posts go through postMessage, which logs in first when needed. The Context must be
 * an Activity, because most methods cast it, and login only completes once authorizeCallback
 * passes that Activity's result on to the SDK.
 */
package com.norravia.olx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphUser;
import com.norravia.olx.smaug.AppConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

public class FacebookHelper {

    public static final int FACEBOOK_CODE = 32665;
    private static String OLX_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private String myID;
    /**
     * Read and written from signup worker threads, hence volatile. It allows a single signup retry
     * for the whole life of this helper: it is set false on the first retry and is not set back.
     */
    volatile boolean firstTime = true;
    private SharedPreferences mPrefs;
    Context context;
    /**
     * Built once per helper from the static app id, and shared by every login, request, post and
     * install call below.
     */
    Facebook facebook = new Facebook(OLX_APP_ID);

    public FacebookHelper(Context context) {
        this.context = context;
    }

    public void authorize(final FacebookListener listener) {
        // Activity-scoped preferences, so the token is only found again by the same Activity
        // class; any non-Activity Context fails here with a ClassCastException.
        mPrefs = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
        String access_token = mPrefs.getString("access_token", null);
        long expires = mPrefs.getLong("access_expires", 0);

        if (access_token != null) {
            facebook.setAccessToken(access_token);
        }

        // A stored expiry of 0 is read as "nothing saved", so the SDK keeps its own expiry value
        // instead of being overwritten.
        if (expires != 0) {
            facebook.setAccessExpires(expires);
        }

        if (!this.facebook.isSessionValid()) {
            // Opens the login flow asking for the email permission. Cancel is reported as an error
            // just like a failure, so callers see only success or error.
            facebook.authorize((Activity) context, new String[]{"email"}, new DialogListener() {
                @Override
                public void onComplete(Bundle values) {
                    listener.notifyAuthorizationSuccessful();
                }

                @Override
                public void onFacebookError(FacebookError error) {
                    listener.notifyAuthorizationError();
                }

                @Override
                public void onError(DialogError error) {
                    listener.notifyAuthorizationError();
                }

                @Override
                public void onCancel() {
                    listener.notifyAuthorizationError();
                }
            });
        } else {
            // A restored, unexpired session succeeds at once, on the caller's thread, without
            // showing any dialog.
            listener.notifyAuthorizationSuccessful();
        }
    }

    public void getFBProfileData(final FacebookListener listener) {

        // A new runner is built on each call around the shared Facebook object. The SDK calls
        // these listener methods off the UI thread, so each handler posts to the UI thread itself.
        AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
        mAsyncRunner.request("me", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e, Object state) {
                // Skipping the post while the Activity is finishing keeps listener code from
                // running against a closing screen.
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.notifyProfileDataRequestError();
                        }
                    });
                }
            }

            @Override
            public void onIOException(IOException e, Object state) {
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.notifyProfileDataRequestError();
                        }
                    });
                }
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e, Object state) {
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.notifyProfileDataRequestError();
                        }
                    });
                }
            }

            @Override
            public void onFacebookError(FacebookError e, Object state) {
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.notifyProfileDataRequestError();

                        }
                    });
                }
            }

            @Override
            public void onComplete(String response, Object state) {
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the current access token to the server's connect endpoint for the given id on a new
     * thread, so the call returns at once.
     */
    public void connectFBOlx(final String id, final FacebookListener facebookListener, final String email, final String name, final Dialog dialog) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    String ret = Rest.post(
                            context,
                            "/user/facebook/" + id + "/connect",
                            "accessToken=" + facebook.getAccessToken());
                    // Runs on the worker thread, not the UI thread, so the listener must switch
                    // threads itself before touching views; the first argument is the raw response
                    // text from Rest.post.
                    facebookListener.notifyUserAcquired(ret, name);

                } catch (IOException e) {
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    // Network failure: the dialog is handed to a NoConnectionRunnable, which then
                    // runs on the UI thread.
                    NoConnectionRunnable runnable = new NoConnectionRunnable(context, 1);
                    runnable.setDialog(dialog);
                    ((Activity) context).runOnUiThread(runnable);
                } catch (RequestException e) {
                    // Connecting failed, so try to sign the user up instead
                    signupFBOlx(id, email, name, facebookListener, dialog);
                    // signupFBOlx starts its own thread and returns at once, so this trace is
                    // printed after the fallback signup has already started.
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }, "facebookolx connect").start();
    }

    public void signupFBOlx(final String id, final String email, final String name, final FacebookListener facebookListener, final Dialog dialog) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Email and name are URL-encoded and the token is not; for example a name of "Ana
                // Lee" is sent as fullName=Ana+Lee. A null email or name makes encodeParam return
                // null, and string concatenation turns that into the text "null".
                String params = "accessToken=" + facebook.getAccessToken() + "&email=" + encodeParam(email)
                        + "&fullName=" + encodeParam(name) + "&countryId=" +
                        AppConfig.getCountryId(context);

                try {
                    String ret = Rest.post(
                            context,
                            "/user/facebook/" + id + "/signup",
                            params);
                    facebookListener.notifyUserAcquired(ret, name);
                } catch (IOException e) {
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    NoConnectionRunnable runnable = new NoConnectionRunnable(context, 1);
                    runnable.setDialog(dialog);
                    ((Activity) context).runOnUiThread(runnable);
                } catch (RequestException e) {
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    // Retry the signup only once
                    if (firstTime) {
                        // Cleared before the retry so that, if the retried call also fails, it
                        // takes the else branch instead of retrying again; the retry runs on its
                        // own new thread.
                        firstTime = false;
                        signupFBOlx(id, email, name, facebookListener, dialog);
                    } else {
                        // Second failure: the user sees the same no-connection handling as for an
                        // IOException.
                        NoConnectionRunnable runnable = new NoConnectionRunnable(context, 1);
                        runnable.setDialog(dialog);
                        ((Activity) context).runOnUiThread(runnable);
                    }
                }
            }
        }, "facebookolx signup").start();

    }

    /**
     * Returns null for null input, otherwise the form encoding of the value; for example "a&b"
     * becomes "a%26b". UTF-8 is a charset every Java platform must support, so the wrapped
     * RuntimeException is not expected in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Restores the saved token the same way authorize does, then posts the bundle either at once
     * or after a successful login; login errors and cancel end the flow without posting.
     */
    private void authorizeAndPost(final Bundle bundle) {
        mPrefs = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
        String access_token = mPrefs.getString("access_token", null);
        long expires = mPrefs.getLong("access_expires", 0);

        if (access_token != null) {
            facebook.setAccessToken(access_token);
        }

        if (expires != 0) {
            facebook.setAccessExpires(expires);
        }

        if (!this.facebook.isSessionValid()) {
            facebook.authorize((Activity) context, new String[]{"email"}, new DialogListener() {
                @Override
                public void onComplete(Bundle values) {
                    postMsgToFeed(bundle);
                }

                @Override
                public void onFacebookError(FacebookError error) {
                }

                @Override
                public void onError(DialogError error) {
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            postMsgToFeed(bundle);
        }
    }

    public void postMessage(Bundle bundle) {
        // This check runs before any saved token is loaded, but authorizeAndPost restores the
        // preferences first, so a saved valid token can still skip the login dialog.
        if (!facebook.isSessionValid()) {
            authorizeAndPost(bundle);
        } else {
            postMsgToFeed(bundle);
        }
    }

    final void postMsgToFeed(Bundle bundle) {

        // Shows the SDK's feed dialog, filled from the bundle's parameters. Whatever the outcome,
        // it is only logged in debug builds, and the caller is never told.
        facebook.dialog(context, "feed", bundle, new DialogListener() {

            @Override
            public void onFacebookError(FacebookError e) {
                if (AppConfig.DEBUG) {
                    Log.d("FEJS", e.getMessage());
                }
            }

            @Override
            public void onError(DialogError e) {
                if (AppConfig.DEBUG) {
                    Log.d("FEJS", e.getMessage());
                }
            }

            @Override
            public void onComplete(Bundle values) {
                if (AppConfig.DEBUG) {
                    Log.d("FEJS", "Completed posting");
                }
            }

            @Override
            public void onCancel() {
                if (AppConfig.DEBUG) {
                    Log.d("FEJS", "Posting canceled");
                }
            }

        });
    }

    /*
     * Refreshes the access token and its expiration timestamp if needed.
     */
    public void extendFacebookAccessToken() {
        if (facebook != null) {
            // No listener is passed, so callers get no notice of whether the token was refreshed.
            facebook.extendAccessTokenIfNeeded(context, null);
        }
    }

    /**
     * Returns the same instance this helper uses, so any change made through it also affects later
     * calls here.
     */
    public Facebook getFacebook() {
        return this.facebook;
    }

    /**
     * publishInstall is run inside an AsyncTask so that it executes on a background thread and not
     * on the UI thread.
     */
    public void publishInstallAsync() {
        PublishInstallAsyncTask publishInstallAsyncTask = new PublishInstallAsyncTask(this);
        publishInstallAsyncTask.execute();
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        // Passes the Activity's result to the SDK, which completes a pending login and then calls
        // the DialogListener given to authorize or authorizeAndPost.
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     * Callbacks from authorize, getFBProfileData, connectFBOlx and signupFBOlx. The thread each
     * one runs on depends on which method calls it, as noted at each call site.
     */
    public interface FacebookListener {

        public void notifyAuthorizationSuccessful();

        public void notifyAuthorizationError();

        public void notifyProfileDataReceived(Session session, GraphUser user);

        public void notifyProfileDataRequestError();

        public void notifyUserAcquired(String isValid, String fullName);
    }

    /**
     * An inner class, yet it reaches the SDK object and context only through the helper passed to
     * its constructor.
     */
    class PublishInstallAsyncTask extends AsyncTask<Void, Void, Void> {

        // Instance members
        private final FacebookHelper helper;

        // Constructor
        PublishInstallAsyncTask(final FacebookHelper helper) {
            this.helper = helper;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the helper's Activity context; the task returns nothing and has no
            // onPostExecute, so any result of this call is dropped.
            helper.facebook.publishInstall(helper.context);
            return null;
        }
    }
}
