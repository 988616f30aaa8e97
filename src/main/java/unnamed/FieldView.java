/*
 * Form field view that validates itself, exposes its Field and text, and shows errors.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Field;

public interface FieldView {

    boolean validate(boolean check);

    Field getField();

    void setError(String message);

    String getTextValue();


}
