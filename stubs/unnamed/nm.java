package unnamed;

import android.net.Uri;

/**
 * Stand-in for Play services' native ad base (obfuscated name nm); nm.a is its image.
 */
public abstract class nm {

    public static class a {

        private final Uri uri;

        public a(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
