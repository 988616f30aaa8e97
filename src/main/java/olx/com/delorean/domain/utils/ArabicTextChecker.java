/*
 * Swaps each Arabic-Indic digit for the ASCII digit at the same offset and keeps every other
 * character; a null text throws.
 */
package olx.com.delorean.domain.utils;

/** Typed text with its Arabic-Indic digits turned into the digits 0-9. */
public final class ArabicTextChecker {

    private ArabicTextChecker() {
    }

    public static String checkAndFormatUserInput(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Covers both ranges: U+0663 is 3 past U+0660, so it becomes '3'.
            out.append(c >= '\u0660' && c <= '\u0669' ? (char) ('0' + c - '\u0660')
                    : c >= '\u06F0' && c <= '\u06F9' ? (char) ('0' + c - '\u06F0') : c);
        }
        return out.toString();
    }
}
