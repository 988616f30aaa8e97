/*
 * Shows one approving bank of a real estate project as a row with the bank's display name and
 * logo. bind sets the name and, only when a logo URL is present, asks the shared ImageLoader to
 * load it with a transparent placeholder.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BanksEntity;

import imageloader.ImageLoader;

import utils.ImageUtils;

public class ProjectDetailBankApprovalRecyclerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.description)
    TextView description;

    public ProjectDetailBankApprovalRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    private void loadLogo(String url) {
        if (!TextUtils.isEmpty(url)){
            ImageLoader.instance.get().load(url,
                    image,
                    ImageUtils.placeholder(R.drawable.default_product_transparent));
        }
    }

    public void bind(BanksEntity banksEntity) {
        description.setText(banksEntity.getDisplayName());
        // With an empty or null logo URL the image view keeps whatever it showed before.
        if(!TextUtils.isEmpty(banksEntity.getLogoUrl())){
            loadLogo(banksEntity.getLogoUrl());
        }
    }
}
