package unnamed;

/**
 * Stand-in for Play services' ads AdListener (obfuscated name): banner load callbacks, empty by
 * default.
 */
public abstract class AdFailureListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
