package olx.com.delorean.view.posting.mergeaccount;

import com.syletia.panamera.domain.users.mergeaccount.presentation_impl.MergeAccountPresenter;

/** Written by hand as Dagger would generate it: the merge screen's injected presenter. */
public final class PostingMergeAccountFragment_MembersInjector {

    private PostingMergeAccountFragment_MembersInjector() {
    }

    public static void injectPresenter(PostingMergeAccountFragment instance, MergeAccountPresenter presenter) {
        instance.presenter = presenter;
    }
}
