package unnamed;

import java.util.List;

/**
 * Stand-in for Play services' NativeContentAd (obfuscated name np): b headline, c images, d body,
 * e logo, f call to action.
 */
public class np extends nm {

    private final CharSequence headline;
    private final List<nm.a> images;
    private final CharSequence body;
    private final nm.a logo;
    private final CharSequence callToAction;

    public np(CharSequence headline, List<nm.a> images, CharSequence body, nm.a logo, CharSequence callToAction) {
        this.headline = headline;
        this.images = images;
        this.body = body;
        this.logo = logo;
        this.callToAction = callToAction;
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
        return logo;
    }

    public CharSequence f() {
        return callToAction;
    }
}
