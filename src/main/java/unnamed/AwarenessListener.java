package unnamed;

/**
 * Told when the user closes a home card (awareness or saved searches card).
 */
public interface AwarenessListener {
    void onCardDismissed();
}
