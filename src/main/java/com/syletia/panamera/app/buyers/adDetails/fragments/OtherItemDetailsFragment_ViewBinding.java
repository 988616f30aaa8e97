/*
 * Connects the three contact buttons of the item details layout to their click handlers on the
 * fragment, and unbind removes them again. Each listener debounces taps before calling the
 * fragment, and unbind clears every listener and view reference.
 */
package com.syletia.panamera.app.buyers.adDetails.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtherItemDetailsFragment_ViewBinding implements Unbinder {
    private OtherItemDetailsFragment target;

    private View chatButtonView;
    private View makeOfferButtonView;
    private View phoneActionButtonView;

    /**
     * Each of the three buttons is required. A missing view fails here with the given description
     * rather than later at click time.
     */
    public OtherItemDetailsFragment_ViewBinding(final OtherItemDetailsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.chat_button, "method 'onClickChatButton'");
        chatButtonView = view;
        // The debouncing listener drops further clicks on bound views until the main thread posts
        // its reset, which stops double taps from starting a flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChatButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.make_offer_button, "method 'onClickMakeOfferButton'");
        makeOfferButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMakeOfferButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_action_button, "method 'onClickPhoneActionButton'");
        phoneActionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhoneActionButton();
            }
        });
    }

    @Override
    public void unbind() {
        OtherItemDetailsFragment target = this.target;
        // A second call throws, because the target is cleared after the first.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Removing the listeners keeps the views from holding the fragment after unbinding.
        chatButtonView.setOnClickListener(null);
        chatButtonView = null;
        makeOfferButtonView.setOnClickListener(null);
        makeOfferButtonView = null;
        phoneActionButtonView.setOnClickListener(null);
        phoneActionButtonView = null;
    }
}
