/*
 * STAND-IN for the A/B testing service of the later generation (Laquesis, not rebuilt): every
 * experiment answers its control variant, so each flag is off.
 */
package olx.com.delorean.domain.service.ab;

public class ControlVariantABTestService implements ABTestService {

    @Override
    public boolean isAppInAppEnabled() {
        return false;
    }

    @Override
    public String getContactCardVariant() {
        return "control";
    }

    @Override
    public String geMakeOfferVariantPhoneNotVisible() {
        return "control";
    }

    @Override
    public String geMakeOfferVariantPhoneVisible() {
        return "control";
    }

    @Override
    public boolean isAutomaticPhoneVerificationEnabled() {
        return false;
    }

    @Override
    public boolean isC2CAndC2BComparisonExperimentEnabled() {
        return false;
    }

    @Override
    public boolean isDirectAuctionEnabled() {
        return false;
    }

    @Override
    public boolean isFlowExperimentEnabled() {
        return false;
    }

    @Override
    public boolean isHomeTabDefault() {
        return false;
    }

    @Override
    public boolean isLocationFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isQuoteFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isRequestCallbackFlowEnabled() {
        return false;
    }

    @Override
    public boolean isRestrictConversationAppliedKyc() {
        return false;
    }

    @Override
    public boolean isSelfInspectionFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isStoreInspectionEnabled() {
        return false;
    }

    @Override
    public boolean isUSIMapScreenExperimentEnabled() {
        return false;
    }

    @Override
    public boolean isUnifiedSellerFlowEnabled() {
        return false;
    }

    @Override
    public boolean shouldEnableKyc() {
        return false;
    }

    @Override
    public kotlin.Lazy<String> shouldEnablePricingEngine() {
        return kotlin.LazyKt.lazyOf("control");
    }

    @Override
    public boolean shouldLoadCategoryFromTanak() {
        return false;
    }

    @Override
    public boolean shouldShowComparisonWidgetAsBottomSheet() {
        return false;
    }

    @Override
    public boolean shouldShowComparisonWidgetAsListItem() {
        return false;
    }

    @Override
    public boolean shouldShowComparisonWidgetInUSI() {
        return false;
    }

    @Override
    public boolean shouldShowKycFlowNewDesign() {
        return false;
    }

    @Override
    public boolean shouldShowStoreAsList() {
        return false;
    }

    @Override
    public boolean shouldShowTimeSlotRange() {
        return false;
    }

    @Override
    public boolean shouldUseSiPricingInUSI() {
        return false;
    }

    @Override
    public boolean shouldUseSiPricingV2InUSI() {
        return false;
    }

    @Override
    public boolean showNewQuotePageDesign() {
        return false;
    }

    /** Surveys are the A/B service's: the stand-in only keeps the user's consent. */
    private boolean userConsentForSurveyDisplay;

    @Override
    public void setUserConsentForSurveyDisplay(boolean consent) {
        userConsentForSurveyDisplay = consent;
    }
}
