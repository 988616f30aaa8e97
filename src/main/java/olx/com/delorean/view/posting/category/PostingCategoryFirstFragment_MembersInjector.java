package olx.com.delorean.view.posting.category;

import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingCategoryFirstPresenter;

/** Written by hand as Dagger would generate it: the first category step's injected field. */
public final class PostingCategoryFirstFragment_MembersInjector {

    private PostingCategoryFirstFragment_MembersInjector() {
    }

    public static void injectMembers(PostingCategoryFirstFragment instance) {
        instance.presenter = new PostingCategoryFirstPresenter();
    }
}
