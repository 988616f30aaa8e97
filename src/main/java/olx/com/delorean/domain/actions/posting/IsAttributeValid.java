package olx.com.delorean.domain.actions.posting;

import java.util.ArrayList;
import java.util.List;

import helpers.FieldValidator;
import io.reactivex.Single;
import olx.com.delorean.domain.entity.category.Rule;

/** Checks an attribute's value against its posting rules in the ad's category (its own and the "base" ones). */
public class IsAttributeValid {

    public Single<Result> invoke(String attributeId, String value, String categoryId) {
        return Single.fromCallable(() -> {
            List<Rule> rules = new ArrayList<>();
            for (Rule rule : FieldValidator.getInstance().getRules(attributeId)) {
                if ("base".equals(rule.categoryId) || rule.categoryId.equals(categoryId)) {
                    rules.add(rule);
                }
            }
            return new Result(FieldValidator.check(rules, value));
        });
    }

    /** A value kept its rules, or the message of the first one it broke. */
    public static class Result {

        private final String message;

        Result(String message) {
            this.message = message;
        }

        public boolean isValid() {
            return message == null;
        }

        public String getMessage() {
            return message;
        }
    }
}
