package contactactions;

/** The contact actions of an ad: what their listener hears. */
public final class ContactActionsView {

    private ContactActionsView() {
    }

    public interface Listener {
        void onContactAction(String actionType);

        void onRestrictionAction(String action, int resultCode);
    }
}
