package validation;

import olx.com.delorean.domain.actions.posting.IsAttributeValid;
import olx.com.delorean.domain.entity.exception.IField;

/** What a field shows for the check of its value: a valid one clears its error, a refused one shows the message. */
public final class ValidatorRegistry {

    public static final ValidatorRegistry INSTANCE = new ValidatorRegistry();

    public interface Handler {
        void apply(IField field, IsAttributeValid.Result result) throws Exception;
    }

    public Handler getHandler(IsAttributeValid.Result result) {
        return result.isValid() ? (field, r) -> field.hideError() : (field, r) -> field.showError(r.getMessage());
    }
}
