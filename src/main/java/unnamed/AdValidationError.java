/*
 * Lists the reasons an ad can be rejected, each paired with a camelCase string that getValue
 * returns, e.g. DUPLICATED gives "duplicated".
 */
package unnamed;

public enum AdValidationError {
    BAD_TITLE("badTitle"),
    BAD_IMAGE("badImage"),
    DUPLICATED("duplicated"),
    FORBIDDEN_PRODUCT("forbiddenProduct"),
    BAD_DESCRIPTION("badDescription"),
    INVALID_PRICE("invalidPrice"),
    BAD_CONTENT("badContent"),
    MULTIPLE_ACCOUNT("multipleAccount");

    private String value;

    AdValidationError(final String fraudError) {
        value = fraudError;
    }

    public String getValue() {
        return value;
    }
}
