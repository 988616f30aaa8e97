package olx.com.autosposting.presentation.valuation.viewmodel;

/** What Hilt generates beside PricePredictionSuccessViewModel (no annotation processor runs here), written by hand: the key of its view-model map. */
public final class PricePredictionSuccessViewModel_HiltModules {

    private PricePredictionSuccessViewModel_HiltModules() {
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static String provide() {
            return "olx.com.autosposting.presentation.valuation.viewmodel.PricePredictionSuccessViewModel";
        }
    }
}
