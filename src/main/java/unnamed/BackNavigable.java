package unnamed;

/**
 * A host screen its fragments can send back: the chat asks for navigateBack (the host closes the
 * open step through onCloseRequested), the item page for goBack (the host closes through
 * closeScreen).
 */
public interface BackNavigable {

    void onCloseRequested();

    void closeScreen();

    default void navigateBack() {
        onCloseRequested();
    }

    default void goBack() {
        closeScreen();
    }
}
