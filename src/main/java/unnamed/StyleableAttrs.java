package unnamed;

import com.norravia.olx.R;

/**
 * The attribute arrays (R.styleable) of the app's own views under the names they read them by.
 * Each view reads its attributes by index, in the order they are declared in values/views.xml.
 */
public final class StyleableAttrs {

    public static final class RemoteImageStyleables {
        public static final int[] SeparatorView = R.styleable.SeparatorView;
        public static final int[] RemoteImageView = R.styleable.RemoteImageView;
        public static final int[] PackageItemView = R.styleable.PackageItemView;
        public static final int[] CirclePageIndicator = R.styleable.CirclePageIndicator;
        public static final int[] MaterialNumberPicker = R.styleable.MaterialNumberPicker;
    }
}
