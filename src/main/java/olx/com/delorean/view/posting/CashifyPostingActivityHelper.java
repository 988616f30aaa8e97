package olx.com.delorean.view.posting;

import com.syletia.panamera.domain.monetization.listings.entity.BaseMonetizationListingResponse;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackages;

/**
 * The Cashify (phone trade-in) experiment of the posting category step. No market of this app runs it,
 * so no category takes part in it or in its cancelled variant.
 */
public class CashifyPostingActivityHelper {

    public boolean isCashifyExperimentCategory(String categoryId) {
        return false;
    }

    public boolean isCashifyCancelCategory(String categoryId) {
        return false;
    }

    /** Whether one of the user's ordered packages applies to the category. */
    public boolean hasActivePackages(String categoryId, BaseMonetizationListingResponse<ConsumptionPackages> response) {
        for (ConsumptionPackage item : response.getData().getPackages()) {
            if (String.valueOf(item.getCategoryId()).equals(categoryId)) {
                return true;
            }
        }
        return false;
    }
}
