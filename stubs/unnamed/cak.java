// Stand-in for the Branch deep-linking SDK's BranchError (obfuscated name cak): why a Branch call failed.
package unnamed;

public class cak {
    private final String message;

    public cak(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
