/*
 * Turns the chat service's EventBus notices and its conversation list into RxJava flows.
 * changeConversationUpdate registers one ChangeListener on the default EventBus for each
 * subscription. It emits an Acknowledgement per MessagesUpdatedEvent and unregisters the listener
 * on cancel. deleteConversationUpdate builds on that stream by looking the conversation up again
 * after every change. getConversationByAdIdUserId scans the service's conversations when
 * subscribed. Every lookup reads the current service from ChatSdk; nothing is cached here.
 */
package com.solrarel.ragnarok.data.repository.conversation;

import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.solrarel.ragnarok.common.rx.ErrorConsumer;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.repository.conversation.ConversationRepository;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import de.greenrobot.event.EventBus;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import sdk.ChatSdk;
import unnamed.ChatConversation;
import unnamed.MessagesUpdatedEvent;

/**
 * The conversations of the app's chat (XmppConnectionService): a change is its MessagesUpdatedEvent, a
 * conversation is the one with the other user whose ad is the one asked for.
 */
public class XmppConversationRepository implements ConversationRepository {

    /** Hears the chat's changes for one stream (EventBus calls only public classes). */
    public static final class ChangeListener {
        /**
         * The emitter of the one subscription this listener was created for; its events go only
         * there.
         */
        private final FlowableEmitter<Acknowledgement> emitter;

        ChangeListener(FlowableEmitter<Acknowledgement> emitter) {
            this.emitter = emitter;
        }

        /**
         * greenrobot EventBus delivers to public methods named onEvent by parameter type. The
         * event's contents are ignored; each one becomes a data-free Acknowledgement.
         */
        public void onEvent(MessagesUpdatedEvent event) {
            emitter.onNext(new Acknowledgement());
        }
    }

    /** Signals once the conversation is gone from the chat. */
    @Override
    public Flowable<Acknowledgement> deleteConversationUpdate(Conversation conversation) {
        // Nothing is checked until the first change arrives. Example: for id "abc", each change
        // calls find("abc"). Once that returns null, one Acknowledgement passes, take(1) completes
        // the stream and cancels upstream, and the listener unregisters. A missing service also
        // yields null, so it counts as deleted.
        return changeConversationUpdate().filter(change -> find(conversation.getId()) == null).take(1);
    }

    @Override
    public Flowable<Acknowledgement> changeConversationUpdate() {
        // LATEST keeps only the newest pending item for a slow subscriber. The items carry no
        // data, so that subscriber still learns that a change happened.
        return Flowable.create(emitter -> {
            ChangeListener listener = new ChangeListener(emitter);
            EventBus.getDefault().register(listener);
            // Runs when the subscriber cancels or the stream ends, so a listener stays registered
            // only while someone is subscribed.
            emitter.setCancellable(() -> EventBus.getDefault().unregister(listener));
        }, BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<ErrorConsumer<Conversation>> getConversationByAdIdUserId(long adId, String userId) {
        // The callable runs at subscription time, so the scan sees the conversations of that
        // moment. It emits exactly one ErrorConsumer, then completes.
        return Flowable.fromCallable(() -> {
            XmppConnectionService service = ChatSdk.getInstance().getService();
            // No service or no account gives an empty result rather than an error.
            if (service != null && service.getAccount() != null) {
                for (ChatConversation chat : service.getConversations()) {
                    // The first conversation matching both the user id and the numeric item id is
                    // returned; later matches are not looked at.
                    if (chat.getUserId().equals(userId) && chat.getItemId() == adId) {
                        // Only the id is filled; the profile and ad stay null.
                        Conversation conversation = new Conversation(null, null);
                        conversation.setId(chat.getUuid());
                        return ErrorConsumer.of(conversation);
                    }
                }
            }
            return ErrorConsumer.empty();
        });
    }

    /**
     * Returns null both when the service is absent and when no conversation has that id; callers
     * cannot tell which.
     */
    private ChatConversation find(String conversationId) {
        XmppConnectionService service = ChatSdk.getInstance().getService();
        return service == null ? null : service.findConversationById(conversationId);
    }
}
