/*
 * STAND-IN for the Baxter ad SDK's ad manager (an ad service, not rebuilt): it loads no ad.
 */
package ads;

import com.solrarel.advertising.baxterandroid.ui.BaxterAdView;

public class AdManager {

    public void loadAd(BaxterAdView view, int position, String slot, int count) {
    }
}
