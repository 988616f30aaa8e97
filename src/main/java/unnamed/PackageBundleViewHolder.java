/*
 * Shows a bundle's detail row: the large icon of its first available package, and a header price
 * or, for a zero price, a not-available text. It also shows an exposure label from the package's
 * view count, the duration and the name. It has no click handling and keeps no reference to the
 * bundle.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.BundlePackage;

import java.text.DecimalFormat;

public class PackageBundleViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView nameView;
    private TextView priceView;
    private TextView visibilityView;
    private TextView durationView;

    private DecimalFormat priceFormat = new DecimalFormat("0");

    public PackageBundleViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View view) {
        icon = (ImageView) view.findViewById(R.id.payment_flow_package_icon);
        nameView = (TextView) view.findViewById(R.id.payment_flow_package_name);
        priceView = (TextView) view.findViewById(R.id.payment_flow_package_price);
        visibilityView = (TextView) view.findViewById(R.id.payment_flow_package_visibility);
        durationView = (TextView) view.findViewById(R.id.payment_flow_package_duration);

    }

    /**
     * Expects getFirstAvailablePackage to be non-null, since it is dereferenced for the icon and
     * again for the view count.
     */
    public void bind(BundlePackage bp) {
        // With no large icon the ImageView is cleared and no load is started.
        if (bp.getFirstAvailablePackage().getLargeIcon() != null) {
            ImageLoaderHelper.displayImageDefault(bp.getFirstAvailablePackage().getLargeIcon(), icon);
        } else {
            icon.setImageDrawable(null);
        }

        // A price of exactly 0 fills the same format with empty currency parts and the
        // not-available text in the amount slot; any other price is rounded to whole units by
        // priceFormat.
        String priceText = bp.getPrice() == 0 ? String.format(DisplayUtils.getString(R.string.payment_bundle_header_price), "", DisplayUtils.getString(R.string.not_available), "") :
                String.format(DisplayUtils.getString(R.string.payment_bundle_header_price), bp.getCurrency().getPreCurrency(), priceFormat.format(bp.getPrice()), bp.getCurrency().getPostCurrency());

        priceView.setText(priceText);
        String visibilityText = DisplayUtils
                .getString(R.string.payment_package_detail_visibility)
                + " "
                + exposureText(bp.getFirstAvailablePackage().getViews());
        visibilityView.setText(visibilityText);

        // The expiration value is passed as the single format argument of the duration string.
        durationView.setText(DisplayUtils.getStringWithArgs(R.string.payment_duration_format, bp.getExpiration()));
        nameView.setText(bp.getName());
    }

    private String exposureText(int exposure) {
        // Thresholds: 10 or more is very high, 5 to 9 is high, and anything lower, including 0 and
        // negatives, is normal; 7 views gives the high label.
        if (exposure >= 10) {
            return DisplayUtils
                    .getString(R.string.exposition_very_high);
        } else if (exposure >= 5) {
            return DisplayUtils
                    .getString(R.string.exposition_high);
        } else {
            return DisplayUtils
                    .getString(R.string.exposition_normal);
        }
    }

}
