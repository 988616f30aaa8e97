/*
 * Tracks which network tab is shown. setListSelected picks the starting tab, start reports that
 * tab's list name, and each page change updates the view's index, list name and title. setView
 * must come before start or onPageSelected, since both call the view.
 */
package com.syletia.panamera.domain.users.follow.presentation_impl;

import com.syletia.panamera.domain.users.follow.presentation_contract.FollowContainerContract;

/** Opens the network on the list asked for ("following", else the followers) and follows the tab shown. */
public class FollowContainerPresenter {

    private FollowContainerContract.IView view;
    private String listSelected;
    private String userId;

    public void setView(FollowContainerContract.IView view) {
        this.view = view;
    }

    public void setListSelected(String listSelected) {
        this.listSelected = listSelected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Tab 0 is followers and tab 1 is following; any other or null listSelected gives 0. For
     * example, "following" gives 1 and "followers" gives 0.
     */
    public int getSelectedTab() {
        return "following".equals(listSelected) ? 1 : 0;
    }

    public void start() {
        view.setOriginSocialFollowing(getSelectedTab() == 1 ? "following" : "followers");
    }

    public void onPageSelected(int position) {
        view.setAdapterCurrentFragmentIndex(position);
        view.setOriginSocialFollowing(position == 1 ? "following" : "followers");
        view.updateActionBarTitleForCurrentFragment();
    }
}
