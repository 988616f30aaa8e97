package adpv;

import android.os.Bundle;

import phone.PhoneEntryFragment;

/** The phone verification asked for before an ad is posted; its argument is the posting's link. */
public class AdpvVerificationFragment extends PhoneEntryFragment {

    public static final String ADPV_EXTRA_KEY = "adpv_posting_url";

    public static AdpvVerificationFragment newInstance(String adPostingUrl) {
        AdpvVerificationFragment fragment = new AdpvVerificationFragment();
        Bundle args = new Bundle();
        args.putString(ADPV_EXTRA_KEY, adPostingUrl);
        fragment.setArguments(args);
        return fragment;
    }
}
