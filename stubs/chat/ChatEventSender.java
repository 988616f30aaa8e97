/*
 * STAND-IN for the chat's tracking events (a call or a lead form's template about an ad, an analytics
 * service): the events are only logged.
 */
package chat;

import android.util.Log;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;

import java.util.Map;

public final class ChatEventSender {

    public enum Type {
        CALL,
        TEMPLATE
    }

    private ChatEventSender() {
    }

    public static void sendEvent(ChatAd ad, ChatProfile seller, Type type, String userName, Map<String, String> extras) {
        Log.d("ChatEventSender", type + " " + ad.getId());
    }

    public static void sendTemplateEvent(ChatAd ad, ChatProfile seller, Type type, String template, Map<String, String> info) {
        Log.d("ChatEventSender", type + " " + ad.getId() + " " + template);
    }
}
