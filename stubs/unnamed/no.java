package unnamed;

import java.util.List;

/**
 * Stand-in for Play services' NativeAppInstallAd (obfuscated name no): b headline, c images, d
 * body, e icon, f call to action, g star rating.
 */
public class no extends nm {

    private final CharSequence headline;
    private final List<nm.a> images;
    private final CharSequence body;
    private final nm.a icon;
    private final CharSequence callToAction;
    private final Double starRating;

    public no(CharSequence headline, List<nm.a> images, CharSequence body, nm.a icon, CharSequence callToAction, Double starRating) {
        this.headline = headline;
        this.images = images;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
        this.starRating = starRating;
    }

    public CharSequence b() {
        return headline;
    }

    public List<nm.a> c() {
        return images;
    }

    public CharSequence d() {
        return body;
    }

    public nm.a e() {
        return icon;
    }

    public CharSequence f() {
        return callToAction;
    }

    public Double g() {
        return starRating;
    }
}
