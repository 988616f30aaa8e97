/*
 * Renders a bundle row with its total price, a name built from the first available package's
 * quantity, and a price per unit. A row tap reports the bound bundle to the listener. The click
 * listener is set once when the views are found and reads the bundle field at tap time, so a tap
 * before the first bind passes null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.BundlePackage;

import java.text.DecimalFormat;

public class BundlePackageViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView priceView;
    private TextView priceEachView;

    /**
     * The "0" pattern prints no fraction digits and rounds half-even, so 12.5 shows as 12 and 13.5
     * as 14.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0");
    private BundleAdapter.BundlePackageListener listener;
    private BundlePackage bundle;

    public BundlePackageViewHolder(View itemView, BundleAdapter.BundlePackageListener listener) {
        super(itemView);

        bindViews(itemView);
        this.listener = listener;
    }

    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.bundle_package_name);
        priceView = (TextView) view.findViewById(R.id.bundle_package_price);
        priceEachView = (TextView) view.findViewById(R.id.bundle_package_price_each);

        view.setOnClickListener(createClickListener());
    }

    public void bind(BundlePackage bundlePackage) {
        this.bundle = bundlePackage;

        // The format receives the currency's pre text, the rounded amount and its post text, in
        // that order.
        String priceText = String.format(DisplayUtils.getString(R.string.payment_price_format), bundlePackage
                .getCurrency().getPreCurrency(), priceFormat.format(bundlePackage.getPrice()), bundlePackage
                .getCurrency().getPostCurrency());
        priceView.setText(priceText);

        // The quantity check also keeps the division below from dividing by zero. Without a usable
        // package both the name and the per-unit text are cleared.
        if (bundlePackage.getFirstAvailablePackage() != null && bundlePackage.getFirstAvailablePackage().getQuantity() > 0) {
            nameView.setText(String.format(DisplayUtils.getString(R.string.bundles_quantity_name), bundlePackage
                    .getFirstAvailablePackage().getQuantity()));

            // The unit price is the bundle price divided by the package quantity, then rounded by
            // priceFormat: a price of 30 for quantity 3 shows 10.
            String priceEachText = String.format(DisplayUtils.getString(R.string.payment_price_each_format), bundlePackage
                    .getCurrency().getPreCurrency(), priceFormat.format(bundlePackage
                    .getPrice() / bundlePackage.getFirstAvailablePackage().getQuantity()), bundlePackage.getCurrency().getPostCurrency());
            priceEachView.setText(priceEachText);
        } else {
            nameView.setText("");
            priceEachView.setText("");
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.packageSelected(bundle);
            }
        };
    }

}
