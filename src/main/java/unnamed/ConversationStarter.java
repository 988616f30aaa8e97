/*
 * Opens the messaging screen for an item shown in ItemActivity. openConversation reuses the
 * conversation the activity finds for the item, attaching the item when it has none, or builds a
 * new one. startConversation then fills the contact data through AnonymousAdsCache and launches
 * the conversation intent for a result with request code 0.
 */
package unnamed;

import android.app.Activity;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.Status;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.ui.activities.ItemActivity;

public class ConversationStarter {

    private static void startConversation(Activity context, Conversation conversation, com.norravia.olx.api.smaug.model.Item itemData) {
        AnonymousAdsCache.fillConversation(conversation, itemData.getContactName());
        context.startActivityForResult(NavigationIntents.createConversationIntent(conversation), 0);
    }

    public static void navigateBack(ItemActivity itemActivity) {
        itemActivity.loadConversations();
    }

    public static void openConversation(ItemActivity activity, Item item) {
        Conversation conversation = activity.findConversation(item);
        if (conversation != null) {
            if (conversation.getItem() == null) {
                conversation.setItem(item);
            }
        } else {
            conversation = createConversation(item);
        }
        startConversation(activity, conversation, item);
    }

    /**
     * A new conversation gets thread id "0", the session email as its own address and an empty
     * status set on its item.
     */
    private static Conversation createConversation(Item item) {
        Conversation conversation = new Conversation();

        String myMail = UserSession.getEmail();

        conversation.setItem(item);

        Status status = new Status();
        status.setStatus("");
        conversation.getItem().setStatus(status);

        if (item != null) {
            conversation.setContactName(item.getContactName());
        }

        conversation.setThreadId("0");
        conversation.setMyMail(myMail);
        return conversation;
    }

}
