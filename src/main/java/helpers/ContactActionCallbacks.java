package helpers;

/** What contacting a seller tells the ad's page: the seller's phone, or why the contact failed. */
public interface ContactActionCallbacks {

    void onPhoneUpdated(String phoneNumber);

    void onContactError(Throwable throwable);

    void onContactFailed(Throwable throwable);
}
