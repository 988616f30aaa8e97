/*
 * Fills the fields of the category list step. The presenter, the orders use case and the Cashify
 * helper are new objects on each call. The session repository and the A/B test service are read
 * from AppComponent's instances.
 */
package olx.com.delorean.view.posting.category;

import com.syletia.panamera.domain.monetization.billing.usecase.GetUserOrdersUseCase;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingCategorySelectionPresenter;

import di.AppComponent;
import olx.com.delorean.view.posting.CashifyPostingActivityHelper;

/** Written by hand as Dagger would generate it: the category list step's injected fields. */
public final class PostingCategorySelectionFragment_MembersInjector {

    private PostingCategorySelectionFragment_MembersInjector() {
    }

    public static void injectMembers(PostingCategorySelectionFragment instance) {
        instance.presenter = new PostingCategorySelectionPresenter();
        instance.getUserOrdersUseCase = new GetUserOrdersUseCase();
        instance.cashifyHelper = new CashifyPostingActivityHelper();
        // These values are fetched again through AppComponent each time injectMembers runs.
        instance.userSessionRepository = AppComponent.Instances.userSessionRepository().getValue();
        instance.abTestService = AppComponent.Instances.abTestService().getValue();
    }
}
