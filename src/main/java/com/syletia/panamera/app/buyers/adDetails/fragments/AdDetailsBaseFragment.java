package com.syletia.panamera.app.buyers.adDetails.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.adDetails.activities.ItemDetailsActivity;
import com.syletia.panamera.domain.buyers.addetails.usecase.ContactUser;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormGetUpdateEntity;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import databinding.OtherItemDetailsBinding;
import di.AppComponent;
import helpers.CoachMarkHelper;
import helpers.ContactActionCallbacks;
import kycrules.KycRestrictionRules;
import olx.com.delorean.domain.entity.PagerImage;
import olx.com.delorean.domain.repository.UserSessionRepository;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.domain.utils.TextUtils;
import tracking.AdPageTracking;

/**
 * The page of a whole ad (ItemDetailsActivity shows it once the ad has loaded): shows the ad (its pictures in a pager) and lays out its
 * contact buttons by whether the seller shows a phone. Logins (and phone verifications) a contact asked for come
 * back through onLoginResult; a contact's lead form through onFlowResult.
 */
public abstract class AdDetailsBaseFragment extends BaseAdDetailsFragment implements ContactActionCallbacks {

    private static final int[] LOGIN_REQUESTS = {665, 668, 11002, 11006};

    protected AdItem adItem;
    protected final ABTestService abTestService = AppComponent.Instances.abTestService().getValue();
    protected final UserSessionRepository session = AppComponent.Instances.userSessionRepository().getValue();
    protected final AdPageTracking trackingRepository = new AdPageTracking();
    /** The flow's origin and source, the login's origin and the experiment variants go to the same tracking. */
    protected final AdPageTracking trackingContext = trackingRepository;
    protected final AdPageTracking contextParams = trackingRepository;
    protected final AdPageTracking loginOrigin = trackingRepository;
    protected final AdPageTracking analytics = trackingRepository;
    protected final CoachMarkHelper coachMarkManager = new CoachMarkHelper();
    protected final KycRestrictionRules kycRepository = new KycRestrictionRules();
    protected final String pageInfo = "adpv";
    protected ContactUser contactTracker;
    private ViewDataBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adItem = ((ItemDetailsActivity) requireActivity()).getAdItem();
        contactTracker = new ContactUser(requireContext(), this, trackingRepository);
    }

    @Override
    protected int getLayout() {
        return R.layout.other_item_details;
    }

    @Override
    protected void initializeViews() {
        binding = DataBindingUtil.bind(getView());
        onAdLoaded(adItem);
        onFirstLoad();
    }

    protected ViewDataBinding getBinding() {
        return binding;
    }

    /** Shows the ad, then lays out the contact buttons. */
    protected void onAdLoaded(AdItem adItem) {
        this.adItem = adItem;
        OtherItemDetailsBinding views = (OtherItemDetailsBinding) binding;
        List<PagerImage> pictures = new ArrayList<>();
        for (String url : adItem.getImages()) {
            pictures.add(new PagerImage(url, false));
        }
        views.gallery.setDotIndicatorOverImage(true);
        views.gallery.setImages(pictures);
        views.title.setText(adItem.getTitle());
        views.price.setText(adItem.priceToString());
        views.location.setText(adItem.getLocationString());
        views.details.bind(adItem.getParameters(), null, adItem.getBasicInfo(), false);
        views.description.setData(adItem.getMainInfo());
        views.favourite.bind(adItem.getId(), adItem.getDealerType(), null);
        views.contactCard.bind(adItem, abTestService);
        if (TextUtils.isEmpty(adItem.getPhone())) {
            applyPhoneHiddenLayout();
        } else {
            applyPhoneVisibleLayout();
        }
        onAdDataReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        for (int loginRequest : LOGIN_REQUESTS) {
            if (loginRequest == requestCode) {
                onLoginResult(requestCode);
                return;
            }
        }
        onFlowResult(requestCode, data);
    }

    /**
     * A contact's lead form (the dynamic form) for the ad's category. No category of this backend has one, so the
     * contact goes on at once, as after a form with nothing to ask.
     */
    protected void showDynamicForm(String action, int requestCode, String source) {
        onFlowResult(requestCode, null);
    }

    /** No lead form was sent, so there is no progress to hide. */
    protected void hideProgressBar() {
    }

    /** Where the page was opened from, as its intent tells. */
    protected String getPageSource() {
        return requireActivity().getIntent().getStringExtra("source");
    }

    protected Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", adItem.getId());
        params.put("category_id", adItem.getCategoryId());
        return params;
    }

    protected void setTopMargin(int margin, View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    public void onBackPressed() {
    }

    protected abstract void onLoginResult(int requestCode);

    protected abstract void onFlowResult(int requestCode, Intent data);

    protected abstract void onAdDataReady();

    public abstract void applyPhoneHiddenLayout();

    public abstract void applyPhoneVisibleLayout();

    protected abstract void onCallAction();

    protected abstract void onChatAction(String message);

    protected abstract void onFirstLoad();

    protected abstract void onRefresh();

    public abstract void onDynamicFormSubmitted(String dynamicFormAction, DynamicFormPostUpdateEntity dynamicFormSubmitEntity);

    protected abstract void onDynamicFormLoaded(String dynamicFormAction, DynamicFormGetUpdateEntity dynamicFormGetEntity);
}
