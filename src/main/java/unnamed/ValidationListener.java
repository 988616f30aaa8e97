/*
 * Callback a FormStepView receives through setValidationListener, signalling that validation
 * finished.
 */
package unnamed;

public interface ValidationListener {
    void onValidationFinished();
}
