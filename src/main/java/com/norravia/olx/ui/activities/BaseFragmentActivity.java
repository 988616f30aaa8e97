/*
 * Base of the app's screens, tying each screen to DataService while it is started. onCreate picks
 * the API clients and the layout. onStart registers a local broadcast receiver, starts and binds
 * the service, and joins EventBus and LocationReceiver; onStop undoes each step. Requests go
 * through executeCall, which records the request id and either queues the arguments on the service
 * or holds them until it is bound. Answers come back as broadcasts, are accepted once per recorded
 * id, and go to onApiResponse and to every fragment that claims the id. Dialog answers go to the
 * fragment in the content frame.
 */
package com.norravia.olx.ui.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import com.google.android.material.snackbar.Snackbar;
import com.norravia.olx.receivers.LocationReceiver;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.DataService;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiProvider;
import unnamed.CategoryListener;
import unnamed.DialogCallback;
import unnamed.NavigationIntents;
import unnamed.ResponseDialogCallback;
import unnamed.UserSession;

/**
 * Base of the app's screens: a toolbar and drawer around one fragment container, fragment
 * navigation, the DataService request/response plumbing and the dialog callbacks.
 */
public abstract class BaseFragmentActivity extends ServiceActivity implements DialogCallback, CategoryListener, LocationReceiver.Listener {

    /**
     * True only when onStart registered this activity itself, so onStop unregisters only what it
     * registered and leaves a screen's own registration alone.
     */
    private boolean eventsRegistered;

    /**
     * The six clients are two objects. geocodingApi and authService are the same SmaugApi as
     * smaugApi, and apiService and catalogApi are the same JarvisApi as jarvisApi; all are set in
     * onCreate.
     */
    protected SmaugApi smaugApi;
    protected SmaugApi geocodingApi;
    protected SmaugApi authService;
    protected JarvisApi jarvisApi;
    protected JarvisApi apiService;
    protected JarvisApi catalogApi;

    /** Set by the walkthrough before onCreate: full screen, no toolbar and no drawer. */
    protected boolean walkthroughMode;

    /**
     * Null while unbound; set in onServiceConnected.
     */
    private DataService dataService;
    /**
     * Holds calls made while the service is unbound or out of service. They are enqueued, in the
     * order they were made, on the next connection.
     */
    private final List<ServiceArguments> pendingCalls = new ArrayList<>();
    /**
     * Ids of requests this activity made whose answer has not come yet. The receiver removes an id
     * as it handles the answer, so each id is handled once and later broadcasts for it are
     * ignored.
     */
    private final Set<String> requestIds = new HashSet<>();

    private final ServiceConnection dataConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Any other binder sets nothing, and the calls stay in pendingCalls.
            if (!(binder instanceof DataService.DataBinder)) {
                return;
            }
            dataService = ((DataService.DataBinder) binder).getService();
            for (ServiceArguments args : pendingCalls) {
                dataService.enqueueServiceCall(args);
            }
            // Cleared after the flush so that a later connection does not send the same calls
            // twice.
            pendingCalls.clear();
            // Responses that arrived while this screen was stopped are sent again.
            dataService.firePendingResponses();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here on, executeCall holds calls in pendingCalls until the service connects
            // again.
            dataService = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action carries no response; it only asks for the drawer to be redrawn.
            if ("messagingUpdateDrawer".equals(intent.getAction())) {
                refreshDrawer();
                return;
            }
            APIResponse response = (APIResponse) intent.getSerializableExtra("data");
            // remove returns true only once per recorded id, so a response meant for another
            // screen, or a second copy of one already handled, is skipped. The copy kept by the
            // service is removed so that firePendingResponses does not send it again.
            if (response != null && requestIds.remove(response.getRequestId())) {
                if (dataService != null) {
                    dataService.removeResponse(response.getRequestId());
                }
                handleApiResponse(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiProvider apiProvider = ApiProvider.getInstance();
        smaugApi = apiProvider.getSmaugApi();
        geocodingApi = smaugApi;
        authService = smaugApi;
        jarvisApi = apiProvider.getJarvisApi();
        apiService = jarvisApi;
        catalogApi = jarvisApi;
        setContentView(R.layout.activity_base);
        // walkthroughMode is read here, so a subclass must set it before calling super.onCreate.
        setupDrawer(walkthroughMode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered in onStart and unregistered in onStop, so the screen hears
        // broadcasts only while started.
        IntentFilter filter = new IntentFilter();
        filter.addAction("message");
        filter.addAction("network");
        filter.addAction("messagingUpdateDrawer");
        // DataService gives each response intent a "://data/<time>" URI (empty scheme)
        filter.addDataScheme("");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        Intent service = new Intent(this, DataService.class);
        // The service is started as well as bound, so the unbind in onStop does not by itself end
        // it.
        startService(service);
        bindService(service, dataConnection, Context.BIND_AUTO_CREATE);
        eventsRegistered = registerForEvents(this);
        LocationReceiver.addListener(this);
    }

    /**
     * Registers a screen's onEvent methods unless it registered itself; false when it has none or did.
     */
    public static boolean registerForEvents(Object subscriber) {
        // Checked first because a second register throws EventBusException; the catch below covers
        // a subscriber with no onEvent methods.
        if (EventBus.getDefault().isRegistered(subscriber)) return false;
        try {
            EventBus.getDefault().register(subscriber);
            return true;
        } catch (EventBusException e) {
            return false;
        }
    }

    @Override
    protected void onStop() {
        // Undoes onStart in reverse order.
        LocationReceiver.removeListener(this);
        if (eventsRegistered) EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unbindService(dataConnection);
        // Cleared here because unbindService does not call onServiceDisconnected; calls made while
        // stopped then wait in pendingCalls.
        dataService = null;
        super.onStop();
    }

    // --- requests

    public void executeCall(ServiceArguments args, String requestId, ProgressStyle style) {
        // The id and progress style travel with the arguments, and the id is recorded before the
        // call is sent, so the receiver recognizes the answer. For example, executeCall(args,
        // "feed", style) while stopped adds "feed" to requestIds and args to pendingCalls, and the
        // next onServiceConnected enqueues them.
        args.setRequestId(requestId);
        args.setProgressStyle(style);
        requestIds.add(requestId);
        // A bound service that is out of service gets no calls either; they wait in pendingCalls
        // until the service connects again.
        if (dataService != null && !dataService.isOutOfService()) {
            dataService.enqueueServiceCall(args);
        } else {
            pendingCalls.add(args);
        }
    }

    public void executeRequest(ServiceArguments args, String requestId, ProgressStyle style) {
        executeCall(args, requestId, style);
    }

    /**
     * Does nothing while unbound.
     */
    public void removeResponse(String requestId) {
        if (dataService != null) {
            dataService.removeResponse(requestId);
        }
    }

    /**
     * False when either the response or the id is null.
     */
    public boolean isResponseFor(APIResponse response, String requestId) {
        return response != null && requestId != null && requestId.equals(response.getRequestId());
    }

    /**
     * Hands a response to this activity and to the fragments that asked for it.
     */
    public void handleApiResponse(Intent intent) {
        // Needs an APIResponse under "data"; the receiver checks for one before calling. The
        // activity's own onApiResponse runs first, then the fragments.
        APIResponse response = (APIResponse) intent.getSerializableExtra("data");
        String requestId = response.getRequestId();
        onApiResponse(response, requestId, response.isCache());
        dispatchResponse(getSupportFragmentManager(), response, requestId);
    }

    /** Fragments inside fragments (the profile's pager tabs) ask for their own requests too. */
    private void dispatchResponse(FragmentManager manager, APIResponse response, String requestId) {
        // Every fragment whose isMyRequest is true gets the response, so several can. Children of
        // added fragments are searched the same way, depth first.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isMyRequest(requestId)) {
                ((BaseFragment) fragment).setResponse(response, requestId);
            }
            if (fragment.isAdded()) {
                dispatchResponse(fragment.getChildFragmentManager(), response, requestId);
            }
        }
    }

    public void onApiResponse(APIResponse response, String requestId, boolean isCacheResponse) {
    }

    public void checkApiErrors(Intent intent) {
        APIResponse response = (APIResponse) intent.getSerializableExtra("data");
        // A 401 counts as an expired session only while an access token is stored; without one it
        // is left to the screen.
        if (response != null && response.getStatusCode() == 401 && UserSession.getAccessToken() != null) {
            handleUnauthorized();
        }
    }

    // --- fragments

    public Fragment getCurrentFragment() {
        // Returns the fragment in content_frame, or null when there is none.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void setContentFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    public void showFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    /**
     * Without a back stack entry, back does not bring the replaced fragment back.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void pushFragment(Fragment fragment) {
        replaceFragment(fragment, true);
    }

    public void addFragment(Fragment fragment) {
        // add keeps the previous fragment in the container under the new one, and back removes
        // only the new one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void slideNextFragment(Fragment fragment) {
        // The same slide pair is used for entering and for popping.
        slideNextFragment(fragment, android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void slideNextFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void slidePreviousFragment() {
        popFragment();
    }

    public void popFragment() {
        // With an empty back stack the activity finishes instead; otherwise the pop is queued, not
        // run at once.
        if (hasFragments()) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void popFragment(boolean immediate) {
        if (!hasFragments()) {
            finish();
        } else {
            popBackStack(immediate);
        }
    }

    public void popBackStack(boolean immediate) {
        if (immediate) {
            // popBackStackImmediate runs the pop before returning, while popBackStack only queues
            // it.
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Pops the back stack until the fragment of the given class is on screen again (or the stack
     * is empty). The pops run at once whatever immediate says, so the caller sees the result.
     */
    public void popToFragment(String fragmentClassName, boolean immediate) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = getCurrentFragment();
        // Stops when the stack is empty, when no fragment is in the frame, or when the frame's
        // class name equals fragmentClassName exactly; a subclass does not match. With A shown,
        // then B and C pushed, and A's name given, C and B are popped and A is shown.
        while (manager.getBackStackEntryCount() > 0 && current != null
                && !current.getClass().getName().equals(fragmentClassName)) {
            manager.popBackStackImmediate();
            current = getCurrentFragment();
        }
    }

    public void clearBackStack() {
        // Pops every entry, the first included, back to the state before any was added.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public boolean hasFragments() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    public boolean isFragmentStateSafe() {
        // A commit after the state is saved throws IllegalStateException, so this is the check to
        // make before a transaction.
        return !isFinishing() && !getSupportFragmentManager().isStateSaved();
    }

    @Override
    public void onBackPressed() {
        // An open drawer closes first. Then the current fragment may refuse through canIGoBack.
        // Only then does the default pop the back stack or finish.
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ResponseDialogCallback && !((ResponseDialogCallback) fragment).canIGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer indicator shows, the toggle handles the home button; otherwise home
        // acts like back.
        if (drawerToggle != null && drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // --- toolbar

    public void setupActionBar() {
        // Each of the setup aliases below comes here and turns the drawer indicator off, so the
        // home button then acts like back.
        disableDrawerIndicator();
    }

    public void setupHomeButton() {
        setupActionBar();
    }

    public void setupToolbar() {
        setupActionBar();
    }

    public void initViews() {
        setupActionBar();
    }

    public void setUpScreen() {
        setupActionBar();
    }

    public void refreshActionBar() {
        // The menu is rebuilt first. Then the current fragment sets up the action bar, if it is a
        // BaseFragment and the bar exists.
        supportInvalidateOptionsMenu();
        Fragment fragment = getCurrentFragment();
        ActionBar actionBar = getSupportActionBar();
        if (fragment instanceof BaseFragment && actionBar != null) {
            ((BaseFragment) fragment).setActionBar(actionBar);
        }
    }

    public View getSnackbarParent() {
        View parent = findViewById(R.id.coordinator_layout);
        // Falls back to the content root when the layout has no coordinator_layout.
        return parent != null ? parent : findViewById(android.R.id.content);
    }

    public void showSnackbar(View parent, String message, int duration) {
        // A null parent means the default from getSnackbarParent.
        Snackbar.make(parent != null ? parent : getSnackbarParent(), message, duration).show();
    }

    // --- app state

    public LeChuckApplication getAppState() {
        return LeChuckApplication.getInstance();
    }

    public ItemsArguments getSearchContext() {
        return LeChuckApplication.getInstance().getSearchContext();
    }

    /** The city of the session's country; with no country yet, the screen starts from the countries as for a new user. */
    public void showLocationSelection() {
        String countryCode = UserSession.getCountryCode();
        startActivity(countryCode == null ? NavigationIntents.createLocationSettingsIntent()
                : NavigationIntents.createLocationSelectionIntent("justCityThenHome", countryCode));
    }

    // --- hooks for the screens

    /**
     * A category picked on a screen that does not handle it itself (home) opens its subcategories.
     */
    public void onCategorySelected(Category category) {
        startActivity(NavigationIntents.createSubcategoriesIntent(category, CategoriesActivity.Origin.fromHome));
    }

    public void onConversationResult(Intent intent) {
    }

    public void onCloseRequested() {
        finish();
    }

    public void showCurrentScreen() {
    }

    public void closeScreen() {
        finish();
    }

    /** Retry after a failed load: the screen is shown again. */
    public void onRetry() {
        // showCurrentScreen runs before showPackagesIfNoData; both do nothing here unless a
        // subclass overrides them.
        showCurrentScreen();
        showPackagesIfNoData();
    }

    /** Hook for screens that replace a no-data screen with their content on retry. */
    public void showPackagesIfNoData() {
    }

    /** The device's location settings changed (LocationReceiver), or a screen resolved a new location. */
    @Override
    public void onLocationChanged() {
        // Both location hooks only redraw the drawer here.
        refreshDrawer();
    }

    public void onResolvedLocationChanged() {
        refreshDrawer();
    }

    // --- dialogs: the current fragment gets the answers to the dialogs it opened

    private DialogCallback currentDialogCallback() {
        Fragment fragment = getCurrentFragment();
        // Only the fragment in content_frame gets dialog answers. When it is not a DialogCallback,
        // or there is none, each answer below is dropped and getCustomDialogView returns null.
        return fragment instanceof DialogCallback ? (DialogCallback) fragment : null;
    }

    @Override
    public void onDismiss(int code) {
        DialogCallback callback = currentDialogCallback();
        if (callback != null) {
            callback.onDismiss(code);
        }
    }

    @Override
    public void onNegativeClick(int code) {
        DialogCallback callback = currentDialogCallback();
        if (callback != null) {
            callback.onNegativeClick(code);
        }
    }

    @Override
    public void onPositiveClick(int code) {
        DialogCallback callback = currentDialogCallback();
        if (callback != null) {
            callback.onPositiveClick(code);
        }
    }

    @Override
    public void onNeutralClick(int code) {
        DialogCallback callback = currentDialogCallback();
        if (callback != null) {
            callback.onNeutralClick(code);
        }
    }

    @Override
    public void onCancel(int code) {
        DialogCallback callback = currentDialogCallback();
        if (callback != null) {
            callback.onCancel(code);
        }
    }

    @Override
    public void onSelectedItem(int code, int position, String item) {
        DialogCallback callback = currentDialogCallback();
        if (callback != null) {
            callback.onSelectedItem(code, position, item);
        }
    }

    @Override
    public View getCustomDialogView(int code) {
        DialogCallback callback = currentDialogCallback();
        return callback != null ? callback.getCustomDialogView(code) : null;
    }
}
