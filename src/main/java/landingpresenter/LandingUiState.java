package landingpresenter;

/** The filters' landing's state beside its fields; the landing keeps none. */
public class LandingUiState {
}
