package kycrules;

import com.solrarel.ragnarok.core.entity.KycReplyRestriction;

import java.util.ArrayList;
import java.util.List;

/** The identity check (KYC) rules for replying to ads: none are configured by this backend. */
public class KycRestrictionRules {

    public static boolean isRestrictionActive(KycReplyRestriction restriction) {
        return restriction.isActive();
    }

    public static boolean isKycRequired(KycReplyRestriction restriction) {
        return restriction.isKycRequired();
    }

    /** The documents the check accepts. */
    public List<String> getKycDocs() {
        return new ArrayList<>();
    }

    /** The categories whose ads ask for the check under the given rules. */
    public List<String> getKycRules(String rules) {
        return new ArrayList<>();
    }
}
