package unnamed;

/**
 * A message stanza the chat sends.
 */
public class OutgoingStanza extends XmlElement {

    public OutgoingStanza() {
        super("message");
    }
}
