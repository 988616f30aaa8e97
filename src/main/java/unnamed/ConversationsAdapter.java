/*
 * Builds conversation rows for a paginated list, creating each ConversationItemView with the
 * adapter itself as its overflow-menu listener and giving it the conversation plus a shared click
 * listener on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.ui.views.ConversationItemView;

import java.util.List;

public class ConversationsAdapter extends PaginatedListAdapter<Conversation> implements BaseListAdapter.OnItemClickListener<Conversation> {

	/**
	 * One listener from the caller, attached to every row as its parent click handler.
	 */
	private View.OnClickListener parentClickListener;

    public ConversationsAdapter(Context ctx, List<Conversation> chatThreadList, int paginationLimit, View.OnClickListener clickListener) {
        // The pagination limit goes unchanged to PaginatedListAdapter.
        super(ctx, chatThreadList, paginationLimit);
        this.parentClickListener = clickListener;
    }

    @Override
    protected View createView(Context ctx, ViewGroup viewGroup, int position) {
        ConversationItemView view = new ConversationItemView(ctx, position);
        // Registers the adapter itself, through its OnItemClickListener role, as the target for
        // each row's overflow menu.
        view.setOnOverflowMenuClickListener(this);
        return view;
    }

    @Override
    protected void bindView(View view, Conversation conversation, int position) {
        ConversationItemView conversationItemView = (ConversationItemView) view;
        conversationItemView.setData(conversation);
		// Set on every bind, not only at creation, so recycled rows keep the same click handler.
		conversationItemView.setParentOnClickListener(parentClickListener);
    }

    @Override
    protected void initView(View view, Conversation conversation, int position) {
    }
}
