/*
 * Shows one page of a package comparison, chosen by a page number from 1 to 4 passed in the
 * arguments. Each page sets an exposition text and marks two highlight features with a green check
 * or a gray cross. The bump-up row shows either a text or, on page 4, a cross image. Page 1 checks
 * both highlight features, pages 2 and 3 each check one of them, and page 4 crosses everything.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.DisplayUtils;

public class PaymentHouseBannerLandingPackageFragment extends BaseFragment {
    /**
     * Read in onCreate; only the values 1 to 4 change the layout.
     */
    private int mPage;

    public static PaymentHouseBannerLandingPackageFragment newInstance(int page) {
        Bundle args = new Bundle();
        // The "ARG_PAGE" key must match the key onCreate reads.
        args.putInt("ARG_PAGE", page);
        PaymentHouseBannerLandingPackageFragment fragment = new PaymentHouseBannerLandingPackageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance. getInt returns 0 for a missing key, which
        // matches no case and leaves the page defaults.
        mPage = getArguments().getInt("ARG_PAGE");
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // The action bar is hidden after the base setup has run.
        getSupportActionBar().hide();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_payment_house_banner_landing_package, container, false);
        TextView text_exposition = (TextView) view.findViewById(R.id.banner_landing_product_text_exposition);
        TextView text_view_bump_up = (TextView) view.findViewById(R.id.banner_landing_product_text_bump_up);
        ImageView img_bump_up = (ImageView) view.findViewById(R.id.banner_landing_product_img_bump_up);
        ImageView img_highlighted_first_positions = (ImageView) view.findViewById(R.id.banner_landing_product_img_highlighted_first_positions);
        ImageView img_highlighted_lists = (ImageView) view.findViewById(R.id.banner_landing_product_img_highlighted_lists);
        // The default for pages 1 to 3 shows bump-up as text and hides the image; page 4 reverses
        // both.
        text_view_bump_up.setVisibility(View.VISIBLE);
        img_bump_up.setVisibility(View.GONE);
        // A page outside 1 to 4 keeps the inflated texts and images, apart from these two
        // visibility defaults.
        switch (mPage) {
            case 1 : {
                //"Furioso"
                text_exposition.setText(R.string.banner_landing_package_furioso_product_exposition);
                text_view_bump_up.setText(R.string.banner_landing_package_furioso_product_bump_up);
                img_highlighted_first_positions.setImageDrawable(DisplayUtils.getDrawable(R.drawable.green_check));
                img_highlighted_lists.setImageDrawable(DisplayUtils.getDrawable(R.drawable.green_check));
                break;
            }
            case 2 : {
                //"Rapido"
                text_exposition.setText(R.string.banner_landing_package_rapido_product_exposition);
                text_view_bump_up.setText(R.string.banner_landing_package_rapido_product_bump_up);
                img_highlighted_first_positions.setImageDrawable(DisplayUtils.getDrawable(R.drawable.green_check));
                // Page 2 checks first positions but crosses the lists feature.
                img_highlighted_lists.setImageDrawable(DisplayUtils.getDrawable(R.drawable.close_gray));
                break;
            }
            case 3 : {
                //"Reposicionado"
                text_exposition.setText(R.string.banner_landing_package_reposicionado_product_exposition);
                text_view_bump_up.setText(R.string.banner_landing_package_reposicionado_product_bump_up);
                // Page 3 is the reverse of page 2: first positions are crossed and lists are
                // checked.
                img_highlighted_first_positions.setImageDrawable(DisplayUtils.getDrawable(R.drawable.close_gray));
                img_highlighted_lists.setImageDrawable(DisplayUtils.getDrawable(R.drawable.green_check));
                break;
            }
            case 4 : {
                //"Basico"
                text_exposition.setText(R.string.banner_landing_package_basico_product_exposition);
                // Page 4 has no bump-up text, so the text row is hidden and a cross image takes
                // its place, matching the crosses on both highlight rows.
                text_view_bump_up.setVisibility(View.GONE);
                img_bump_up.setVisibility(View.VISIBLE);
                img_bump_up.setImageDrawable(DisplayUtils.getDrawable(R.drawable.close_gray));
                img_highlighted_first_positions.setImageDrawable(DisplayUtils.getDrawable(R.drawable.close_gray));
                img_highlighted_lists.setImageDrawable(DisplayUtils.getDrawable(R.drawable.close_gray));
                break;
            }
        }

        return view;
    }

}
