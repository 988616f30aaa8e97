package unnamed;

import java.util.UUID;

/**
 * An iq stanza: a request with an id, or the reply to one.
 */
public class IqPacket extends XmlElement {

    public enum Type {
        GET, SET, RESULT, ERROR
    }

    public IqPacket(Type type) {
        super("iq");
        setAttribute("type", type.name().toLowerCase());
        setAttribute("id", UUID.randomUUID().toString());
    }

    /**
     * Wraps a received iq element.
     */
    public IqPacket(XmlElement received) {
        super("iq");
        this.attributes.putAll(received.attributes);
        this.children.addAll(received.children);
    }

    public Type getType() {
        String type = getAttribute("type");
        return type == null ? Type.ERROR : Type.valueOf(type.toUpperCase());
    }

    public String getId() {
        return getAttribute("id");
    }
}
