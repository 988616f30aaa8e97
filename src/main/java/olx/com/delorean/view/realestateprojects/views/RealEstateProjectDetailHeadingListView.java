/*
 * Shows a heading over one inflated row per bank, reusing its parent section's heading and hiding
 * the description.
 */
package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BanksEntity;

import java.util.List;

import olx.com.delorean.adapters.holder.realEstateProjects.ProjectDetailBankApprovalRecyclerViewHolder;

/** A heading over a list: the banks that lend for the project. */
public class RealEstateProjectDetailHeadingListView extends RealEstateProjectHeadingDescriptionSeperatorView {

    public RealEstateProjectDetailHeadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        description.setVisibility(GONE);
    }

    public void setData(String headingText, List<BanksEntity> banks) {
        heading.setText(headingText);
        // Children 0 and 1 are the inherited heading and description, so removing from index 2
        // clears only the previous call's rows; with just those two, zero views are removed.
        removeViews(2, getChildCount() - 2);
        for (BanksEntity bank : banks) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_real_estate_bank, this, false);
            new ProjectDetailBankApprovalRecyclerViewHolder(row).bind(bank);
            addView(row);
        }
    }
}
