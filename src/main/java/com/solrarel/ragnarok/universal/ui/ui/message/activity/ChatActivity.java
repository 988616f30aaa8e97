/*
 * Shows one chat conversation that arrives as a JSON string in the "conversationExtra" intent
 * extra and is parsed with Gson. A ChatFragment is added with the intent's extras plus
 * "select_from" and "experiment_variant" values taken from the serialized "extras" map. A custom
 * ChatToolbarView fills the action bar with the other party's name, ad, profile and dealer info,
 * and refreshProfile rebinds it whenever a conversation with a profile is held. The activity
 * implements the fragment's listeners for profile changes, tooltips and toolbar visibility, gives
 * the fragment the first say on back, and forwards lead-form results and booking confirmations to
 * it. An open from a notification with action "open" or "default" is tracked and that notification
 * is cancelled; if ChatSdk is not initialized, loadConversation finishes the activity.
 */
package com.solrarel.ragnarok.universal.ui.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ad.AdDataProvider;

import analytics.NotificationTracker;

import chat.ChatFragment;

import com.solrarel.ragnarok.domain.constant.Constants;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.repository.common.ExtrasRepository;
import com.solrarel.ragnarok.domain.util.common.JsonUtils;
import com.solrarel.ragnarok.universal.ui.ui.widget.common.ChatToolbarView;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lead.ChatLeadProvider;

import notification.ChatNotificationManager;

import profile.ProfileOrigin;

import resources.Colors;
import resources.Dimens;
import resources.Ids;
import resources.Layouts;
import resources.Strings;

import sdk.ChatSdk;

import tooltip.Tooltip;
import tooltip.TooltipAnimation;

public class ChatActivity extends BaseFragmentActivity implements ChatFragment.ConversationListener,
        ChatFragment.TooltipListener, ChatFragment.LeadFormListener {

    private ChatToolbarView toolbar;
    /**
     * Parsed from the intent; stays null when "conversationExtra" is absent, and refreshProfile
     * then does nothing.
     */
    private Conversation conversation = null;
    /**
     * Refers to the activity itself; the tooltip code uses it inside an anonymous Runnable, where
     * this would mean the Runnable.
     */
    private Context context = ChatActivity.this;
    /**
     * Starts as "", so the fragment receives an empty string when the "extras" map lacks the key.
     */
    private String experimentVariant = "";
    private String selectFrom = "";
    /**
     * Set only by loadConversation, so it stays null after recreation even though a restored
     * fragment exists; the tooltip dismiss listener checks for that.
     */
    ChatFragment chatFragment = null;
    private String originSource = "";
    private String flowType = "";
    /**
     * The last tooltip shown; dismissTooltip acts only once one exists.
     */
    Tooltip tooltip = null;
    /**
     * Taken from ChatSdk in onCreate, before any toolbar binding reads it.
     */
    private AdDataProvider adDataProvider;
    private ChatLeadProvider chatLeadProvider;
    private ExtrasRepository extrasRepository;

    /**
     * Opens the other party's profile through ChatSdk with the profile's id and name and an empty
     * parameter map.
     */
    private void openChatWindow(ChatProfile chatProfile, View v) {
        String channelId = chatProfile.getId();
        String channelName = chatProfile.getName();
        HashMap<String, String> extraParams = new HashMap<>();
        ChatSdk.getInstance().openProfile(this, ProfileOrigin.CHAT_WINDOW, channelId, channelName, extraParams);
    }

    /**
     * Keys that are missing or null keep the field's earlier value, so extras of {select_from:
     * "ad"} give select_from "ad" and experiment_variant "" on a first load.
     */
    private void putExperimentExtras(Bundle extras) {
        Map<String, Object> tmpExtras = (Map<String, Object>) getIntent().getSerializableExtra("extras");
        if (tmpExtras != null && tmpExtras.size() > 0) {
            if (tmpExtras.get("experiment_variant") != null) {
                experimentVariant = (String) tmpExtras.get("experiment_variant");
            }
            if (tmpExtras.get("select_from") != null) {
                selectFrom = (String) tmpExtras.get("select_from");
            }
        }
        extras.putString("select_from", selectFrom);
        extras.putString("experiment_variant", experimentVariant);
    }

    /**
     * Builds a fresh ChatToolbarView on each call, titled from ChatSdk, so any name set on the
     * previous view is lost.
     */
    private void setupChatToolbar() {
        String toolbarTitle = ChatSdk.getInstance().getToolbarTitle();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(Colors.toolbar_navigation_icon), PorterDuff.Mode.SRC_ATOP);
        toolbar = new ChatToolbarView(this);
        toolbar.setActionBarTitle(toolbarTitle);
        getSupportActionBar().setCustomView(toolbar);
        setBackButtonEnabled(true);
    }

    /**
     * Rebinds the toolbar from the held conversation (name as title, ad, profile and dealer info)
     * and makes a toolbar tap open the profile; it does nothing while the conversation or its
     * profile is null.
     */
    private void refreshProfile() {
        if (conversation != null) {
            ChatProfile chatProfile = conversation.getProfile();
            if (chatProfile != null) {
                toolbar.setActionBarTitle(chatProfile.getName());
                bindAdInfo();
                bindProfile(chatProfile);
                // The lambda captures this profile, so a tap opens the one bound at the latest
                // refresh.
                getToolbar().setOnClickListener(v -> this.openChatWindow(chatProfile, v));
            }
        }
    }

    /**
     * Fields stay "" when the map or key is missing; a key that is present with a null value sets
     * the field to null, because containsKey is checked rather than the value.
     */
    private void readOriginExtras() {
        Map<String, Object> tmpExtras = (Map<String, Object>) getIntent().getSerializableExtra("extras");
        if (tmpExtras != null && tmpExtras.containsKey("origin_source")) {
            originSource = (String) tmpExtras.get("origin_source");
        }
        if (tmpExtras != null && tmpExtras.containsKey("flow_type")) {
            flowType = (String) tmpExtras.get("flow_type");
        }
    }

    private void bindAdInfo() {
        // Zeroing both insets places the custom view directly beside the navigation icon and flush
        // with the toolbar's edges.
        getToolbar().setContentInsetStartWithNavigation(0);
        getToolbar().setContentInsetsAbsolute(0, 0);
        // Requires a non-null conversation; the only caller, refreshProfile, checks this first.
        toolbar.showAd(chatLeadProvider, conversation.getCurrentAd());
        toolbar.showProfile(chatLeadProvider, conversation.getProfile());
    }

    private void bindProfile(ChatProfile chatProfile) {
        // Passes the profile together with the dealer settings from extrasRepository and the
        // current value of the ad data provider's flag.
        toolbar.showDealerInfo(chatProfile, extrasRepository.isDealerCOCOFOFOEnabled(), adDataProvider.getFlag().getValue(), extrasRepository.getDealerInfoTag());
    }

    /**
     * Does nothing without "conversationExtra". Otherwise it replaces the held conversation, adds
     * a ChatFragment built from the intent's extras, and installs a fresh toolbar.
     */
    protected void loadConversation(Intent intent) {
        if (ChatSdk.getInstance().isInitialized()) {
            if (intent.hasExtra("conversationExtra")) {
                conversation = JsonUtils.getGson()
                        .fromJson(intent.getStringExtra("conversationExtra"), Conversation.class);
                Bundle bundle;
                if (intent.getExtras() == null) {
                    bundle = new Bundle();
                } else {
                    bundle = intent.getExtras();
                }
                putExperimentExtras(bundle);
                chatFragment = ChatFragment.newInstance(bundle);
                addFragment(chatFragment, true);

                // setupChatToolbar installs a new ChatToolbarView, so the title is set only after it.
                setupChatToolbar();
                // The parsed conversation must carry a profile at this point.
                toolbar.setActionBarTitle(conversation.getProfile().getName());

                // Opening with "fromNotification" set to true clears all chat notifications, not
                // just this conversation's.
                if (intent.getBooleanExtra("fromNotification", false)) {
                    ChatSdk.getInstance().getNotificationManager().clearAll();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Refreshes only the first ChatFragment in the fragment manager's list; when there is none,
     * nothing happens.
     */
    public void refreshChatFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) fragment;
                chatFragment.refresh();
                break;
            }
        }
    }

    /**
     * Hands the request type and data to the first ChatFragment found; without one, the data is
     * dropped.
     */
    public void forwardLeadForm(Constants.LeadFormRequestType leadFormRequestType, HashMap<String, String> data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) fragment;
                chatFragment.handleLeadForm(leadFormRequestType, data);
                break;
            }
        }
    }

    @Override
    public void onConversationChanged(Conversation conversation) {
        // Profiles are compared with equals before the new one is copied in, and only a different
        // profile rebinds the toolbar; the incoming conversation's other fields are ignored, and a
        // held conversation must already exist.
        boolean refresh = !conversation.getProfile().equals(this.conversation.getProfile());
        this.conversation.setProfile(conversation.getProfile());

        if (refresh) {
            refreshProfile();
        }
    }

    @Override
    public void showHelpTooltip() {
        // Checks the anchor now, then builds the tooltip 1000 ms later, looking the anchor up
        // again at that time.
        if (findViewById(Ids.tooltip_anchor) != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View viewToAnchor = findViewById(Ids.tooltip_anchor);
                    int width = getResources().getDimensionPixelOffset(Dimens.tooltip_width);
                    int height = getResources().getDimensionPixelOffset(Dimens.tooltip_height);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View shareInviteOnBoardingView = inflater.inflate(Layouts.tooltip_content, null);
                    TextView textView = shareInviteOnBoardingView.findViewById(Ids.tooltip_text);
                    ImageView closeImageView = shareInviteOnBoardingView.findViewById(Ids.tooltip_close);
                    closeImageView.setOnClickListener(view -> onCloseClicked(view));
                    textView.setText(Strings.tooltip_message);
                    tooltip = new Tooltip.Builder(context)
                            .anchor(viewToAnchor, 3)
                            .contentView(shareInviteOnBoardingView)
                            .dismissOnClick(true)
                            .style(new Tooltip.Style(height, width, ContextCompat.getColor(context, Colors.tooltip_background)))
                            .animation(new TooltipAnimation(1, 500))
                            .autoPosition(true)
                            .rootView((ViewGroup) getWindow().getDecorView().getRootView())
                            .onDismiss(new Tooltip.OnDismissListener() {
                                @Override
                                public void onDismissed() {
                                    if (chatFragment != null) {
                                        chatFragment.setTooltipVisible(false);
                                    }
                                }
                            })
                            .show();
                }

                private void onCloseClicked(View view) {
                    dismissTooltip();
                }
            }, 1000);
        }
    }

    @Override
    public void dismissTooltip() {
        if (tooltip != null) {
            tooltip.dismiss();
        }
    }

    /**
     * The ChatFragment found by its class-name tag answers first; when it returns true it has
     * consumed the press and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        boolean backPressed = true;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        if (fragment != null && fragment instanceof ChatFragment) {
            backPressed = !((ChatFragment) fragment).onBackPressed();
        }
        if (backPressed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and providers must be ready before setupChatToolbar and refreshProfile, which use
        // them.
        ChatSdk.getInstance().getComponent().inject(this);
        chatLeadProvider = ChatSdk.getInstance().getChatLeadProvider();
        adDataProvider = ChatSdk.getInstance().getAdDataProvider();
        extrasRepository = ChatSdk.getInstance().getExtrasRepository();

        setupChatToolbar();
        readOriginExtras();
        // A fresh start loads the conversation fully. After recreation only the conversation is
        // re-parsed from the intent, because the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            String action = getIntent().getAction();
            // The notification path needs action "open" or "default" in any case and a non-empty
            // "id" extra; for action "OPEN" with id "42", the open is tracked and notification 42
            // is cancelled.
            if (action != null && !action.isEmpty() && !TextUtils.isEmpty(action) && (action.equalsIgnoreCase("open") || action.equalsIgnoreCase("default")) && getIntent().hasExtra("id")
                    && getIntent().getExtras().get("id") != null
                    && !TextUtils.isEmpty(String.valueOf(getIntent().getExtras().get("id")))) {
                String notificationId = String.valueOf(getIntent().getExtras().get("id"));
                ChatNotificationManager notificationStore = ChatSdk.getInstance().getNotificationManager();
                NotificationTracker.trackOpened(this, getIntent());
                notificationStore.cancel(Integer.parseInt(notificationId));
            }
            loadConversation(getIntent());
        } else {
            if (getIntent().hasExtra("conversationExtra")) {
                conversation = JsonUtils.getGson()
                        .fromJson(getIntent().getStringExtra("conversationExtra"), Conversation.class);
            }
        }
        // Runs on both paths, so the toolbar shows the profile after recreation too.
        refreshProfile();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadConversation(intent);
        refreshProfile();
    }

    private void setBackVisible(boolean visible) {
        toolbar.setBackVisible(visible);
    }

    @Override
    public void onAdAction(ChatAd chatAd, String experimentVariant, String selectFrom) {

    }

    @Override
    public void onLeadFormRequested(Constants.LeadFormRequestType leadFormRequestType) {

    }

    /** Ads like the conversation's, up to the offered price; the app's chat screen opens them. */
    public void showSimilarAds(ChatAd chatAd, String offerPrice, String experimentVariant) {

    }

    /** A lead form was sent: the conversation takes its details. */
    protected void onLeadFormSubmitted(Constants.LeadFormRequestType leadFormRequestType, HashMap<String, String> leadDetails) {
        // The details reach the conversation through the first ChatFragment found.
        forwardLeadForm(leadFormRequestType, leadDetails);
    }

    /** A booking made from the chat was confirmed: the conversation is shown again. */
    protected void onBookingConfirmed() {
        // Re-displays the conversation by refreshing the first ChatFragment found.
        refreshChatFragment();
    }

    /**
     * May return null before a conversation is loaded; onConversationChanged keeps its profile
     * current.
     */
    public Conversation getCurrentConversation() {
        return conversation;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getOriginSource() {
        return originSource;
    }

    /**
     * The toolbar's back control follows the visibility the fragment reports.
     */
    @Override
    public void onToolbarVisibilityChanged(boolean visible) {
        setBackVisible(visible);
    }
}
