package hr.taltevio.util;

/**
 * Same job as TextFormatter (format), under the name the listings screen uses.
 */
public class TextHelper extends TextFormatter {
}
