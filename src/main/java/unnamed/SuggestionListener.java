/*
 * Callbacks for a suggestion chosen or picked for editing, with cursor position and history
 * origin.
 */
package unnamed;

public interface SuggestionListener {
    void onSuggestionSelected(String suggestion, int cursorPos, boolean fromHistory);

    void onSuggestionToModify(String suggestion, int cursorPos, boolean fromHistory);
}
