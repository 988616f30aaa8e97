/*
 * Maps the XEP-0085 chat states to XML elements and back: each state becomes an empty element
 * named after it in the chat-states namespace.
 */
package unnamed;

/**
 * Chat states of XEP-0085.
 */
public enum ChatState {
    ACTIVE, INACTIVE, GONE, COMPOSING, PAUSED;

    public static final String NAMESPACE = "http://jabber.org/protocol/chatstates";

    public static XmlElement toElement(ChatState state) {
        // The element name is the constant name in lower case. For example, COMPOSING becomes a
        // composing element.
        XmlElement element = new XmlElement(state.name().toLowerCase());
        element.setAttribute("xmlns", NAMESPACE);
        return element;
    }

    /**
     * The chat state carried by a message, or null.
     */
    public static ChatState parse(XmlElement message) {
        // Returns the first child in the chat-states namespace whose upper-cased name matches a
        // constant. A child with an unknown name is skipped and the search goes on. Null means no
        // child matched.
        for (XmlElement child : message.getChildren()) {
            if (NAMESPACE.equals(child.getAttribute("xmlns"))) {
                try {
                    return valueOf(child.getName().toUpperCase());
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return null;
    }
}
