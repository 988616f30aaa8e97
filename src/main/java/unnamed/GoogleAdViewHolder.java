/*
 * Holds an ad slot in a staggered grid and shows or hides the row depending on whether the latest
 * ad request loaded. bindAdvertise records the request id, installs a new listener on the ad view,
 * and passes the ad and this host to AdvertiseDisplayHelper. The load and failure callbacks change
 * visibility only when the ad's request id equals the latest one, so a late result from an earlier
 * request cannot hide or show a reused row. They then forward the event to the listener given to
 * setAdvertisingListener. pause, resume and destroy pass the lifecycle on to the ad view.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.norravia.grog.model.Advertise;
import com.norravia.olx.R;
import com.norravia.olx.ui.views.GoogleAdView;

public class GoogleAdViewHolder extends RecyclerView.ViewHolder implements AdvertisingHost {

    private View itemView_root;
    private GoogleAdView adView;
    private AdvertisingListener listener;
    private int latestRequestId;

    public GoogleAdViewHolder(final View itemView) {
        super(itemView);
        this.itemView_root = itemView;
        adView = (GoogleAdView) itemView.findViewById(R.id.viewholder_google_ad);
        setupLayoutMargins();
    }

    private void setupLayoutMargins() {
        // On screens at most 320 wide, as ScreenUtils measures it, the row gets negative side
        // margins equal to the large padding so the ad extends over the grid's padding. The cast
        // requires the row to sit in a StaggeredGridLayoutManager.
        if (ScreenUtils.isScreenWidthAtMost(itemView.getContext(), 320)) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            int negativeMargin = DisplayUtils.getIntOrDimension(R.dimen.large_padding) * -1;
            params.setMargins(negativeMargin, 0, negativeMargin, 0);
        }
    }

    public void pause() {
        if(adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if(adView != null) {
            adView.resume();
        }
    }

    public void destroy() {
        if(adView != null) {
            adView.destroy();
        }
    }

    public void bindAdvertise(final Advertise advertise) {
        itemView_root.setVisibility(View.VISIBLE);
        latestRequestId = advertise.getRequestId();
        adView.setAdvertisingListener(getAdvertisingListener());
        AdvertiseDisplayHelper.showAdvertise(advertise, this);
    }

    @Override
    public synchronized void showAd(Advertise advertise) {
        GoogleAdsHelper.bindAd(advertise, this, adView);
        advertise.setGoogleBannerAdView(adView.getBannerAdView());
    }

    @Override
    public AdvertisingListener getAdvertisingListener(){
        // Creates a new listener object on each call. It reads listener and latestRequestId when a
        // callback fires, not when the listener is created.
        return new AdvertisingListener() {

            @Override
            public void adOpened(Advertise advertise) {
                if (listener != null) {
                    listener.adOpened(advertise);
                }
            }

            @Override
            public void adFailedToLoad(Advertise advertise) {
                if (advertise.getRequestId() == latestRequestId){
                    itemView_root.setVisibility(View.GONE);
                }
                listener.adFailedToLoad(advertise);
            }

            @Override
            public void adLoaded(Advertise advertise) {
                if (advertise.getRequestId() == latestRequestId){
                    itemView_root.setVisibility(View.VISIBLE);
                }
                listener.adLoaded(advertise);
            }
        };
    }

    public void setAdvertisingListener(AdvertisingListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized int getLatestAdvertisingRequestId() {
        return latestRequestId;
    }
}
