package olx.com.autosposting.presentation.inspection.viewmodel;

/** What Hilt generates beside UserConsentLandingViewModel (no annotation processor runs here), written by hand: the key of its view-model map. */
public final class UserConsentLandingViewModel_HiltModules {

    private UserConsentLandingViewModel_HiltModules() {
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static String provide() {
            return "olx.com.autosposting.presentation.inspection.viewmodel.UserConsentLandingViewModel";
        }
    }
}
