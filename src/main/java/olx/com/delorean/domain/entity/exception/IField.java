package olx.com.delorean.domain.entity.exception;

import com.syletia.panamera.domain.seller.posting.entity.Field;

/** A field of a form: its text, its error, the rules it keeps and the value it sends ("id:value"). */
public interface IField {

    String getText();

    void showError(String error);

    void hideError();

    void showComplete();

    Field getField();

    boolean complyRulesInField();

    String getApiKeyValue();

    void setImeOptions(int imeOptions);
}
