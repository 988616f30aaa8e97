package sdk;

import android.app.Activity;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.syletia.panamera.app.chat.activities.ChatComponent;
import com.solrarel.ragnarok.data.repository.common.ChatAdProfileFetcherImpl;
import com.solrarel.ragnarok.data.repository.conversation.XmppConversationRepository;
import com.solrarel.ragnarok.domain.repository.common.ChatAdProfileFetcher;
import com.solrarel.ragnarok.domain.repository.common.ExtrasRepository;
import com.solrarel.ragnarok.domain.repository.conversation.ConversationRepository;
import com.solrarel.ragnarok.universal.ui.ui.message.activity.ChatActivity;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.HashMap;

import ad.AdDataProvider;
import lead.ChatLeadProvider;
import notification.ChatNotificationManager;
import profile.ProfileOrigin;
import unnamed.ApptimizeExperiments;
import unnamed.ChatConversation;
import unnamed.ChatExtras;
import unnamed.InvalidJidException;
import unnamed.Jid;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;

/**
 * The later chat's entry point. Its conversations go over the app's XMPP connection (the main
 * version's XmppConnectionService): it is initialized while the app's chat is on, and a conversation
 * needs the logged-in user's chat account.
 */
public final class ChatSdk {

    /** Injects the chat screens; they take their providers from the sdk itself. */
    public interface Component {
        default void inject(ChatActivity activity) {
        }
    }

    private static final ChatSdk INSTANCE = new ChatSdk();

    private final Component component = new ChatComponent();
    private final ChatLeadProvider chatLeadProvider = new ChatLeadProvider();
    private final AdDataProvider adDataProvider = new AdDataProvider();
    private final ExtrasRepository extrasRepository = new ExtrasRepository();
    private final ChatAdProfileFetcher chatAdProfileFetcher = new ChatAdProfileFetcherImpl();
    private final ConversationRepository conversationRepository = new XmppConversationRepository();

    private ChatSdk() {
    }

    public static ChatSdk getInstance() {
        return INSTANCE;
    }

    public XmppConnectionService getService() {
        return LeChuckApplication.getInstance().getXmppService();
    }

    public boolean isInitialized() {
        return ApptimizeExperiments.isNewChatEnabled();
    }

    /**
     * The conversation with another user about an ad, or null while the chat has no account: the other
     * user's chat address is their user id on the account's domain, the ad's id travels in each message.
     */
    public ChatConversation getConversation(String userId, String adId) {
        if (getService() == null || getService().getAccount() == null) {
            return null;
        }
        ChatExtras extras = new ChatExtras();
        extras.put("itemId", adId);
        try {
            return getService().findOrCreateConversation(Jid.parse(userId + "@" + getService().getAccount().getJid().getDomain()), extras);
        } catch (InvalidJidException e) {
            return null;
        }
    }

    public Component getComponent() {
        return component;
    }

    public String getToolbarTitle() {
        return LeChuckApplication.getInstance().getString(R.string.chat_toolbar_title);
    }

    public ChatNotificationManager getNotificationManager() {
        return new ChatNotificationManager(LeChuckApplication.getInstance());
    }

    public ChatLeadProvider getChatLeadProvider() {
        return chatLeadProvider;
    }

    public AdDataProvider getAdDataProvider() {
        return adDataProvider;
    }

    public ExtrasRepository getExtrasRepository() {
        return extrasRepository;
    }

    public ChatAdProfileFetcher getChatAdProfileFetcher() {
        return chatAdProfileFetcher;
    }

    public ConversationRepository getConversationRepository() {
        return conversationRepository;
    }

    /** The other user's public profile. */
    public void openProfile(Activity activity, ProfileOrigin origin, String userId, String name, HashMap<String, String> extraParams) {
        activity.startActivity(NavigationIntents.createPublicProfileIntentForUserId(userId, NavigationItem.CHAT));
    }
}
