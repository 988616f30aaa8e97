package zx;

import androidx.fragment.app.Fragment;

/** The consent screen a login opens for a new user (its ConsentList under KEY_CONSENT_LOGIN_DATA). */
public class ConsentFragment extends Fragment {
}
