package helpers;

import com.norravia.olx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import di.AppComponent;
import olx.com.delorean.domain.entity.category.Rule;
import olx.com.delorean.domain.entity.exception.IField;

/** The posting rules the steps share: the current category's photo limits and each field's rules. */
public class FieldValidator {

    private static final FieldValidator INSTANCE = new FieldValidator();

    private int maxPhotos;
    private int minPhotos;
    /** The rules by field ("title", "description" ...), as the posting rules give them. */
    private final Map<String, List<Rule>> rules = new HashMap<>();

    public static FieldValidator getInstance() {
        return INSTANCE;
    }

    public int getMaxPhotos() {
        return maxPhotos;
    }

    public void setMaxPhotos(int maxPhotos) {
        this.maxPhotos = maxPhotos;
    }

    public int getMinPhotos() {
        return minPhotos;
    }

    public void setMinPhotos(int minPhotos) {
        this.minPhotos = minPhotos;
    }

    public int getImagesLimit() {
        return getMinPhotos();
    }

    public int getMaxSelectable() {
        return getMaxPhotos();
    }

    public int getPhotoLimit() {
        return getMaxPhotos();
    }

    /** Whether a sign-in id is an e-mail address (else it is a phone). */
    public boolean isEmail(String id) {
        return unnamed.DeviceInfo.isValidEmail(id);
    }

    /** The field's rules, in every category ("base") and in some. */
    public List<Rule> getRules(String identifier) {
        return rules.containsKey(identifier) ? rules.get(identifier) : new ArrayList<>();
    }

    public void setRules(Map<String, List<Rule>> rules) {
        this.rules.putAll(rules);
    }

    /** An empty value of a field that is required is refused. */
    public ValidationResult validateRequired(String identifier) {
        return validateField(identifier, "");
    }

    public Double getMaxLength(String identifier) {
        return ruleValue(rules.get(identifier), "max_length");
    }

    public Double getMinLength(String identifier) {
        return ruleValue(rules.get(identifier), "min_length");
    }

    /** The first of the field's rules that the value breaks, or null when it keeps them all. */
    public ValidationResult validateField(String identifier, String value) {
        String message = check(rules.get(identifier), value);
        return message == null ? null : new ValidationResult(message, identifier);
    }

    public ValidationResult validate(String identifier, String value) {
        return validateField(identifier, value);
    }

    public ValidationResult validateText(String identifier, String value) {
        return validateField(identifier, value);
    }

    /** Whether the field's value keeps its rules (a broken one is shown on the field). */
    public boolean validateField(IField field) {
        return field.complyRulesInField();
    }

    private static Double ruleValue(List<Rule> rules, String id) {
        if (rules != null) {
            for (Rule rule : rules) {
                if (id.equals(rule.id)) {
                    return Double.valueOf(rule.value);
                }
            }
        }
        return null;
    }

    /**
     * The message of the first rule that the value breaks, or null. An empty value breaks only
     * "required"; the length rules count the trimmed value.
     */
    public static String check(List<Rule> rules, String value) {
        String text = value == null ? "" : value.trim();
        if (rules == null) {
            return null;
        }
        for (Rule rule : rules) {
            if ("required".equals(rule.id) && text.isEmpty()) {
                return AppComponent.context.getString(R.string.field_validations_mandatory_field_error_message);
            } else if ("min_length".equals(rule.id) && !text.isEmpty() && text.length() < Double.parseDouble(rule.value)) {
                return AppComponent.context.getString(R.string.field_validations_min_length_error_message, (int) Double.parseDouble(rule.value));
            } else if ("max_length".equals(rule.id) && text.length() > Double.parseDouble(rule.value)) {
                return AppComponent.context.getString(R.string.field_validations_max_length_error_message, (int) Double.parseDouble(rule.value));
            }
        }
        return null;
    }

    /** A value a field's rules refuse: the message to show and the field. */
    public static class ValidationResult {

        private final String errorMessage;
        private final String identifier;

        public ValidationResult(String errorMessage, String identifier) {
            this.errorMessage = errorMessage;
            this.identifier = identifier;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getMessage() {
            return getErrorMessage();
        }
    }
}
