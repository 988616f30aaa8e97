/*
 * Wraps each subclass's content view in a SwipeRefreshLayout and connects the fragment to its host
 * BaseFragmentActivity. onCreate takes the API clients from the ApiProvider singleton,
 * onCreateView wraps the view, onActivityCreated calls the initialize hook, onStart and onStop
 * pair the event-bus registration, and onResume reapplies the action bar setup. Requests go out
 * through makeNetworkCall, which records the id in requestIds before the activity runs the call.
 * Answers come back through setResponse, which does nothing here. Navigation, keyboard,
 * drawer-indicator and removeResponse calls are handed to the host, so the host must be a
 * BaseFragmentActivity.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.api.smaug.XmppApi;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import unnamed.ApiProvider;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.ResponseDialogCallback;

/**
 * Base of the app's fragments: builds the view through onCreateCustomView inside an optional
 * pull-to-refresh, sets up the action bar, sends requests through the host BaseFragmentActivity
 * and receives the answers to its own requests in setResponse.
 */
public abstract class BaseFragment extends Fragment implements ResponseDialogCallback {

    /**
     * Holds what registerForEvents returned in onStart, so onStop unregisters only when onStart
     * registered.
     */
    private boolean eventsRegistered;

    /**
     * These three clients are null until onCreate copies them from ApiProvider.
     */
    protected SmaugApi smaugApi;
    protected JarvisApi jarvisApi;
    protected XmppApi xmppApi;
    /**
     * Set in onCreate; getApp reads the same singleton on each call instead of using this field.
     */
    protected LeChuckApplication app;

    /** Whether the activity's search action shows while this fragment is on screen. */
    protected boolean showSearchMenu = true;

    /**
     * Ids passed to makeNetworkCall. An entry stays until removeRequestId drops it, and the set
     * stores a repeated id only once, so one removal clears it.
     */
    private final Set<String> requestIds = new HashSet<>();
    /**
     * The wrapper built in onCreateView. It is null before then, or when the subclass returned no
     * view, which is why every pull-to-refresh method checks it.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Returning null skips the refresh wrapper, and the fragment then has no view.
     */
    public abstract View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view exists, so subclasses can use the clients from onCreateCustomView
        // on.
        app = LeChuckApplication.getInstance();
        ApiProvider apiProvider = ApiProvider.getInstance();
        smaugApi = apiProvider.getSmaugApi();
        jarvisApi = apiProvider.getJarvisApi();
        xmppApi = apiProvider.getXmppApi();
        // fragments add their own actions to the activity's menu (onCreateOptionsMenu)
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateCustomView(inflater, container, savedInstanceState);
        if (view == null) {
            return null;
        }
        // The wrapper becomes the fragment's root view, so getView() returns it and not the
        // subclass's view.
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.addView(view);
        // Off by default: the pull gesture does nothing until a subclass calls enablePTR.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Routed to the overridable onRefresh; the default only stops the spinner.
                BaseFragment.this.onRefresh();
            }
        });
        return refreshLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity is created, so initialize can use both the activity and the
        // view.
        initialize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity decides whether this fragment subscribes; only its answer is kept.
        eventsRegistered = BaseFragmentActivity.registerForEvents(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring the registration that followed super.onStart.
        if (eventsRegistered) EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, because fragments of one activity share its action bar;
        // nothing happens when detached or when there is no bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setActionBar(actionBar);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The search item belongs to the activity's menu; when that menu has no such item, nothing
        // changes.
        MenuItem search = menu.findItem(R.id.search);
        if (search != null) {
            search.setVisible(showSearchMenu);
        }
    }

    /** Runs once the view exists and the fragment is attached. */
    public void initialize() {
    }

    public LeChuckApplication getApp() {
        return LeChuckApplication.getInstance();
    }

    protected BaseFragmentActivity getBaseActivity() {
        // The cast throws ClassCastException for any other host, and it returns null once
        // detached. The delegating methods below therefore need an attached fragment.
        return (BaseFragmentActivity) getActivity();
    }

    // --- action bar

    public ActionBar getSupportActionBar() {
        // Null when detached or when the activity has no action bar; the host must be an
        // AppCompatActivity.
        return getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public void setActionBar(ActionBar actionBar) {
        // Default setup run from onResume; subclasses can override it to set titles or the up
        // indicator.
        actionBar.setDisplayShowTitleEnabled(true);
    }

    public void setTitle(ActionBar actionBar, int titleRes) {
        actionBar.setTitle(titleRes);
    }

    public void setTitle(ActionBar actionBar, CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setSubtitle(ActionBar actionBar, CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    public void setHomeAsUpIndicator(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
    }

    public void hideDrawerToggle() {
        getBaseActivity().disableDrawerIndicator();
    }

    /** Locks the navigation drawer menu closed; the fragment's own options menu stays. */
    public void lockMenu() {
        setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockMenu() {
        setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void setDrawerLockMode(int mode) {
        // Looks up the drawer by id in the activity's layout; does nothing when detached or when
        // the layout has no drawer.
        DrawerLayout drawer = getActivity() == null ? null : (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.setDrawerLockMode(mode);
        }
    }

    public void setStatusBarColor(int colorRes) {
        // Needs an attached activity, and Window.setStatusBarColor needs API 21 or later.
        getActivity().getWindow().setStatusBarColor(DisplayUtils.getColor(colorRes));
    }

    public void hideKeyboard() {
        getBaseActivity().hideKeyboard();
    }

    // --- navigation

    public void slideNextFragment(Fragment fragment) {
        getBaseActivity().slideNextFragment(fragment);
    }

    public void slideNextFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        getBaseActivity().slideNextFragment(fragment, enter, exit, popEnter, popExit);
    }

    public void slidePreviousFragment() {
        getBaseActivity().slidePreviousFragment();
    }

    /** Replaces this fragment with the next one, leaving this one out of the back stack. */
    public void slideFragmentLeftRemovingCurrent(Fragment fragment, boolean animate) {
        // The pop is queued before the new transaction, so this fragment's back-stack entry goes
        // first and Back from the next screen skips this one.
        getBaseActivity().getSupportFragmentManager().popBackStack();
        getBaseActivity().slideNextFragment(fragment);
    }

    public void removeCurrentFragment(boolean goBack) {
        if (goBack) {
            // With goBack the activity pops the back stack; otherwise only this fragment is
            // removed and the back stack is left as it is.
            getBaseActivity().popFragment();
        } else {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public void showOverlayFragment(Fragment fragment) {
        getBaseActivity().addFragment(fragment);
    }

    // --- requests

    public void makeNetworkCall(ServiceArguments args, String requestId) {
        // Defaults to a visible progress indicator.
        makeNetworkCall(args, requestId, ProgressStyle.VISIBLE);
    }

    public void makeNetworkCall(ServiceArguments args, String requestId, ProgressStyle style) {
        // Recorded before the call starts, so isMyRequest(requestId) already knows the id when the
        // answer comes back.
        requestIds.add(requestId);
        getBaseActivity().executeCall(args, requestId, style);
    }

    public boolean isMyRequest(String requestId) {
        return requestIds.contains(requestId);
    }

    public boolean isMyRequest(APIResponse response, String requestId) {
        // Compares only the response's own id with the given one and ignores requestIds. It is
        // false for a null response, and the requestId argument must not be null.
        return response != null && requestId.equals(response.getRequestId());
    }

    public void removeRequestId(String requestId) {
        requestIds.remove(requestId);
    }

    /** Drops the answer the data service keeps for this request. */
    public void removeResponse(String requestId) {
        getBaseActivity().removeResponse(requestId);
    }

    @Override
    public void setResponse(APIResponse response, String tag) {
        // The short form counts every answer as final.
        setResponse(response, tag, true);
    }

    @Override
    public void setResponse(APIResponse response, String tag, boolean isFinal) {
    }

    public void showNetworkError(Throwable throwable) {
        // Shows the same generic error toast for any failure.
        DialogHelper.showToast(DisplayUtils.getString(R.string.unexpected_error));
    }

    public void showUpdating() {
        // The dialog is tied to the current activity, and hideUpdating dismisses it through the
        // same activity.
        DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
    }

    public void hideUpdating() {
        DialogHelper.hideProgressDialog(getActivity());
    }

    // --- pull to refresh

    public void enablePTR() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }

    public void disablePTR() {
        if (refreshLayout != null) {
            // Stops any running spinner before disabling, so no spinner is left showing.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // The default stops the spinner at once; a subclass that reloads data should override
        // this.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onReload() {
    }

    @Override
    public boolean canIGoBack() {
        return true;
    }

    /** Connectivity hook for fragments that follow the network state. */
    public void onConnectivityChanged(boolean isOnline, boolean hasChanged) {
    }

    // --- dialogs: the host activity passes on the answers; screens override what they need

    @Override
    public void onDismiss(int code) {
    }

    @Override
    public void onNegativeClick(int code) {
    }

    @Override
    public void onPositiveClick(int code) {
    }

    @Override
    public void onNeutralClick(int code) {
    }

    @Override
    public void onCancel(int code) {
    }

    @Override
    public void onSelectedItem(int code, int position, String item) {
    }

    @Override
    public View getCustomDialogView(int code) {
        // Null means the dialog uses no custom view.
        return null;
    }
}
