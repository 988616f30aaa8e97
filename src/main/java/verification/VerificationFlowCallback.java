package verification;

/** What a verification flow tells its screen: it started, it succeeded, the user is done. */
public interface VerificationFlowCallback {

    void onFlowStarted();

    void onFlowSucceeded();

    void finishAuthenticationFlow();
}
