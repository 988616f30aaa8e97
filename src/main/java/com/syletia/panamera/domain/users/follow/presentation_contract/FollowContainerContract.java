/*
 * Network screen view; FollowContainerPresenter tells it the shown tab's index and list name, and
 * when to retitle.
 */
package com.syletia.panamera.domain.users.follow.presentation_contract;

/** A user's network: the followers and following tabs. */
public interface FollowContainerContract {

    interface IView {
        void setAdapterCurrentFragmentIndex(int currentFragmentIndex);

        /**
         * FollowContainerPresenter passes "followers" or "following", matching tab 0 or 1.
         */
        void setOriginSocialFollowing(String originSocialFollowing);

        void unFollowUser(String userId);

        void updateActionBarTitleForCurrentFragment();
    }
}
