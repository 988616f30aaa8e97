package olx.com.autosposting.presentation;

/** The autos booking flow's presenter as the map picker hands it to the autos map (nothing of it is called yet). */
public class AutosPostingPresenter {
}
