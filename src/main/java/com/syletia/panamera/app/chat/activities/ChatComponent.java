package com.syletia.panamera.app.chat.activities;

import com.solrarel.ragnarok.universal.ui.ui.message.activity.ChatActivity;

import helpers.DynamicFormHelper;
import olx.com.delorean.domain.interactor.EventListenerUseCase;
import sdk.ChatSdk;

/** The app's chat component: it hands the app's chat screen the members it injects. */
public class ChatComponent implements ChatSdk.Component {

    @Override
    public void inject(ChatActivity activity) {
        if (activity instanceof DeloreanChatActivity) {
            DeloreanChatActivity chat = (DeloreanChatActivity) activity;
            chat.setDynamicFormHelper(new DynamicFormHelper());
            chat.setDynamicFormPOSTDataEventListenerUseCase(new EventListenerUseCase<>());
        }
    }
}
