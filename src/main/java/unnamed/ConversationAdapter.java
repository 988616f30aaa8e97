/*
 * Supplies the chat inbox list with one NewConversationView per conversation, reusing recycled
 * rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norravia.olx.ui.views.NewConversationView;

import java.util.List;

/**
 * The inbox rows of the XMPP chat: one NewConversationView per conversation.
 */
public class ConversationAdapter extends ArrayAdapter<ChatConversation> {

    public ConversationAdapter(Context context, List<ChatConversation> conversations) {
        // The layout resource is 0 because getView builds its own views and never inflates one.
        super(context, 0, conversations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a NewConversationView. Any other view
        // is replaced with a new one.
        NewConversationView view = convertView instanceof NewConversationView
                ? (NewConversationView) convertView : new NewConversationView(getContext());
        view.setData(getItem(position));
        return view;
    }
}
