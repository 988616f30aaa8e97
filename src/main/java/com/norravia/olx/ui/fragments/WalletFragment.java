/*
 * Shows the user's coin balance, reward tasks and purchased bundles, loading them through a chain
 * of requests: wallet, then user bundles, then categories. Each success starts the next step.
 * Every failure, empty result or missing location ends the chain in finishedLoading, which hides
 * the progress dialog and then shows either onboarding or pending rewards. The PaymentContext
 * taken from the hosting PaymentActivity carries the wallet and remaining coins between steps, and
 * purchasedBundles carries the bundle list from the bundles step to the categories step. Wallet
 * and bundle callbacks are bound in onStart and released in onStop, while the EventBus
 * subscription follows onResume and onPause.
 */
package com.norravia.olx.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norravia.grog.model.WalletReward;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.UserBundle;
import com.norravia.olx.api.jarvis.model.payments.UserBundles;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.Wallet;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.views.UserBundleItemView;
import com.norravia.olx.ui.views.WalletRewardItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

import unnamed.ApiProvider;
import unnamed.CacheStore;
import unnamed.CacheEntry;
import unnamed.PendingPaymentManager;
import unnamed.NavigationActions;
import unnamed.NavigationIntents;
import unnamed.UserBundleAdapter;
import unnamed.WalletRewardAdapter;
import unnamed.WalletHolder;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import de.greenrobot.event.EventBus;

public class WalletFragment extends BaseFragment {

    private ListView bundleListView;
    private ListView rewardsListView;
    private Button buyMoreCoins;

    private TextView balance;
    private PaymentActivity paymentActivity;
    private PaymentContext paymentContext;

    /**
     * Each call id ties a request to this fragment and a call type; the wallet and bundle ids are
     * also the keys used to register and unregister callbacks in onStart and onStop.
     */
    private final CallId walletCallId = new CallId(this, CallType.WALLET);
    private final CallId userBundlesCallId = new CallId(this, CallType.PURCHASED_BUNDLES);
    private final CallId categoriesCallId = new CallId(this, CallType.CATEGORIES);
    /**
     * Local cache holding the "pending_rewards" entry; showPendingRewards reads it, and both
     * showPendingRewards and the reward event handler delete it.
     */
    private final CacheStore offlineDb = ApiProvider.getInstance().getCacheStore();

    private ResolvedLocation resolvedLocation;
    /**
     * Set only by the bundles callback, and only when the list is non-empty; the categories
     * callback reads it to fill in names and build the adapter.
     */
    private List<UserBundle> purchasedBundles;
    private LinearLayout layoutRewardsContainer;
    private LinearLayout layoutBundlesContainer;
    private WalletRewardAdapter walletRewardsAdapter;
    private UserBundleAdapter userBundlesAdapter;
    private ImageView imgBundlesHelpButton;
    private RelativeLayout rlBundlesSubscriptionContainer;

    public WalletFragment() {
        // Location captured once at construction; getCategories uses it, while getUserBundles uses
        // the location held in paymentContext instead.
        this.resolvedLocation = UserSession.getResolvedLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the context as JSON from the arguments; onActivityCreated replaces it with the
        // activity's context, so this value is in effect only until then.
        paymentContext = (PaymentContext) BundleJson.getJsonFromBundle(getArguments(), "postingItemId", PaymentContext.class, null);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_wallet, container, false);
        findViews(v);
        setupViews();
        return v;
    }

    private void setupViews() {
        buyMoreCoins.setOnClickListener(getBuyMoreCoinsListener());
        rewardsListView.setOnItemClickListener(getRewardsClickListener());
        // Both containers start hidden, and the callbacks show them only when there is data, so
        // empty or failed loads leave them hidden.
        layoutBundlesContainer.setVisibility(View.GONE);
        layoutRewardsContainer.setVisibility(View.GONE);
        imgBundlesHelpButton.setOnClickListener(getBundlesHelpClickListener());
    }

    private OnClickListener getBundlesHelpClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideNextFragment(new WalletBundlesHelpFragment());
            }
        };
    }

    private void findViews(View v) {
        balance = (TextView) v.findViewById(R.id.wallet_balance);
        buyMoreCoins = (Button) v.findViewById(R.id.wallet_buy_coins);
        bundleListView = (ListView) v.findViewById(R.id.wallet_bundle_list);
        rewardsListView = (ListView) v.findViewById(R.id.wallet_rewards_list);
        layoutRewardsContainer = (LinearLayout) v.findViewById(R.id.wallet_rewards_container);
        layoutBundlesContainer = (LinearLayout) v.findViewById(R.id.wallet_bundle_container);
        imgBundlesHelpButton = (ImageView) v.findViewById(R.id.wallet_bundle_help);
        rlBundlesSubscriptionContainer = (RelativeLayout) v.findViewById(R.id.wallet_bundle_subscription);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a PaymentActivity; any other host throws
        // ClassCastException here.
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();
        // The load chain runs on every activity creation, including after recreation, but the view
        // is tracked only on first creation, when savedInstanceState is null.
        requestWallet();
        if (savedInstanceState == null) {
            Tracking.trackViewWallet(paymentContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered guard keeps the fragment registered at most once across repeated
        // resumes; onPause removes the registration symmetrically.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * Any WalletHolder event reloads the whole chain; the event's contents are not read.
     */
    public void onEventMainThread(WalletHolder holder) {
        requestWallet();
    }

    public void onEventMainThread(WalletReward reward) {
        // Events that arrive while the fragment is detached are dropped, because showing an
        // overlay and reading strings in requestWallet both need an attached fragment.
        if (isAdded()) {
            List<WalletReward> rewards = new ArrayList<WalletReward>();
            rewards.add(reward);

            // The reward from the event replaces any cached pending rewards, so a later
            // showPendingRewards will not show those cached rewards again.
            offlineDb.remove("pending_rewards");
            paymentContext.setWalletRewards(rewards);

            if (paymentContext.getWalletRewards() != null) {
                showOverlayFragment(PaymentFlowSuccessFragment.newInstance(paymentContext));
                // The wallet is reloaded after the success overlay so that the balance and reward
                // list reflect the reward just received.
                requestWallet();
            }
        }
    }

    /**
     * Pending rewards are shown only once: the cache entry is deleted whether or not it held
     * anything. With no entry, the context's rewards become null and no overlay is shown.
     */
    private void showPendingRewards() {
        List<WalletReward> rewards = null;
        // The anonymous TypeToken subclass keeps the generic type List<WalletReward>, which
        // erasure would otherwise drop, so the cache can rebuild the list.
        CacheEntry ce = offlineDb.get("pending_rewards", new TypeToken<List<WalletReward>>() {

                                  }.getType()
        );

        if ((ce != null) && (ce.getValue() != null)) {
            rewards = (List<WalletReward>) ce.getValue();
        }

        offlineDb.remove("pending_rewards");
        paymentContext.setWalletRewards(rewards);

        if (paymentContext.getWalletRewards() != null) {
            showOverlayFragment(PaymentFlowSuccessFragment.newInstance(paymentContext));
        }
    }

    private void showOnboarding() {
        paymentActivity.pushFragment(new WalletOnboardingFragment());
    }

    @Override
    public void onStart() {
        super.onStart();
        jarvisApi.registerCallback(walletCallId, generateWalletCallback());
        jarvisApi.registerCallback(userBundlesCallId, getUserBundlesCallback());
    }

    @Override
    public void onStop() {
        jarvisApi.unregisterCallback(walletCallId);
        jarvisApi.unregisterCallback(userBundlesCallId);
        super.onStop();
    }

    private OnClickListener getBuyMoreCoinsListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracking.trackStartTopUp(paymentContext);
                // Clears selections left over from an earlier purchase so the top-up flow starts
                // with nothing chosen.
                paymentContext.setSelectedBundlePackage(null);
                paymentContext.setSelectedProductsPackage(null);
                paymentContext.setCoinsPaymentsConfiguration(null);
                slideNextFragment(new WalletCoinsTopUpFragment());
            }
        };
    }

    private void requestWallet() {
        // The dialog opened here is closed only in finishedLoading, which every callback path of
        // the chain eventually reaches.
        DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
        jarvisApi.getWalletWithEfforts(walletCallId, generateWalletCallback());
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // The menu is locked and a white back arrow is shown unless the purchase started from the
        // wallet; a null context is treated as not starting from the wallet.
        if ((paymentContext == null) || (paymentContext.getOrigin() != PurchaseOrigin.FROM_WALLET)) {
            actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
            lockMenu();
        } else {
            unlockMenu();
            setHomeAsUpIndicator(actionBar);
        }
        setTitle(actionBar, R.string.wallet);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu before the wallet menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.wallet, menu);
        MenuItem item = menu.findItem(R.id.wallet_how_it_works);
        if (item != null) {
            // A span covering the whole title, from 0 to its length, turns the text black; missing
            // items are skipped.
            SpannableString s = new SpannableString(item.getTitle());
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
            item.setTitle(s);
        }

        MenuItem terms = menu.findItem(R.id.wallet_terms);
        if (terms != null) {
            SpannableString s = new SpannableString(terms.getTitle());
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
            terms.setTitle(s);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        if (item.getItemId() == R.id.wallet_how_it_works) {
            showOnboarding();
            toReturn = true;
        } else if (item.getItemId() == R.id.wallet_terms) {
            paymentActivity.startActivity(NavigationIntents.createWalletTermsHelpIntent());
            toReturn = true;
        } else {
            toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    private Callback<Wallet> generateWalletCallback() {
        return new Callback<Wallet>() {
            @Override
            public void success(Wallet wallet, retrofit.client.Response response) {
                // Zero coins shows the disabled coin icon, and any other count shows the normal
                // one; for example, 0 gives the disabled icon and 15 gives the normal icon.
                int coins = wallet.getTotalCoins();
                if (coins == 0) {
                    balance.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getDrawable(R.drawable.ic_coin_disabled_medium),
                            null, null, null
                    );
                } else {
                    balance.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getDrawable(R.drawable.ic_coin_medium), null,
                            null, null
                    );
                }
                balance.setText(String.valueOf(coins));

                // The wallet must be stored before setRewardsAdapter, which reads it back from the
                // context.
                paymentContext.setWallet(wallet);
                paymentContext.setRemainingCoins(wallet.getTotalCoins());

                setRewardsAdapter();
                getUserBundles();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure the balance shows the not-available text and the chain stops here, so
                // bundles and categories are never requested.
                balance.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getDrawable(R.drawable.ic_coin_disabled_medium),
                        null, null, null
                );
                balance.setText(R.string.not_available);
                finishedLoading();
            }
        };
    }

    private void setRewardsAdapter() {
        if (paymentContext.getWallet() != null && paymentContext.getWallet().getEfforts() != null) {
            // Unsupported efforts are removed from the wallet itself before the adapter is built,
            // so both the row count and the visibility check below use the filtered list.
            paymentContext.getWallet().removeNotSupportedEfforts();
            walletRewardsAdapter = new WalletRewardAdapter(getActivity(), paymentContext.getWallet().getEfforts(), paymentContext
                    .getWallet()
                    .getEfforts()
                    .size()
            );
            rewardsListView.setAdapter(walletRewardsAdapter);
            if (walletRewardsAdapter.getCount() > 0) {
                layoutRewardsContainer.setVisibility(View.VISIBLE);
            } else {
                layoutRewardsContainer.setVisibility(View.GONE);
            }
            PendingPaymentManager.fitListViewToContent(rewardsListView);
        } else {
            layoutRewardsContainer.setVisibility(View.GONE);
        }
    }

    private void getUserBundles() {
        // A missing location or country skips the bundle request and ends the chain immediately.
        ResolvedLocation location = paymentContext.getLocation();
        if (location != null && location.getCountry() != null) {
            jarvisApi.getUserBundles(UserSession.getUser().getUserId(),
                    location.getCountry().getId(),
                    userBundlesCallId,
                    getUserBundlesCallback()
            );
        } else {
            finishedLoading();
        }

    }

    private Callback<UserBundles> getUserBundlesCallback() {
        return new Callback<UserBundles>() {

            @Override
            public void success(UserBundles bundles, retrofit.client.Response response) {
                // An empty list hides the bundle section and ends the chain without requesting
                // categories.
                if (!bundles.getBundles().isEmpty()) {
                    layoutBundlesContainer.setVisibility(View.VISIBLE);
                    // The subscription row starts hidden and is shown at the first bundle whose
                    // country id is not 2, after which the loop stops; for example, ids [2, 2, 5]
                    // show it at the third bundle.
                    rlBundlesSubscriptionContainer.setVisibility(View.GONE);
                    for (UserBundle userBundle : bundles.getBundles()) {
                        if (userBundle.getCountryId() != 2) {
                            rlBundlesSubscriptionContainer.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // The list is kept for the categories callback, which fills in names before
                    // the list is displayed.
                    purchasedBundles = bundles.getBundles();
                    getCategories();
                } else {
                    layoutBundlesContainer.setVisibility(View.GONE);
                    finishedLoading();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                finishedLoading();
            }
        };
    }

    public void getCategories() {
        if (resolvedLocation != null) {
            // The category request uses the country's URL, whereas the bundle request uses the
            // country's id.
            String country = resolvedLocation.getCountry().getUrl();
            smaugApi.getCategories(country, categoriesCallId, generateGetCategoriesCallback());
        } else {
            finishedLoading();
        }
    }

    /**
     * This is the single end point of the load chain. After hiding the dialog it shows onboarding
     * on a first visit; otherwise it shows pending rewards, so pending rewards are skipped on that
     * first pass.
     */
    private void finishedLoading() {
        DialogHelper.hideProgressDialog(getActivity());
        if (!UserSession.hasSeenOnboarding()) {
            showOnboarding();
        } else {
            showPendingRewards();
        }
    }

    private Callback<List<Category>> generateGetCategoriesCallback() {
        return new Callback<List<Category>>() {
            @Override
            public void success(List<Category> categories, retrofit.client.Response response) {
                // Names are filled in before the adapter is created so that the rows are built
                // with them.
                updateCategoryName(purchasedBundles, categories);
                userBundlesAdapter = new UserBundleAdapter(getActivity(), purchasedBundles, purchasedBundles.size());
                userBundlesAdapter.setOnItemClickListener(getSubscriptionChangesListener());
                bundleListView.setAdapter(userBundlesAdapter);
                PendingPaymentManager.fitListViewToContent(bundleListView);
                userBundlesAdapter.notifyDataSetChanged();
                finishedLoading();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                finishedLoading();
            }
        };
    }

    private UserBundleItemView.SubscriptionChangesListener getSubscriptionChangesListener() {
        return new UserBundleItemView.SubscriptionChangesListener() {
            @Override
            public void onSubscribe(UserBundle bundle) {
                // Subscribe and unsubscribe open the same confirmation overlay, which receives
                // only the bundle.
                showOverlayFragment(WalletSubscriptionConfirmationFragment.newInstance(bundle));
            }

            @Override
            public void onUnsubscribe(UserBundle bundle) {
                showOverlayFragment(WalletSubscriptionConfirmationFragment.newInstance(bundle));
            }
        };
    }

    private void updateCategoryName(List<UserBundle> bundles, List<Category> categories) {
        // Ids are mapped to names as strings for top-level categories and one level of children;
        // deeper levels are not added, and a later entry with the same id overwrites an earlier
        // one.
        HashMap<String, String> categoriesMap = new HashMap<String, String>();
        for (Category cat : categories) {
            categoriesMap.put(String.valueOf(cat.getId()), cat.getName());
            for (Category subCat : (List<Category>) cat.getChildren()) {
                categoriesMap.put(String.valueOf(subCat.getId()), subCat.getName());
            }
        }
        for (UserBundle bundle : bundles) {
            // A parent-category match takes priority, and the bundle's own category name is set
            // only when the parent id is not found, so each bundle gets at most one of the two
            // names. For example, if parent "12" is in the map, only the parent name is set.
            if (categoriesMap.containsKey(bundle.getParentCategoryId())) {
                bundle.setParentCategoryName(categoriesMap.get(bundle.getParentCategoryId()));
            } else if (categoriesMap.containsKey(bundle.getCategoryId())) {
                bundle.setCategoryName(categoriesMap.get(bundle.getCategoryId()));
            }
        }
    }

    private AdapterView.OnItemClickListener getRewardsClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every row is a WalletRewardItemView.
                WalletRewardItemView item = (WalletRewardItemView) view;
                WalletReward data = item.getData();
                // Rows with no data or with a reward already won do nothing; all other rows
                // navigate to the reward's action.
                if ((data != null) && (!data.isWon())) {
                    NavigationActions.navigate(paymentActivity, data.getAction());
                }
            }
        };
    }
}
