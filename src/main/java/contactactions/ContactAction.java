package contactactions;

/** The ways to contact a seller, by the names the contact views and the KYC dialog pass. */
public enum ContactAction {
    CHAT("chat"),
    CALL("call"),
    MAKE_OFFER("make_offer");

    private final String value;

    ContactAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
