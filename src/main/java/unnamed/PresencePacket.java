package unnamed;

/**
 * A presence stanza.
 */
public class PresencePacket extends XmlElement {

    public PresencePacket() {
        super("presence");
    }
}
