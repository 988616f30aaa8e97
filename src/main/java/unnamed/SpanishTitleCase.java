package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Title case for ad titles in Spanish: each word starts with a capital and goes on in lower case,
 * except articles, prepositions and conjunctions after the first word. Null stays null.
 */
public class SpanishTitleCase {

    private static final Set<String> MINOR_WORDS = new HashSet<String>(Arrays.asList(
            "a", "al", "con", "de", "del", "e", "el", "en", "la", "las", "lo", "los", "o", "para",
            "por", "sin", "u", "un", "una", "y"));

    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        Locale locale = new Locale("es");
        String[] words = text.trim().split("\\s+");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i].toLowerCase(locale);
            if (i > 0) {
                result.append(' ');
            }
            if (word.isEmpty() || (i > 0 && MINOR_WORDS.contains(word))) {
                result.append(word);
            } else {
                result.append(word.substring(0, 1).toUpperCase(locale)).append(word.substring(1));
            }
        }
        return result.toString();
    }
}
