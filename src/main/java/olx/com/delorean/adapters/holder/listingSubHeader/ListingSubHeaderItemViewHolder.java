/*
 * Renders one tile of a listing sub-header carousel: a label, an optional count line and an image
 * loaded from a URL. bindEntity fills the tile. When the image loader reports the image ready, the
 * holder calls the ImageLoadListener given through setListener. It therefore expects setListener
 * to have been called before a non-empty URL is bound. onClick forwards the layout position to the
 * inherited clickListener.
 */
package olx.com.delorean.adapters.holder.listingSubHeader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.listings.entity.ListingSubHeaderTilesInformationEntity;

import imageloader.ImageLoader;

import imagerequest.RequestListener;

import olx.com.delorean.adapters.holder.BaseViewHolder;

import utils.ImageUtils;

public class ListingSubHeaderItemViewHolder extends BaseViewHolder {

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.imageText)
    TextView imageText;

    @BindView(R.id.projectCount)
    TextView projectCount;

    /**
     * Receives a callback each time a tile image finishes loading.
     */
    ImageLoadListener listener;

    public ListingSubHeaderItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onClick(View view) {
        int absoluteAdapterPosition = getLayoutPosition();
        if (absoluteAdapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(view, absoluteAdapterPosition);
        }
    }

    public void bindEntity(ListingSubHeaderTilesInformationEntity entity){
        imageText.setText(entity.getLabel());
        // A count of zero or less clears the projectCount text.
        if (entity.getCount() > 0)
            projectCount.setText(itemView.getResources().getString(R.string.re_project_carousel_subtitle, String.valueOf(entity.getCount())));
        else
            projectCount.setText("");
        loadImage(entity.getImageUrl());
    }

    private void loadImage(String url) {
        // An empty or null URL skips loading, leaving whatever image and tag the view already had.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.instance.get().loadWithListener(url, imageView, ImageUtils.defaultImage(),
                new RequestListener.Callback() {
            @Override
            public boolean onLoadFailed(Exception e, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, boolean isFirstResource) {
                // On success the listener is notified. Both callbacks return false and leave
                // nothing else changed here.
                listener.onImageLoaded();
                return false;
            }
        });
        // The view's tag records the URL of the most recent load request.
        imageView.setTag(url);
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the owner of the carousel learn that a tile image is ready.
     */
    public interface ImageLoadListener {
        void onImageLoaded();
    }

}
