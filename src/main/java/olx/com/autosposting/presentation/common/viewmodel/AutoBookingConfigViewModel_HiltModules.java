package olx.com.autosposting.presentation.common.viewmodel;

/** What Hilt generates beside AutoBookingConfigViewModel (no annotation processor runs here), written by hand: the key of its view-model map. */
public final class AutoBookingConfigViewModel_HiltModules {

    private AutoBookingConfigViewModel_HiltModules() {
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static String provide() {
            return "olx.com.autosposting.presentation.common.viewmodel.AutoBookingConfigViewModel";
        }
    }
}
