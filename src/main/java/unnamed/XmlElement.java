/*
 * A mutable tree node that builds chat stanzas through chained calls and serialises itself to XML
 * text, escaping attribute values and text. The Nonza methods hand Smack the element name, the
 * xmlns attribute as namespace and that same text. Parsing goes the other way: a pull parser walks
 * one element and its subtree, and read recurses once for each child start tag, collecting text
 * along the way.
 */
package unnamed;

import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.xml.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element of the chat stream: name, attributes, children and text. It is written to the
 * connection as is, and incoming stanzas are read back into this form.
 */
public class XmlElement implements Nonza {

    protected final String name;
    /**
     * Insertion ordered, so attributes are written in the order they were first set.
     */
    protected final Map<String, String> attributes = new LinkedHashMap<>();
    protected final List<XmlElement> children = new ArrayList<>();
    /**
     * Null means no text at all; an empty string still writes an open and a close tag.
     */
    protected String content;

    public XmlElement(String name) {
        this.name = name;
    }

    /**
     * Returns the child, not this element, so a chained call continues on the child.
     */
    public XmlElement addChild(XmlElement child) {
        this.children.add(child);
        return child;
    }

    public XmlElement addChild(String name) {
        return addChild(new XmlElement(name));
    }

    public XmlElement addChild(String name, String xmlns) {
        // Both calls return the new child, so the caller receives the child with xmlns already
        // set.
        return addChild(name).setAttribute("xmlns", xmlns);
    }

    public XmlElement setAttribute(String name, String value) {
        // Setting null removes the attribute, so toString never writes a null value.
        if (value == null) {
            this.attributes.remove(name);
        } else {
            this.attributes.put(name, value);
        }
        return this;
    }

    public String getAttribute(String name) {
        return this.attributes.get(name);
    }

    public XmlElement getChild(String name) {
        // The first child with that name, whatever its namespace.
        for (XmlElement child : this.children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    public XmlElement findChild(String name, String xmlns) {
        for (XmlElement child : this.children) {
            // The xmlns argument must not be null; children without an xmlns attribute never
            // match.
            if (child.name.equals(name) && xmlns.equals(child.getAttribute("xmlns"))) {
                return child;
            }
        }
        return null;
    }

    public List<XmlElement> getChildren() {
        // The live list, so changes made through it change this element.
        return this.children;
    }

    public XmlElement setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return this.content;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String getElementName() {
        return this.name;
    }

    @Override
    public String getNamespace() {
        // Null when no xmlns attribute is set, which includes parsed children that share their
        // parent's namespace.
        return getAttribute("xmlns");
    }

    @Override
    public CharSequence toXML(XmlEnvironment environment) {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<").append(this.name);
        for (Map.Entry<String, String> attribute : this.attributes.entrySet()) {
            xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        }
        // Self-closing only when there is neither text nor children, giving <a/>.
        if (this.content == null && this.children.isEmpty()) {
            return xml.append("/>").toString();
        }
        xml.append('>');
        // Text is always written before the children, so "<a>x<b/>y</a>" parsed and written again
        // becomes "<a>xy<b/></a>".
        if (this.content != null) {
            xml.append(escape(this.content));
        }
        for (XmlElement child : this.children) {
            xml.append(child.toString());
        }
        return xml.append("</").append(this.name).append('>').toString();
    }

    private static String escape(String text) {
        // & is replaced first, so the entities added by the later replacements are not escaped a
        // second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Reads one element (with its children) from XML text, as the connection receives it.
     */
    public static XmlElement parse(CharSequence xml) {
        try {
            XmlPullParser parser = PacketParserUtils.getParserFor(xml.toString());
            // read expects the parser to be positioned at the element's start tag.
            return read(parser, null);
        } catch (Exception e) {
            // Any parse failure is logged and turned into null, so callers must check for null.
            Logger.log("unreadable stanza: " + e);
            return null;
        }
    }

    private static XmlElement read(XmlPullParser parser, String parentNamespace) throws Exception {
        XmlElement element = new XmlElement(parser.getName());
        String namespace = parser.getNamespace();
        // xmlns is recorded only where the namespace changes, so a child that inherits its
        // parent's namespace gets no xmlns attribute.
        if (namespace != null && !namespace.isEmpty() && !namespace.equals(parentNamespace)) {
            element.setAttribute("xmlns", namespace);
        }
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            XmlPullParser.Event event = parser.next();
            if (event == XmlPullParser.Event.START_ELEMENT) {
                // Passes the parser's namespace even when it was not stored, so a repeated
                // namespace is left out again one level down.
                element.addChild(read(parser, namespace));
            } else if (event == XmlPullParser.Event.TEXT_CHARACTERS) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.Event.END_ELEMENT || event == XmlPullParser.Event.END_DOCUMENT) {
                break;
            }
        }
        // Text is joined across child boundaries and kept even if it is only whitespace:
        // "<a>x<b/>y</a>" gives content "xy".
        if (text.length() > 0) {
            element.content = text.toString();
        }
        return element;
    }
}
