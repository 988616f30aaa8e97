// Stand-in for the Branch deep-linking SDK's link-creation error (BranchError as handed to onLinkCreate).
package unnamed;

public class ShareLink {
    private final String message;

    public ShareLink(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
