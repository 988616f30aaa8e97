package unnamed;

/**
 * A stored vCard of a chat contact: its avatar photo.
 */
public class VCard {

    private final String jid;
    private final byte[] photo;

    public VCard(String jid, byte[] photo) {
        this.jid = jid;
        this.photo = photo;
    }

    public byte[] getPhoto() {
        return photo;
    }
}
