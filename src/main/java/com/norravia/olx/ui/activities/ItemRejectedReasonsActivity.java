/*
 * Reads the serialized Item from the launch intent and maps its rejected-reason string to one of
 * four explanation fragments. Every launch extra is passed on to that fragment, and the choice is
 * made only on first creation.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsDuplicateFragment;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsEditYourAdFragment;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsForbiddenProductFragment;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsMultiAccountFragment;

import unnamed.AdValidationError;

/**
 * Explains why the "item" extra was rejected: duplicated, multiple accounts, forbidden product or
 * bad content, else the title, description, price or image to edit.
 */
public class ItemRejectedReasonsActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Item item = (Item) getIntent().getSerializableExtra("item");
            // A missing item gives a null reason, which matches none of the comparisons below and
            // so falls through to the edit-your-ad screen.
            showFragment(createReasonFragment(item != null ? item.getRejectedReason() : null, getIntent().getExtras()));
        }
    }

    /**
     * Compares case-insensitively against each AdValidationError value in turn, so the first match
     * wins. For example, the BAD_CONTENT value in any letter case gets the forbidden-product
     * screen, and an unknown reason gets the edit screen.
     */
    private static Fragment createReasonFragment(String reason, Bundle extras) {
        if (AdValidationError.DUPLICATED.getValue().equalsIgnoreCase(reason)) {
            return RejectedReasonsDuplicateFragment.newInstance(extras);
        } else if (AdValidationError.MULTIPLE_ACCOUNT.getValue().equalsIgnoreCase(reason)) {
            return RejectedReasonsMultiAccountFragment.newInstance(extras);
        } else if (AdValidationError.FORBIDDEN_PRODUCT.getValue().equalsIgnoreCase(reason)
                || AdValidationError.BAD_CONTENT.getValue().equalsIgnoreCase(reason)) {
            return RejectedReasonsForbiddenProductFragment.newInstance(extras);
        }
        return RejectedReasonsEditYourAdFragment.newInstance(extras);
    }
}
