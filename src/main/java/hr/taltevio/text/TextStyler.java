package hr.taltevio.text;

/**
 * Same as hr.taltevio.util.TextStyler, under the package some screens import.
 */
public class TextStyler extends hr.taltevio.util.TextStyler {
}
