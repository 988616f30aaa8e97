/*
 * Holds an XMPP address split into local part, domain and resource, parsed and validated by
 * jxmpp's JidCreate. Equality and hashing use the printed form local@domain/resource, so two Jids
 * are equal exactly when they print the same.
 */
package unnamed;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import java.io.Serializable;

/**
 * An XMPP address, local@domain/resource, checked and normalised by jxmpp.
 */
public class Jid implements Serializable {

    private final String localPart;
    private final String domain;
    private final String resource;

    private Jid(String localPart, String domain, String resource) {
        this.localPart = localPart;
        this.domain = domain;
        this.resource = resource;
    }

    public static Jid parse(String text) throws InvalidJidException {
        // Null and any text jxmpp rejects both end in InvalidJidException; for rejected text, the
        // exception carries that text.
        if (text == null) {
            throw new InvalidJidException("null");
        }
        try {
            org.jxmpp.jid.Jid jid = JidCreate.from(text);
            return new Jid(jid.getLocalpartOrNull() == null ? null : jid.getLocalpartOrNull().toString(),
                    jid.getDomain().toString(),
                    jid.getResourceOrNull() == null ? null : jid.getResourceOrNull().toString());
        } catch (XmppStringprepException | IllegalArgumentException e) {
            throw new InvalidJidException(text);
        }
    }

    public Jid getBareJid() {
        // An already bare Jid is returned as itself. Otherwise a copy without the resource is
        // returned, so a@b/r gives a@b.
        return resource == null ? this : new Jid(localPart, domain, null);
    }

    public boolean isBare() {
        return resource == null;
    }

    public String getLocalPart() {
        return localPart;
    }

    public String getDomain() {
        return domain;
    }

    public String getResource() {
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Jid && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // A missing part drops its separator, so a domain-only Jid prints as just the domain.
        return (localPart == null ? "" : localPart + "@") + domain + (resource == null ? "" : "/" + resource);
    }
}
