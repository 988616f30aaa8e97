// Stand-in name for the Branch deep-linking SDK's link-creation listener holder (Branch.BranchLinkCreateListener).
package unnamed;

public class DeepLinkManager {

    public interface DeepLinkCallback {
        /** The created link, or a ShareLink error when no link could be created. */
        void onLinkCreate(String link, ShareLink shareLink);
    }
}
