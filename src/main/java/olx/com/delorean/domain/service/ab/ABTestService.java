package olx.com.delorean.domain.service.ab;

/** The A/B experiments and feature flags that the later screens branch on. */
public interface ABTestService {

    boolean isAppInAppEnabled();

    /** The variant of the ad page's contact card. */
    String getContactCardVariant();

    /** The ad page's make-offer layout when the seller's phone is hidden ("b" hides chat and call). */
    String geMakeOfferVariantPhoneNotVisible();

    /** The ad page's make-offer layout when the seller's phone shows ("b", "c" rearrange the buttons). */
    String geMakeOfferVariantPhoneVisible();

    boolean isAutomaticPhoneVerificationEnabled();

    boolean isC2CAndC2BComparisonExperimentEnabled();

    boolean isDirectAuctionEnabled();

    boolean isFlowExperimentEnabled();

    boolean isHomeTabDefault();

    boolean isLocationFeatureEnabled();

    boolean isQuoteFeatureEnabled();

    boolean isRequestCallbackFlowEnabled();

    boolean isRestrictConversationAppliedKyc();

    boolean isSelfInspectionFeatureEnabled();

    boolean isStoreInspectionEnabled();

    boolean isUSIMapScreenExperimentEnabled();

    boolean isUnifiedSellerFlowEnabled();

    boolean shouldEnableKyc();

    /** The pricing-engine experiment's variant. */
    kotlin.Lazy<String> shouldEnablePricingEngine();

    boolean shouldLoadCategoryFromTanak();

    boolean shouldShowComparisonWidgetAsBottomSheet();

    boolean shouldShowComparisonWidgetAsListItem();

    boolean shouldShowComparisonWidgetInUSI();

    boolean shouldShowKycFlowNewDesign();

    boolean shouldShowStoreAsList();

    boolean shouldShowTimeSlotRange();

    boolean shouldUseSiPricingInUSI();

    boolean shouldUseSiPricingV2InUSI();

    boolean showNewQuotePageDesign();

    void setUserConsentForSurveyDisplay(boolean consent);
}
