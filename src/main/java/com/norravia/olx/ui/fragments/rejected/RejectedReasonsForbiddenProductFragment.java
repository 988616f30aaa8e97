/*
 * Shows why a listing was rejected as a forbidden product. onCreateCustomView inflates the layout,
 * binds its fields and reads the Item from the arguments under "item". It then fills the first
 * statement with the item's title and picks the bullet text by the item's country code. The
 * bullets sit in an expandable text view that seeMore toggles, while sell opens posting and
 * finishes the hosting activity.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.fragments.BaseFragment;

import unnamed.DisplayUtils;
import unnamed.NavigationIntents;
import unnamed.ResponseDialogCallback;

public class RejectedReasonsForbiddenProductFragment extends BaseFragment {


    /**
     * Read from the arguments in retrieveArguments; both texts set in onCreateCustomView depend on
     * it.
     */
    private Item item;

    @BindView(R.id.rejected_reason_first_statement)
    TextView txtFirstStatement;

    @BindView(R.id.rejected_reason_bullets)
    ExpandableTextView txtBullets;

    @BindView(R.id.see_more)
    TextView btnSeeMore;

    /**
     * Pass a bundle holding a serializable Item under the key "item", since onCreateCustomView
     * reads it from the fragment arguments.
     */
    public static RejectedReasonsForbiddenProductFragment newInstance(Bundle args) {
        RejectedReasonsForbiddenProductFragment fragment = new RejectedReasonsForbiddenProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lockMenu();
        View rootView = inflater.inflate(R.layout.fragment_rejected_reasons_forbidden_products, container, false);
        // Binding must come before the setText calls below, since it is what fills
        // txtFirstStatement, txtBullets and btnSeeMore.
        ViewFinder.bind(this, rootView);

        // Must run before the texts are set, because both of them read item.
        retrieveArguments();

        // The item's title is passed as the single format argument of the string resource.
        txtFirstStatement.setText(
                DisplayUtils.getStringWithArgs(
                        R.string.forbidden_product_first_statement,
                        new Object[] {item.getTitle()}
                )
        );

        // Country-specific list of forbidden products
        switch (item.getCountryCode()) {
            case CO:
                txtBullets.setText(R.string.forbidden_product_bullets_co);
                break;
            case AR:
                txtBullets.setText(R.string.forbidden_product_bullets_ar);
                break;
            case VN:
                txtBullets.setText(R.string.forbidden_product_bullets_vn);
                break;
            case PE:
                txtBullets.setText(R.string.forbidden_product_bullets_pe);
                break;
            case PA:
                txtBullets.setText(R.string.forbidden_product_bullets_pa);
                break;
            case UY:
                txtBullets.setText(R.string.forbidden_product_bullets_uy);
                break;
            // Any country code not matched above falls back to this general list.
            default:
                txtBullets.setText(R.string.forbidden_product_bullets_rol);
        }


        return rootView;
    }

    private void retrieveArguments() {
        Bundle args = getArguments();
        if (args != null) {
            item = (Item) args.getSerializable("item");
        }
    }

    /**
     * The click reaches this method through the binder's debouncing listener.
     */
    @OnClick(R.id.see_more)
    public void seeMore() {
        txtBullets.toggle();
        // The label is chosen after the toggle: an expanded view shows see_more and a collapsed
        // one shows see_less.
        btnSeeMore.setText(txtBullets.isExpanded() ? R.string.see_more : R.string.see_less);
    }

    @OnClick(R.id.sell_button)
    public void sell() {
        // The posting screen is opened with the my-ads origin, and the current activity is
        // finished so that Back from posting does not return here.
        startActivity(NavigationIntents.createPostingIntent(PostingOrigin.fromMyAds));
        getActivity().finish();
    }

    /**
     * Runs the base setup first, then sets the rejected title and the white back arrow.
     */
    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.myads_rejected_title);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
        // Elevation is set on the action bar from getSupportActionBar; zero removes its shadow.
        getSupportActionBar().setElevation(0);
    }

}
