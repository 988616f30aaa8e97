/*
 * Keeps the parameter list and the two shimmer placeholders of view_adpv_details. With no inflate
 * method here, the caller must supply a root it has already inflated.
 */
package wr;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norravia.olx.R;

/** The binding of view_adpv_details (what data binding would generate). */
public class ViewAdpvDetailsBinding extends ViewDataBinding {

    public final RecyclerView rvParameters;
    public final ShimmerFrameLayout firstShimmer;
    public final ShimmerFrameLayout secondShimmer;

    public ViewAdpvDetailsBinding(View root) {
        super(root);
        rvParameters = root.findViewById(R.id.rv_parameters);
        firstShimmer = root.findViewById(R.id.first_shimmer);
        secondShimmer = root.findViewById(R.id.second_shimmer);
    }
}
