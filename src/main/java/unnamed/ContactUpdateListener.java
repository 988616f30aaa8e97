/*
 * Callback told when a contact changes, flagging roster-driven updates.
 */
package unnamed;

public interface ContactUpdateListener {
    void onContactUpdated(Contact contact, boolean isRosterUpdate);
}
