package olx.com.autosposting.presentation.bookingdeeplink;

/** What Hilt generates beside AutosPostingDeeplinkViewModel (no annotation processor runs here), written by hand: the key of its view-model map. */
public final class AutosPostingDeeplinkViewModel_HiltModules {

    private AutosPostingDeeplinkViewModel_HiltModules() {
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static String provide() {
            return "olx.com.autosposting.presentation.bookingdeeplink.AutosPostingDeeplinkViewModel";
        }
    }
}
