/*
 * Holds what every posting step presenter shares. The draft is fetched from the app-wide
 * PostingDraftRepository on each call, start and stop are empty hooks for subclasses, and
 * trackTapNextStep sends the step name and its validity.
 */
package com.syletia.panamera.domain.seller.posting.presentation_impl;

import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/** What every posting step's presenter shares: the draft it fills in, and the step's tracking. */
public abstract class PostingBasePresenter {

    protected PostingDraft getPostingDraft() {
        // Returns whatever draft was last set, or null if none was; subclasses call methods on it
        // directly.
        return PostingDraftRepository.INSTANCE.getPostingDraft();
    }

    public void start() {
    }

    public void stop() {
    }

    public void trackTapNextStep(String step, boolean valid) {
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        params.put("valid", valid);
        AppComponent.Instances.trackingService().getValue().trackEvent("posting_tap_next_step", params);
    }
}
