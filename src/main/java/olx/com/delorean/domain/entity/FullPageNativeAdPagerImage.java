package olx.com.delorean.domain.entity;

/** A gallery page that shows an ad instead of a picture. */
public class FullPageNativeAdPagerImage extends PagerImage {

    public FullPageNativeAdPagerImage() {
        super(null, false);
    }
}
