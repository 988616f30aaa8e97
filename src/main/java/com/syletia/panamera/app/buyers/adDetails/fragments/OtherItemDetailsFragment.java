/*
 * Fragment for viewing another user's ad. It sends chat, make-offer and call taps through a KYC
 * restriction check, then login, phone verification, a dynamic lead form and a safety tip, and a
 * reply-restriction gate before any chat or offer screen opens. Interrupted steps resume by
 * request code in onLoginResult, or from the dynamic form in onFlowResult and
 * onDynamicFormSubmitted. The shared origin field is set by each entry point and later read when
 * the make-offer safety tip is shown. A/B variants decide which contact buttons are laid out, and
 * chat tracking events are posted 500 ms late on a Handler.
 */
package com.syletia.panamera.app.buyers.adDetails.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.solrarel.ragnarok.core.entity.KycReplyRestriction;
import com.solrarel.ragnarok.domain.constant.Constants;
import com.solrarel.ragnarok.domain.entity.user.Dealer;
import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.app.users.linkaccount.activities.PhoneVerificationActivity;
import com.syletia.panamera.domain.buyers.addetails.usecase.ContactUser;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextParams;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormGetUpdateEntity;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseEntity;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity;
import com.syletia.panamera.domain.users.Utils;
import com.syletia.panamera.domain.users.kyc.common.KycUtil;

import verifieduser.VerifiedUserDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import olx.com.delorean.domain.entity.exception.CantMakeContactException;
import olx.com.delorean.domain.utils.TextUtils;
import olx.com.delorean.view.sendReply.SendReplyActivity;

import utils.SnackbarUtils;

import databinding.OtherItemDetailsBinding;

import navigation.ActivityRouter;

import safetytip.SafetyTipDialog;

import helpers.ActivityUtils;
import helpers.CoachMarkHelper;
import helpers.ContactActionCallbacks;
import helpers.RestrictionHelper;
import helpers.UserIdentity;

import contactactions.ContactAction;
import contactactions.ContactActionsView;
import contactactions.KycDocsDialog;

import di.AppComponent;

import chat.ChatEventSender;
import chat.ReplyRestrictionChecker;

import mappers.TrackingMapper;

import dealers.DealerChecker;

import pricing.PricingEngine;

import kycrules.KycRestrictionRules;

/**
 * Acts as listener for the safety tip dialog, the verified-user dialog, the contact actions view
 * and the contact callbacks, so each of those returns control to methods here.
 */
public class OtherItemDetailsFragment extends AdDetailsBaseFragment implements
        SafetyTipDialog.Listener,
        VerifiedUserDialog.Listener,
        ContactActionsView.Listener,
        ContactActionCallbacks {

    private final String defaultTag = "";
    /**
     * Set to "itempage" or "contact_form" by whichever entry point ran last, and passed as the
     * safety tip source in startMakeOfferFlow.
     */
    private String origin;
    /**
     * Computed once in onCreate from the mapped ad data and read by every dealer visibility check.
     */
    private String categoryId;

    /**
     * Dealer values of the ad owner, captured once in onCreate and passed to the dealer phone and
     * price checks.
     */
    private List<Dealer> dealers;

    /**
     * Not assigned anywhere in this class, yet dereferenced by showDealerPhone and
     * updatePriceVisibility, so it must be set before those run.
     */
    DealerChecker dealerChecker;

    /**
     * Not assigned in this class; every reply, safety tip and KYC check dereferences it, so it
     * must be set before any button tap.
     */
    ReplyRestrictionChecker replyRestriction;

    /**
     * A true result from the KYC check means the docs dialog is already showing, so the chat flow
     * is skipped.
     */
    @OnClick(R.id.chat_button)
    void onClickChatButton() {
        if (!checkKycRestriction(ContactAction.CHAT.getValue())) {
            startChatFlow();
        }
    }

    @OnClick(R.id.make_offer_button)
    void onClickMakeOfferButton() {
        // Origin is set before the KYC check, so it changes even when the dialog blocks the offer.
        origin = "itempage";
        if (!checkKycRestriction(ContactAction.MAKE_OFFER.getValue())) {
            onMakeOfferTapped();
        }
    }

    @OnClick(R.id.phone_action_button)
    void onClickPhoneActionButton() {
        origin = "itempage";
        // The call tap is tracked before the KYC check, so it is recorded even when the action is
        // then blocked.
        trackingRepository.itemTapCallPressed(adItem, "itempage");
        if (!checkKycRestriction(ContactAction.CALL.getValue())) {
            // Runs the dynamic form with request code 11045. The call goes on only after the form
            // reports back.
            startCallEvent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The later steps all read adItem, so it must already be present when this runs.
        super.onCreate(savedInstanceState);
        applyKycRestriction();
        categoryId = TrackingMapper.toAdData(adItem).getCategoryId();
        // Copying into a new ArrayList gives the dealer checks a list of their own rather than the
        // map's values view.
        dealers = new ArrayList<>(TrackingMapper.toDealerMap(adItem.getUser().getDealer()).values());
    }

    private void openChat() {
        // Own ads are skipped without any message. Others are tracked and then still pass through
        // the reply-restriction gate in openChatScreen.
        if (!adItem.isMyAd(UserIdentity.getUserId())) {
            trackingRepository.itemChatTapChat(adItem, getPageSource(), getPricingEngineParams(), contextParams.getOrigin(), pageInfo, "");
            openChatScreen();
        }
    }

    private void startChatEvent(String source) {
        // Opens the dynamic lead form with request code 11044. Its result comes back either as a
        // flow result with that code or as a submission tagged "onTapChat".
        showDynamicForm("onTapChat", 11044, source);
    }

    void startCallEvent() {
        // Same as the chat form but tagged "onTapCall" with code 11045, and with an empty source.
        showDynamicForm("onTapCall", 11045, "");
    }

    private void startChatFlow() {
        origin = "itempage";
        startChatEvent("itempage");
    }

    private void onCallTapped() {
        // Logged in and verified leads to the safety tip and then the call. A needed verification
        // launches PhoneVerificationActivity with 11002. A logged-out user goes to login with
        // 11002. Both resume at callWithSafetyTip in onLoginResult.
        if (UserIdentity.isLoggedIn()) {
            if (checkPhoneVerification("Call")) {
                callWithSafetyTip();
            }
        } else {
            trackingRepository.intentTapCall(adItem, "itempage");
            loginOrigin.setOriginLoginFlow("make_call");
            trackingContext.setOrigin(TrackingContextParams.Origin.LoginFlow.INSTANCE.toString(), "make_call");
            String triggeredSource = "Call";
            boolean phoneVerificationApplicable = Utils.isPhoneVerificationApplicable(abTestService, adItem);
            startActivityForResult(LoginActivity.newIntentForSource(triggeredSource, phoneVerificationApplicable), 11002);
        }
    }

    // 665: make offer, 668: chat, 11002: call, 11006: phone from the contact card
    @Override
    protected void onLoginResult(int requestCode) {
        // startPhoneVerification reuses these codes: "Make offer" maps to 665, "Call" to 11002 and
        // anything else to 668. For example, checkPhoneVerification("Chat") leads to 668 and so to
        // openRestrictedChat here. Unlisted codes do nothing.
        switch (requestCode) {
            case 11002:
                callWithSafetyTip();
                break;
            case 668:
                openRestrictedChat();
                break;
            case 665:
                onMakeOfferTapped();
                break;
            case 11006:
                openContactForm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFlowResult(int requestCode, Intent data) {
        // Missing extras become "" and an empty map. Lead tracking therefore runs for every
        // request code, including ones the switch ignores.
        String templateTag = getMessageTemplateExtra(data);
        HashMap<String, String> dynamicFormInfoTemplate = getDynamicFormInfoTemplate(data);
        trackLeadSuccess(dynamicFormInfoTemplate);
        switch (requestCode) {
            case 11044:
                // A non-empty template opens the chat prefilled with it together with the form
                // info. Otherwise the plain chat screen opens.
                if (!TextUtils.isEmpty(templateTag)) {
                    openChatWithTemplate(templateTag, dynamicFormInfoTemplate);
                } else {
                    openChatScreen();
                }
                break;
            case 11045:
                // The experiment variant is set only on this call path, not on the chat path
                // above.
                analytics.setSingleEventExperimentVariant(abTestService.getContactCardVariant());
                if (!TextUtils.isEmpty(templateTag)) {
                    // The template event is sent 500 ms later. The call proceeds at once whether
                    // or not there is a template.
                    trackTemplateDelayed(templateTag, dynamicFormInfoTemplate);
                }
                callWithSafetyTip();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhoneUpdated(String phoneNumber) {
        // Stores the new number on the ad's user so the rebind below shows it.
        adItem.getUser().setPhone(phoneNumber);
        ((OtherItemDetailsBinding) getBinding()).contactCard.post(this::refreshContactCardView);
        ((OtherItemDetailsBinding) getBinding()).contactCard.hideLoading();
    }

    /**
     * The message is used only on the logged-out path, where SendReplyActivity receives it.
     * Logged-in users who pass verification go straight to openChat.
     */
    private void openSendReply(String message) {
        if (UserIdentity.isLoggedIn()) {
            if (checkPhoneVerification("Chat")) {
                openChat();
            }
        } else {
            loginOrigin.setOriginLoginFlow("chat_reply");
            trackingRepository.itemChatTapChat(adItem, getPageSource(), getPricingEngineParams(), contextParams.getOrigin(), pageInfo, "");
            startActivity(SendReplyActivity.newIntent(adItem, message, Utils.isPhoneVerificationApplicable(abTestService, adItem)));
        }
    }

    private void openChatScreen() {
        // Every route into the chat screen ends here or in openChatWithTemplate, so the reply
        // restriction is always checked before any chat activity starts.
        if (isReplyRestricted()) {
            showReplyRestrictedError();
        } else {
            startActivity(ActivityRouter.getChatScreenIntent(null,
                    TrackingMapper.toAdData(adItem),
                    TrackingMapper.toUserData(adItem.getUser()),
                    "adpv"));
        }
    }

    @Override
    protected void onAdDataReady() {
        // The make-offer view is tracked for every ad. The dealer chat button, active-ad tracking
        // and the coach mark apply only when the status is "active".
        trackingRepository.makeOfferViewItem(getPricingEngineParams(), getBaseParams());
        if (adItem.statusIs("active")) {
            showDealerPhone(categoryId, dealers);
            contactTracker.trackActiveAd(adItem);
            if (coachMarkManager.needShowChatCoachMark()) {
                showChatCoachMark();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing.
    }

    @Override
    public void applyPhoneHiddenLayout() {
        // Variant "b" hides both chat and phone buttons, leaving make offer as the only contact
        // button, and only when the price check allows it. Any other value hides only the phone
        // button and may show chat.
        switch (abTestService.geMakeOfferVariantPhoneNotVisible()) {
            case "b":
                // Passing true means the make-offer visibility depends only on the price string
                // and the dealer price check.
                updatePriceVisibility(true);
                ((OtherItemDetailsBinding) getBinding()).chatButton.setVisibility(View.GONE);
                ((OtherItemDetailsBinding) getBinding()).phoneActionButton.setVisibility(View.GONE);
                break;
            default:
                showDealerPhone(categoryId, dealers);
                updatePriceVisibility(true);
                setTopMargin(getResources().getDimensionPixelSize(R.dimen.module_base), ((OtherItemDetailsBinding) getBinding()).chatButton);
                ((OtherItemDetailsBinding) getBinding()).phoneActionButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void applyPhoneVisibleLayout() {
        // Variant "b" hides chat and shows phone. Variant "c" gives chat, make offer and phone
        // weights of 1, 1.5 and 1, so with all three visible make offer takes 1.5/3.5, about 43%,
        // of the spare space, and 1.5/2.5 = 60% if chat stays hidden. The default only shows
        // phone.
        switch (abTestService.geMakeOfferVariantPhoneVisible()) {
            case "b":
                updatePriceVisibility(true);
                setTopMargin(getResources().getDimensionPixelSize(R.dimen.module_base), ((OtherItemDetailsBinding) getBinding()).chatButton);
                ((OtherItemDetailsBinding) getBinding()).chatButton.setVisibility(View.GONE);
                ((OtherItemDetailsBinding) getBinding()).phoneActionButton.setVisibility(View.VISIBLE);
                setTopMargin(getResources().getDimensionPixelSize(R.dimen.module_base), ((OtherItemDetailsBinding) getBinding()).makeOfferButton);
                break;
            case "c":
                setTopMargin(getResources().getDimensionPixelSize(R.dimen.module_base), ((OtherItemDetailsBinding) getBinding()).chatButton);
                setButtonWeight(((OtherItemDetailsBinding) getBinding()).chatButton, 1.0f);
                showDealerPhone(categoryId, dealers);
                updatePriceVisibility(true);
                setButtonWeight(((OtherItemDetailsBinding) getBinding()).makeOfferButton, 1.5f);
                setTopMargin(getResources().getDimensionPixelSize(R.dimen.module_base), ((OtherItemDetailsBinding) getBinding()).makeOfferButton);
                ((OtherItemDetailsBinding) getBinding()).phoneActionButton.setVisibility(View.VISIBLE);
                setButtonWeight(((OtherItemDetailsBinding) getBinding()).phoneActionButton, 1.0f);
                break;
            default:
                ((OtherItemDetailsBinding) getBinding()).phoneActionButton.setVisibility(View.VISIBLE);
                setTopMargin(getResources().getDimensionPixelSize(R.dimen.module_base), ((OtherItemDetailsBinding) getBinding()).chatButton);
                break;
        }
    }

    private void showDealerPhone(String categoryId, List<Dealer> dealers) {
        // Only ever sets the chat button to visible, never hides it. The parameters shadow the
        // fields of the same names.
        if (dealerChecker.isDealerPhoneVisible(categoryId, dealers)) {
            ((OtherItemDetailsBinding) getBinding()).chatButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean needsPhoneVerification() {
        // True when the session has no phone verification.
        return !session.hasPhoneVerification();
    }

    @Override
    protected void onCallAction() {
        // Hook from the base class that routes into the same call flow as the phone button.
        onCallTapped();
    }

    @Override
    protected void onChatAction(String message) {
        // Hook from the base class. The message reaches only the logged-out reply screen.
        openSendReply(message);
    }

    private void onMakeOfferTapped() {
        // Mirrors onCallTapped with request code 665. After login or verification, onLoginResult
        // resumes at onMakeOfferTapped, which checks login and verification again.
        if (UserIdentity.isLoggedIn()) {
            if (checkPhoneVerification("Make offer")) {
                startMakeOfferFlow();
            }
        } else {
            loginOrigin.setOriginLoginFlow("make_offer");
            trackingContext.setOrigin(TrackingContextParams.Origin.LoginFlow.INSTANCE.toString(), "make_offer");
            String triggeredSource = "Make offer";
            boolean phoneVerificationApplicable = Utils.isPhoneVerificationApplicable(abTestService, adItem);
            startActivityForResult(LoginActivity.newIntentForSource(triggeredSource, phoneVerificationApplicable), 665);
        }
    }

    private boolean checkPhoneVerification(String triggeredSource) {
        // Returns true when the caller may continue. False means PhoneVerificationActivity is
        // launched and the action resumes through onLoginResult. Verification is required only
        // when the A/B check applies and the session lacks it.
        if (Utils.isPhoneVerificationApplicable(abTestService, adItem) && needsPhoneVerification()) {
            startPhoneVerification(triggeredSource);
            return false;
        } else {
            return true;
        }
    }

    private void startPhoneVerification(String triggeredSource) {
        int requestCode = 668;
        if ("Make offer".equals(triggeredSource)) {
            requestCode = 665;
        } else if ("Call".equals(triggeredSource)) {
            requestCode = 11002;
        }
        // Chat maps to 668, "Make offer" to 665 and "Call" to 11002. These must stay in step with
        // the cases in onLoginResult.
        startActivityForResult(PhoneVerificationActivity.newIntent(true, triggeredSource), requestCode);
    }

    private void setButtonWeight(Button button, float weight) {
        // The cast requires the button's parent to be a LinearLayout. Setting the params again
        // makes the new weight take effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.weight = weight;
        button.setLayoutParams(layoutParams);
    }

    private void updatePriceVisibility(boolean hasDealerPhone) {
        // An empty price string always hides make offer. Otherwise both the flag and the dealer
        // price check must be true.
        if (adItem.priceToString().isEmpty()) {
            ((OtherItemDetailsBinding) getBinding()).makeOfferButton.setVisibility(View.GONE);
        } else {
            if (hasDealerPhone && dealerChecker.isDealerPriceVisible(categoryId, dealers)) {
                ((OtherItemDetailsBinding) getBinding()).makeOfferButton.setVisibility(View.VISIBLE);
            } else {
                ((OtherItemDetailsBinding) getBinding()).makeOfferButton.setVisibility(View.GONE);
            }
        }
    }

    public void startMakeOfferFlow() {
        // Own ads are ignored. When a safety tip is due, the user's choice comes back through
        // onSafetyTipAction(MAKE_OFFER) to openMakeOffer, carrying the current origin field.
        if (!adItem.isMyAd(UserIdentity.getUserId())) {
            if (replyRestriction.shouldShowSafetyTip()) {
                showSafetyTip(Constants.SafetyTipAction.MAKE_OFFER,
                        getString(R.string.first_time_user_safety_cta_offer), origin, "make_offer");
            } else {
                openMakeOffer();
            }
        }
    }

    private void openMakeOffer() {
        // Tracking happens before the own-ad and restriction checks, so it is recorded even when
        // no screen opens.
        origin = "itempage";
        trackingRepository.itemChatTapMakeOffer(adItem, getPricingEngineParams(), "itempage", "adpage", adItem.getUser().getId(), adItem.priceToString(), pageInfo, "");
        if (!adItem.isMyAd(UserIdentity.getUserId())) {
            if (isReplyRestricted()) {
                showReplyRestrictedError();
            } else {
                startActivity(ActivityRouter.getMakeOfferIntent(
                        TrackingMapper.toAdData(adItem),
                        TrackingMapper.toUserData(adItem.getUser()),
                        "adpv"));
            }
        }
    }

    private String getPricingEngineParams() {
        // Builds a one-element list holding the A/B pricing value, encoded by the PricingEngine
        // singleton. It is rebuilt on each call, so it reflects the current test value.
        List<String> pricingEngineParams = new ArrayList<>();
        pricingEngineParams.add(abTestService.shouldEnablePricingEngine().getValue());
        return PricingEngine.getInstance().buildParams(pricingEngineParams);
    }

    /* Helper methods */
    private void showSafetyTip(Constants.SafetyTipAction action, String screen, String source, String origin) {
        // The screen argument receives the call-to-action text. This fragment is the listener, so
        // the user's choice returns to onSafetyTipAction.
        SafetyTipDialog.show(getChildFragmentManager(), screen, action, this, null, source, origin);
    }

    @Override
    public void onSafetyTipAction(Constants.SafetyTipAction action) {
        // Only MAKE_OFFER and CALL lead anywhere. Any other action is ignored.
        switch (action) {
            case MAKE_OFFER:
                openMakeOffer();
                break;
            case CALL:
                makeCall();
                break;
            default:
                break;
        }
    }

    @Override
    public void showVerifiedUser() {
        // Tracks the icon tap, then shows the dialog on the activity's fragment manager.
        // getActivity() must be non-null here.
        trackingContext.verifiedUserIcon(adItem,
                "itempage",
                contextParams.getOrigin(),
                contextParams.getSource());
        VerifiedUserDialog dialog = VerifiedUserDialog.Factory.create();
        dialog.show(getActivity().getSupportFragmentManager(), VerifiedUserDialog.class.getName());
    }

    /**
     * Action strings that match none of the three values are ignored.
     */
    @Override
    public void onContactAction(String actionType) {
        // Chat goes through the dynamic form and make offer through login. Call goes through
        // login, phone verification and the safety tip.
        if (ContactAction.CHAT.getValue().equals(actionType)) {
            startChatFlow();
        } else if (ContactAction.CALL.getValue().equals(actionType)) {
            onCallTapped();
        } else if (ContactAction.MAKE_OFFER.getValue().equals(actionType)) {
            onMakeOfferTapped();
        }
    }

    private void makeCall() {
        // Final step of every call path. Restricted users see the error; otherwise the tap is
        // tracked, a call event goes out after 500 ms, and the contact tracker records it.
        if (isReplyRestricted()) {
            showReplyRestrictedError();
        } else {
            trackingRepository.itemTapCall(adItem, getPageSource(), "adpage", contextParams.getOrigin(), pageInfo);
            trackCallDelayed(ChatEventSender.Type.CALL);
            contactTracker.trackCall(adItem, ContactUser.Method.CALL, "tapOnCall");
        }
    }

    private void onCallStarted() {
        // Marks the contact card as successful and tracks the call start without going through the
        // safety tip.
        trackCallDelayed(ChatEventSender.Type.CALL);
        ((OtherItemDetailsBinding) getBinding()).contactCard.showCallSuccess();
        contactTracker.trackCallStarted(adItem);
    }

    private void refreshContactCardView() {
        ((OtherItemDetailsBinding) getBinding()).contactCard.bind(adItem, abTestService);
    }

    private void startContactFormChat() {
        // Uses the same dynamic chat form as the item page but with the source "contact_form".
        origin = "contact_form";
        startChatEvent("contact_form");
    }

    private void showContactForm() {
        origin = "contact_form";
        openContactForm();
    }

    private void openContactForm() {
        // Logged-in users go straight to onCallStarted. Others log in with 11006, and
        // onLoginResult then runs this method again.
        if (UserIdentity.isLoggedIn()) {
            trackingRepository.itemTapPhone(adItem, "contact_form");
            onCallStarted();
        } else {
            trackingRepository.intentTapCall(adItem, "contact_form");
            startActivityForResult(LoginActivity.newIntent(), 11006);
        }
    }

    public boolean isReplyRestricted() {
        // The ad id must parse as a long, or parseLong throws NumberFormatException.
        return replyRestriction.isReplyResticted(adItem.getUser().getId(), Long.parseLong(adItem.getId()));
    }

    @Override
    public void onRestrictionAction(String action, int resultCode) {
        // Shows the restriction dialog under the "restricted_conversation" key, passing along the
        // action and result code received.
        RestrictionHelper.Dialogs.showRestriction("restricted_conversation", action, resultCode, adItem, getNavigationActivity(), this);
    }

    /**
     * The parameter shadows the field. It is the ad captured when onAdLoaded set up the card's
     * call action.
     */
    private void callFromContactForm(AdItem adItem) {
        origin = "contact_form";
        trackingRepository.itemTapPhone(adItem, "contact_form");
        callWithSafetyTip();
    }

    private void sendTrackingEvent(ChatEventSender.Type type) {
        // Sends a chat event for the ad and its owner with the logged-in user's name. It runs only
        // through trackCallDelayed.
        ChatEventSender.sendEvent(
                TrackingMapper.toAdData(adItem),
                TrackingMapper.toUserData(adItem.getUser()),
                type,
                session.getLoginUserName(),
                null);
    }

    private void sendTemplateEvent(String template, HashMap dynamicFormInfoTemplate) {
        // Sends a TEMPLATE-type event carrying the chosen template and the form info map.
        ChatEventSender.sendTemplateEvent(
                TrackingMapper.toAdData(adItem),
                TrackingMapper.toUserData(adItem.getUser()),
                ChatEventSender.Type.TEMPLATE,
                template,
                dynamicFormInfoTemplate);
    }

    private void callWithSafetyTip() {
        // Shared entry to the call for the item page, the contact form, login results and the
        // dynamic form. When a safety tip is due, the call continues through
        // onSafetyTipAction(CALL).
        if (replyRestriction.shouldShowSafetyTip()) {
            showSafetyTip(Constants.SafetyTipAction.CALL, getString(R.string.first_time_user_safety_cta_call), "itempage", "make_call");
        } else {
            makeCall();
        }
    }

    /**
     * Dynamic form call sequence methods
     */
    @Override
    public void onDynamicFormSubmitted(String dynamicFormAction, DynamicFormPostUpdateEntity dynamicFormSubmitEntity) {
        // Mirrors onFlowResult but branches on the action string instead of a request code, and
        // does not set the experiment variant. The progress bar is hidden for every action,
        // including ones the switch ignores.
        String templateTag = getMessageTemplate(dynamicFormSubmitEntity);
        HashMap<String, String> leadInfo = getLeadInfo(dynamicFormSubmitEntity);
        trackLeadSuccess(leadInfo);
        switch (dynamicFormAction) {
            case "onTapChat":
                if (!TextUtils.isEmpty(templateTag)) {
                    openChatWithTemplate(templateTag, leadInfo);
                } else {
                    openChatScreen();
                }
                break;
            case "onTapCall":
                if (!TextUtils.isEmpty(templateTag)) {
                    trackTemplateDelayed(templateTag, leadInfo);
                }
                callWithSafetyTip();
                break;
        }
        hideProgressBar();
    }

    @Override
    protected void onDynamicFormLoaded(String dynamicFormAction, DynamicFormGetUpdateEntity dynamicFormGetEntity) {
    }

    private HashMap<String, String> getDynamicFormInfoTemplate(Intent data) {
        // Returns the extra through an unchecked cast, and an empty map when the intent or the key
        // is missing.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("dynamicFormInfoTemplate")) {
            return (HashMap<String, String>) data.getSerializableExtra("dynamicFormInfoTemplate");
        } else {
            return new HashMap<>();
        }
    }

    private HashMap<String, String> getLeadInfo(DynamicFormPostUpdateEntity dynamicFormSubmitEntity) {
        // Any null level or an empty lead map yields a new empty map, so trackLeadSuccess gets a
        // non-null map from here. The submit entity itself must not be null.
        DynamicFormPostDataResponseEntity dynamicFormPostDataResponseEntity = dynamicFormSubmitEntity.getDynamicFormPostDataResponseEntity();
        if (dynamicFormPostDataResponseEntity != null && dynamicFormPostDataResponseEntity.getData() != null
                && dynamicFormPostDataResponseEntity.getData().getLeadInfo() != null
                && !dynamicFormPostDataResponseEntity.getData().getLeadInfo().isEmpty()) {
            return dynamicFormPostDataResponseEntity.getData().getLeadInfo();
        }
        return new HashMap<>();
    }

    private String getMessageTemplateExtra(Intent data) {
        // Returns "" when the intent, its extras or the key is missing, which sends flows down the
        // no-template branch.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("dynamicFormMessageTemplate")) {
            return data.getStringExtra("dynamicFormMessageTemplate");
        } else {
            return "";
        }
    }

    private String getMessageTemplate(DynamicFormPostUpdateEntity dynamicFormSubmitEntity) {
        // Returns "" unless the response data holds a non-empty template.
        DynamicFormPostDataResponseEntity dynamicFormPostDataResponseEntity = dynamicFormSubmitEntity.getDynamicFormPostDataResponseEntity();
        if (dynamicFormPostDataResponseEntity != null && dynamicFormPostDataResponseEntity.getData() != null
                && !TextUtils.isEmpty(dynamicFormPostDataResponseEntity.getData().getMessageTemplate())) {
            return dynamicFormPostDataResponseEntity.getData().getMessageTemplate();
        }
        return "";
    }

    private void openRestrictedChat() {
        if (!adItem.isMyAd(UserIdentity.getUserId())) {
            // Opens the KYC restriction screen first and then the chat screen. The chat screen is
            // still subject to the reply-restriction gate.
            ActivityUtils.openKycRestriction(getNavigationActivity());
            openChatScreen();
        }
    }

    private void openChatWithTemplate(String templateTag, HashMap<String, String> dynamicFormInfoTemplate) {
        // Same reply-restriction gate as openChatScreen, but the chat opens prefilled with the
        // template and the form info.
        if (isReplyRestricted()) {
            showReplyRestrictedError();
        } else {
            startActivity(ActivityRouter.getChatIntent(
                    TrackingMapper.toAdData(adItem),
                    TrackingMapper.toUserData(adItem.getUser()),
                    templateTag, dynamicFormInfoTemplate));
        }
    }

    private void trackCallDelayed(ChatEventSender.Type type) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one. The event fires 500 ms later and reads adItem at that moment.
        new Handler().postDelayed(() -> sendTrackingEvent(type), 500L);
    }

    private void trackTemplateDelayed(String template, HashMap<String, String> info) {
        // Same 500 ms delay as trackCallDelayed, used for template events.
        new Handler().postDelayed(() -> sendTemplateEvent(template, info), 500L);
    }

    @Override
    protected void onFirstLoad() {
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onAdLoaded(AdItem adItem) {
        // super runs first, and then the contact card's buttons are wired to this fragment. The
        // call lambda captures the adItem passed to this method.
        super.onAdLoaded(adItem);
        ((OtherItemDetailsBinding) getBinding()).contactCard.setKycVerifiedUserClickListener(this);
        ((OtherItemDetailsBinding) getBinding()).contactCard.setChatAction(this::startContactFormChat);
        ((OtherItemDetailsBinding) getBinding()).contactCard.setShowAction(this::showContactForm);
        ((OtherItemDetailsBinding) getBinding()).contactCard.setCallAction(() -> callFromContactForm(adItem));
    }

    private void showPhoneNumberDialog(String number) {
        // Returns without showing anything when the fragment is detached, because the builder
        // needs an activity.
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("");
        // The message is the resource label, a colon, a line break and then the number. The OK
        // button has no listener, so it only closes the dialog.
        String text = getString(R.string.payment_tpay_phone_number) + ":\n" + number;
        builder.setMessage(text);
        builder.setPositiveButton(R.string.dialog_button_ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showChatCoachMark() {
        trackingRepository.coachMarkChatStart();
        // Tapping or cancelling both clear the flag that onAdDataReady checks and both track
        // completion, so either outcome ends the coach mark.
        CoachMarkHelper.show(getActivity(), ((OtherItemDetailsBinding) getBinding()).chatButton.findViewById(R.id.chat_button), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView tapTargetView) {
                super.onTargetClick(tapTargetView);
                coachMarkManager.setChatCoachMark(false);
                trackingRepository.coachMarkChatComplete();
            }

            @Override
            public void onTargetCancel(TapTargetView tapTargetView) {
                super.onTargetCancel(tapTargetView);
                coachMarkManager.setChatCoachMark(false);
                trackingRepository.coachMarkChatComplete();
            }
        });
    }

    private void trackLeadSuccess(HashMap dynamicFormInfoTemplate) {
        // A null map counts as no lead. Otherwise success needs both "phone" and "email" keys, so
        // a map holding only "phone" reports false.
        if (dynamicFormInfoTemplate == null) {
            trackingRepository.chatLeadSuccess(false, adItem.getId(), adItem.getCategoryId());
        } else {
            trackingRepository.chatLeadSuccess(dynamicFormInfoTemplate.containsKey("phone") && dynamicFormInfoTemplate.containsKey("email"), adItem.getId(), adItem.getCategoryId());
        }
    }

    @Override
    public void onContactError(Throwable throwable) {
        // Shows the generic error snackbar anchored to the phone button and stops the contact
        // card's loading state.
        showErrorSnackBar(((OtherItemDetailsBinding) getBinding()).phoneActionButton, R.string.payment_error_message);
        ((OtherItemDetailsBinding)getBinding()).contactCard.hideLoading();
    }

    @Override
    public void onContactFailed(Throwable throwable) {
        // CantMakeContactException shows the ad's phone number in a dialog instead. Other failures
        // get the generic snackbar.
        if (throwable instanceof CantMakeContactException) {
            showPhoneNumberDialog(adItem.getPhone());
        } else {
            showErrorSnackBar(((OtherItemDetailsBinding) getBinding()).phoneActionButton, R.string.payment_error_message);
        }
    }

    private void showReplyRestrictedError() {
        // Shows the checker's error text on the snackbar anchor and tracks the block with the
        // price as a string and the ad id.
        String replyRestrictionErrorText = replyRestriction.getReplyRestrictionErrorText();
        SnackbarUtils.show(((OtherItemDetailsBinding) getBinding()).snackbarAnchor, replyRestrictionErrorText, 0);
        trackingRepository.restrictSpamChat("itempage", String.valueOf(adItem.getPriceValue()), adItem.getId());
    }

    boolean checkKycRestriction(String action) {
        // Returns true only when the restriction is both active and requires KYC. In that case the
        // docs dialog is shown and callers stop their action.
        KycReplyRestriction kycReplyRestriction = replyRestriction.getKycRestriction();
        if (KycRestrictionRules.isRestrictionActive(kycReplyRestriction) && KycRestrictionRules.isKycRequired(kycReplyRestriction)) {
            showKycDocsDialog(replyRestriction.getKycRestriction(), action);
            return true;
        }
        return false;
    }

    private void showKycDocsDialog(KycReplyRestriction kycReplyRestriction, String origin) {
        // The origin argument is the contact action value. session.getLoggedUser() must be
        // non-null here.
        KycDocsDialog.newInstance(
                kycRepository.getKycDocs(),
                kycReplyRestriction,
                this,
                origin,
                session.getLoggedUser().getKycStatusAd(),
                adItem).show(getNavigationActivity().getSupportFragmentManager(), KycDocsDialog.class.getName());
    }

    private void applyKycRestriction() {
        // Applies only when the A/B flag is on and a logged-in user is neither a dealer,
        // KYC-banned nor KYC-verified. It can set the app-wide restriction to true but never
        // clears it.
        if (abTestService.isRestrictConversationAppliedKyc() && session.getLoggedUser() != null &&
                !Utils.isDealer(session.getLoggedUser()) &&
                !KycUtil.isKycBanned(session.getLoggedUser()) &&
                !KycUtil.isKycVerified(session.getLoggedUser())) {
            // Uses the buyer rules with the ad's category and the city of its first location.
            if (KycUtil.isKycApplicable(kycRepository.getKycRules("buyerRules"), adItem.getCategoryId(), adItem.getFirstLocation().getCityId()))
                AppComponent.Instance.get().user().setRestrictConversation(true);
        }
    }
}
