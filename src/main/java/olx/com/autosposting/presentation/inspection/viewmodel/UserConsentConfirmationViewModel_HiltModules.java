package olx.com.autosposting.presentation.inspection.viewmodel;

/** What Hilt generates beside UserConsentConfirmationViewModel (no annotation processor runs here), written by hand: the key of its view-model map. */
public final class UserConsentConfirmationViewModel_HiltModules {

    private UserConsentConfirmationViewModel_HiltModules() {
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static String provide() {
            return "olx.com.autosposting.presentation.inspection.viewmodel.UserConsentConfirmationViewModel";
        }
    }
}
