package util;

import com.norravia.olx.R;

/** The placeholder picture of a user who has none: one of two, always the same for one user. */
public final class SellerImages {

    private SellerImages() {
    }

    public static int getImageResource(String userId) {
        return userId != null && userId.hashCode() % 2 == 0 ? R.drawable.me : R.drawable.they;
    }
}
