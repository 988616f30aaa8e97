/*
 * Streams the message list of one conversation from the message repository, identified by item id
 * and counterpart id, and filters each list before it is emitted. When the test drive repository
 * reports no test drive enabled for the chat profile and category in Params, every SETUP_MEETING
 * suggestion CTA is removed from every message. distinctUntilChanged then drops any list equal to
 * the one emitted just before it.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.entity.message.Message;
import com.solrarel.ragnarok.domain.entity.message.MessageCTA;
import com.solrarel.ragnarok.domain.entity.message.MessageCTAAction;
import com.solrarel.ragnarok.domain.repository.message.MessageRepository;
import com.solrarel.ragnarok.domain.repository.testDrive.TestDriveRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class GetMessagesForConversationUseCase extends UseCase<List<Message>, GetMessagesForConversationUseCase.Params> {

    private MessageRepository mMessageRepository;
    private TestDriveRepository testDriveRepository;

    public GetMessagesForConversationUseCase(AbTestService abTestService, BaseFragment baseFragment,
                                             MessageRepository messageRepository, TestDriveRepository testDriveRepository) {
        super(abTestService, baseFragment);
        mMessageRepository = messageRepository;
        this.testDriveRepository = testDriveRepository;
    }


    /**
     * The incoming list and its messages' CTA lists are modified in place, and the same list is
     * returned. When a test drive is enabled, the messages come back untouched.
     */
    private List<Message> getFilteredMessageList(List<Message> messages, Params params){
        if(!testDriveRepository.isAnyTestDriveEnabled(params.getChatProfile(), params.getCategoryId())) {
            for(int i=0; i< messages.size();i++){
                // Looping over a copy lets the code remove entries from the real CTA list
                // mid-loop, which a for-each over the list being modified could abort with a
                // ConcurrentModificationException.
                for(MessageCTA cta : new ArrayList<>(messages.get(i).getMessageSuggestionCTAS())){
                    if(cta.getAction().equals(MessageCTAAction.SETUP_MEETING)){
                        messages.get(i).getMessageSuggestionCTAS().remove(cta);
                    }
                }
           }
        }
        return messages;
    }

    @Override
    public Flowable<List<Message>> buildUseCaseObservable(Params params) {
        // Filtering runs on every list the repository emits, using the same Params object each
        // time, before the equality check against the previous list.
        return mMessageRepository.getMessagesByConversation(params.getItemId(), params.getCounterpartId()).map(messages->getFilteredMessageList(messages,params)).distinctUntilChanged();
    }

    public static class Params{
        private String itemId;
        private String counterpartId;
        private ChatProfile chatProfile;
        private String categoryId;
        public Params(String itemId, String counterpartId, ChatProfile chatProfile, String categoryId){
            this.itemId = itemId;
            this.counterpartId = counterpartId;
            this.chatProfile = chatProfile;
            this.categoryId = categoryId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public ChatProfile getChatProfile() {
            return chatProfile;
        }

        public String getCounterpartId() {
            return counterpartId;
        }

        public String getItemId() {
            return itemId;
        }
    }


}
