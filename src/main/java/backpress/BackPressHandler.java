package backpress;

/** A screen part that sees the back press first; true lets the host handle it as usual. */
public interface BackPressHandler {

    boolean onBackPressed();
}
