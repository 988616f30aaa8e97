/*
 * Explains why an ad was rejected and offers to edit it. After binding, the Item from the "item"
 * argument is matched case-insensitively against four AdValidationError values, and the matching
 * update method hands four string resource ids to updateViews, which fills the title, the first
 * statement with the ad's title, the bullets and the final statement. Only the bad-title reason
 * shows the second statement. editYourAd opens the edit hub for the item and finishes the hosting
 * activity.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.ui.fragments.BaseFragment;

import unnamed.AdValidationError;
import unnamed.DisplayUtils;
import unnamed.NavigationIntents;
import unnamed.ResponseDialogCallback;

public class RejectedReasonsEditYourAdFragment extends BaseFragment {


    @BindView(R.id.rejected_reason_title)
    TextView txtTitle;

    @BindView(R.id.rejected_reason_first_statement)
    TextView txtFirstStatement;

    @BindView(R.id.rejected_reason_second_statement)
    TextView txtSecondStatement;

    @BindView(R.id.rejected_reason_bullets)
    TextView txtBullets;

    @BindView(R.id.rejected_reason_final_statement)
    TextView txtFinalStatement;

    private Item item;

    public static RejectedReasonsEditYourAdFragment newInstance(Bundle extras) {
        RejectedReasonsEditYourAdFragment fragment = new RejectedReasonsEditYourAdFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lockMenu();
        View view = inflater.inflate(R.layout.fragment_rejected_reasons_edit_your_ad, container, false);

        ViewFinder.bind(this, view);

        retrieveArguments();

        // With no item, or a reason matching none of the four values, the texts stay as inflated
        // from the layout.
        if (item != null) {
            // The enum's value is the receiver of equalsIgnoreCase, so a null rejected reason
            // fails each comparison instead of throwing.
            if (AdValidationError.BAD_TITLE.getValue().equalsIgnoreCase(item.getRejectedReason())) {
                updateBadTitleView();
            } else if (AdValidationError.BAD_DESCRIPTION.getValue().equalsIgnoreCase(item.getRejectedReason())) {
                updateBadDescriptionView();
            } else if (AdValidationError.INVALID_PRICE.getValue().equalsIgnoreCase(item.getRejectedReason())) {
                updateInvalidPriceView();
            } else if (AdValidationError.BAD_IMAGE.getValue().equalsIgnoreCase(item.getRejectedReason())) {
                updateBadImageView();
            }
        }

        return view;
    }

    public void updateBadImageView() {
        // The second statement is hidden for every reason except a bad title.
        txtSecondStatement.setVisibility(View.GONE);
        updateViews(R.string.wrong_image, R.string.wrong_image_first_statement, R.string.wrong_image_bullets, R.string.wrong_image_final_statement);
    }

    public void updateInvalidPriceView() {
        txtSecondStatement.setVisibility(View.GONE);
        updateViews(R.string.wrong_price, R.string.wrong_price_first_statement, R.string.wrong_price_bullets, R.string.wrong_price_final_statement);
    }

    public void updateBadDescriptionView() {
        txtSecondStatement.setVisibility(View.GONE);
        updateViews(R.string.wrong_description, R.string.wrong_description_first_statement, R.string.wrong_description_bullets, R.string.wrong_description_final_statement);
    }

    public void updateBadTitleView() {
        // The bad-title reason is the only one with a second statement, so it sets that text and
        // makes it visible.
        txtSecondStatement.setText(DisplayUtils.getString(R.string.wrong_title_second_statement));
        txtSecondStatement.setVisibility(View.VISIBLE);
        updateViews(R.string.wrong_title, R.string.wrong_title_first_statement, R.string.wrong_title_bullets, R.string.wrong_title_final_statement);
    }

    /**
     * Takes string resource ids; only the first statement is formatted, with the ad's title, so
     * item must be set, as it is on the call path in onCreateCustomView.
     */
    public void updateViews(int titleLabel, int firstStatementLabel, int bulletsLabel, int finalStatementLabel) {
        txtTitle.setText(DisplayUtils.getString(titleLabel));
        txtFirstStatement.setText(DisplayUtils.getStringWithArgs(firstStatementLabel, item.getTitle()));
        txtBullets.setText(DisplayUtils.getString(bulletsLabel));
        txtFinalStatement.setText(DisplayUtils.getString(finalStatementLabel));
    }

    @OnClick
    public void editYourAd() {
        // The edit hub is opened for the same Item that was read from the arguments.
        startActivity(NavigationIntents.createEditHubIntentForItem(item));
        // Finishing the activity takes this rejection screen off the back stack under the edit
        // hub.
        getActivity().finish();
    }

    private void retrieveArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (Item) bundle.getSerializable("item");
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // Same bar setup as the duplicate-rejection screen: rejected title, white back icon, no
        // elevation.
        setTitle(actionBar, R.string.myads_rejected_title);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
        getSupportActionBar().setElevation(0);
    }
}
