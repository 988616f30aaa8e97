/*
 * Base class for handlers that share a connection service. It adds static helpers that read
 * delayed-delivery timestamps from a "delay" child in the urn:xmpp:delay namespace. The timestamp
 * is turned into epoch milliseconds and capped at the current time. Subclasses also get a helper
 * that sets a conversation's resource from a sender JID.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class XmppStanzaHandler {

    protected XmppConnectionService connectionService;

    protected XmppStanzaHandler(XmppConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    /**
     * Returns def when there is no delay child, the child has no stamp attribute, or the stamp
     * fails to parse.
     */
    public static Long getDelayStamp(final XmlElement e, final Long def) {
        final XmlElement delay = e.findChild("delay", "urn:xmpp:delay");
        if (delay != null) {
            final String stamp = delay.getAttribute("stamp");
            if (stamp != null) {
                try {
                    return parseStamp(stamp);
                } catch (final ParseException e1) {

                }
            }
        }
        return def;
    }

    public static long getDelayStampOrNow(final XmlElement e) {
        return getDelayStamp(e, System.currentTimeMillis());
    }

    /**
     * Example: a stamp with ".123" after the seconds and a trailing Z becomes "+0000", so the text
     * between index 19 and the last five characters is ".123". That part is parsed as "0.123" and
     * gives 123 ms, which is added to the parsed seconds.
     */
    public static long parseStamp(final String stamp) throws ParseException {
        // SimpleDateFormat's "Z" pattern needs a numeric offset, and the
        // fractional seconds are parsed separately
        String input = stamp.replace("Z", "+0000");
        // Anything shorter than 19 characters cannot hold the date and seconds that the pattern
        // needs.
        if (input.length() < 19) {
            throw new ParseException("Unparseable date: \"" + stamp + "\"", input.length());
        }
        final long msec;
        if (input.length() >= 25 && input.charAt(19) == '.') {
            // read msec
            final String msecStr = input.substring(19, input.length() - 5);
            double msecNum = 0d;
            try {
                msecNum = Double.parseDouble("0" + msecStr);
            } catch (final NumberFormatException e) {
                msecNum = 0d;
            }
            msec = Math.round(msecNum * 1000);
        } else {
            msec = 0;
        }
        // keep only the seconds part and the offset
        input = input.substring(0, 19) + input.substring(input.length() - 5, input.length());
        final SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        // Stamps that lie in the future are capped at the current time.
        return Math.min(msec + dateFormat.parse(input).getTime(),
                System.currentTimeMillis());
    }

    protected void applyMessageBody(Account account, Jid from) {
        ChatConversation conversation = connectionService.findConversation(account, from);
        // A bare JID has no resource, so the conversation's resource is set to an empty string.
        if (from.isBare()) {
            conversation.setResource("");
        } else {
            conversation.setResource(from.getResource());
        }
    }

}
