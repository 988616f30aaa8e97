package unnamed;

import android.content.Context;
import android.util.Pair;

import com.norravia.olx.R;

/**
 * Texts shown for a chat message outside the conversation.
 */
public class ChatMessageFormatter {

    /**
     * The preview of a message and whether it is a shared location (a "geo:" body).
     */
    public static Pair<CharSequence, Boolean> getLastMessagePreview(Context context, ChatMessage message) {
        String body = message.getBody() == null ? "" : message.getBody();
        if (body.startsWith("geo:")) {
            return new Pair<CharSequence, Boolean>(context.getString(R.string.chat_location_last_message), true);
        }
        return new Pair<CharSequence, Boolean>(body, false);
    }
}
