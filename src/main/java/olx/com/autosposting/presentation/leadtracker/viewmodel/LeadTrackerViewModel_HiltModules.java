package olx.com.autosposting.presentation.leadtracker.viewmodel;

/** What Hilt generates beside LeadTrackerViewModel (no annotation processor runs here), written by hand: the key of its view-model map. */
public final class LeadTrackerViewModel_HiltModules {

    private LeadTrackerViewModel_HiltModules() {
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static String provide() {
            return "olx.com.autosposting.presentation.leadtracker.viewmodel.LeadTrackerViewModel";
        }
    }
}
