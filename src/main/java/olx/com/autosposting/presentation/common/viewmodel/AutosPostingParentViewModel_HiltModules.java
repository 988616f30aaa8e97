package olx.com.autosposting.presentation.common.viewmodel;

/** What Hilt generates beside AutosPostingParentViewModel (no annotation processor runs here), written by hand: the key of its view-model map. */
public final class AutosPostingParentViewModel_HiltModules {

    private AutosPostingParentViewModel_HiltModules() {
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static String provide() {
            return "olx.com.autosposting.presentation.common.viewmodel.AutosPostingParentViewModel";
        }
    }
}
