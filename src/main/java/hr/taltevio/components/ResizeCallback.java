package hr.taltevio.components;

/**
 * Told when AutoResizeTextView changes its text size.
 */
public interface ResizeCallback {
}
