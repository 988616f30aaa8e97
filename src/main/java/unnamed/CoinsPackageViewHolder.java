/*
 * Renders a coin package row: quantity, formatted price, a suggested badge for recommended
 * packages and a coin picture picked by list position. The container's click listener is created
 * once and reads the package field at tap time, so taps report whichever package bind stored last.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.CoinsPackage;

import java.text.DecimalFormat;

public class CoinsPackageViewHolder extends RecyclerView.ViewHolder {

    private TextView coinsView;
    private TextView priceView;

    private ImageView suggestedView;
    private ImageView coinView;
    private RelativeLayout container;

    private CoinsPackage coinsPackage;

    /**
     * Prints prices with no fraction digits, rounding half-even, so 4.99 shows as 5.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0");
    private CoinsPackagesAdapter.CoinsPackageListener listener;

    public CoinsPackageViewHolder(View itemView, CoinsPackagesAdapter.CoinsPackageListener listener) {
        super(itemView);

        bindViews(itemView);
        this.listener = listener;
    }

    private void bindViews(View view) {
        coinsView = (TextView) view.findViewById(R.id.coins_package_coins);
        priceView = (TextView) view.findViewById(R.id.coins_package_price);

        // Looks up through the holder's itemView rather than the view argument; these are the same
        // object because the constructor passes itemView to both super and bindViews.
        suggestedView = (ImageView) itemView.findViewById(R.id.coins_package_suggested);
        coinView = (ImageView) view.findViewById(R.id.coins_package_coin);

        container = (RelativeLayout) view.findViewById(R.id.coins_package_container);
        container.setOnClickListener(createClickListener());
    }

    public void bind(CoinsPackage pkg, int position) {
        this.coinsPackage = pkg;

        coinsView.setText(String.valueOf(pkg.getConfig().getQuantity()));
        String priceText = String.format(DisplayUtils.getString(R.string.payment_price_format), pkg.getConfig()
                .getPreCurrency(), priceFormat.format(pkg
                .getConfig().getPrice()), pkg.getConfig().getPostCurrency());
        priceView.setText(priceText);

        // The badge visibility is set in both cases, so a recycled row does not keep the badge of
        // an earlier package.
        if (pkg.getConfig().isRecommended()) {
            suggestedView.setVisibility(View.VISIBLE);
        } else {
            suggestedView.setVisibility(View.GONE);
        }

        // Positions 0 to 5 pick pack_coins_1 to pack_coins_6; any other position, including 6 and
        // above, reuses pack_coins_6. For example position 2 shows pack_coins_3 and position 9
        // shows pack_coins_6.
        switch (position) {
            case 0:
                coinView.setImageDrawable(DisplayUtils.getDrawable(R.drawable.pack_coins_1));
                break;
            case 1:
                coinView.setImageDrawable(DisplayUtils.getDrawable(R.drawable.pack_coins_2));
                break;
            case 2:
                coinView.setImageDrawable(DisplayUtils.getDrawable(R.drawable.pack_coins_3));
                break;
            case 3:
                coinView.setImageDrawable(DisplayUtils.getDrawable(R.drawable.pack_coins_4));
                break;
            case 4:
                coinView.setImageDrawable(DisplayUtils.getDrawable(R.drawable.pack_coins_5));
                break;
            case 5:
                coinView.setImageDrawable(DisplayUtils.getDrawable(R.drawable.pack_coins_6));
                break;
            default:
                coinView.setImageDrawable(DisplayUtils.getDrawable(R.drawable.pack_coins_6));
                break;
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // coinsPackage is null if the row is tapped before its first bind.
                listener.packageSelected(coinsPackage);
            }
        };
    }

}
