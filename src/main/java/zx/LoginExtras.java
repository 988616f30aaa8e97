package zx;

/** The login screen's launch extras. */
public final class LoginExtras {

    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_ASK_SMS_PERMISSION = "ask_sms_permission";

    private LoginExtras() {
    }
}
