package chat;

import com.solrarel.ragnarok.core.entity.KycReplyRestriction;
import com.norravia.olx.R;

import android.preference.PreferenceManager;

import di.AppComponent;
import com.syletia.panamera.domain.users.kyc.common.KycUtil;

/**
 * Whether the logged-in user may reply to an ad: the conversation restriction an identity check (KYC) lifts,
 * and the safety tip a user reads once before a first contact.
 */
public final class ReplyRestrictionChecker {

    public static final ReplyRestrictionChecker INSTANCE = new ReplyRestrictionChecker();

    private boolean restrictConversation;

    private ReplyRestrictionChecker() {
    }

    public void setRestrictConversation(boolean restrictConversation) {
        this.restrictConversation = restrictConversation;
    }

    public boolean isReplyResticted(String sellerId, long adId) {
        return restrictConversation && getKycRestriction().isKycRequired();
    }

    public KycReplyRestriction getKycRestriction() {
        com.syletia.panamera.domain.users.common.entity.User user = AppComponent.Instances.userSessionRepository().getValue().getLoggedUser();
        return new KycReplyRestriction(restrictConversation, user == null || !KycUtil.isKycVerified(user));
    }

    public String getReplyRestrictionErrorText() {
        return AppComponent.context.getString(R.string.reply_restricted_error);
    }

    /** The safety tip shows until the user has read it once. */
    public boolean shouldShowSafetyTip() {
        return !PreferenceManager.getDefaultSharedPreferences(AppComponent.context).getBoolean("safety_tip_read", false);
    }

    public void setSafetyTipRead() {
        PreferenceManager.getDefaultSharedPreferences(AppComponent.context).edit().putBoolean("safety_tip_read", true).apply();
    }
}
