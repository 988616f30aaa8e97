/*
 * Hands the attributes-with-title step its presenter and its field-event use case. Each static
 * method stores the given value straight into the fragment's package-visible field with no null
 * check, so the two calls can come in either order.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingAttributesPresenter;

import olx.com.delorean.domain.interactor.EventListenerUseCase;
import olx.com.delorean.view.events.FieldEvent;

/** Written by hand as Dagger would generate it: the attributes step's injected fields. */
public final class PostingAttributesWithTitleFragment_MembersInjector {

    public static void injectPresenter(PostingAttributesWithTitleFragment instance, PostingAttributesPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectEventUseCase(PostingAttributesWithTitleFragment instance, EventListenerUseCase<FieldEvent> eventUseCase) {
        instance.eventUseCase = eventUseCase;
    }
}
