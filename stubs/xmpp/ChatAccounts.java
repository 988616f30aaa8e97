/*
 * STAND-IN glue for the chat server: the real backend provisions each user's XMPP account, whose
 * password is the user's limited token. Here the stand-in backend calls register(...) when it
 * issues a limited token, which creates the account on the local prosody (stubs/xmpp) by in-band
 * registration (XEP-0077).
 */
package xmpp;

import java.io.File;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

public class ChatAccounts {

    public static final String HOST = "127.0.0.1";
    public static final String DOMAIN = "localhost";
    public static final int PORT = 5222;

    /**
     * Creates user@localhost with this password; false when the server is not running or refuses
     * (e.g. the account exists already).
     */
    public static boolean register(String user, String password) {
        XMPPTCPConnection connection = null;
        try {
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(DOMAIN)
                    .setHost(HOST)
                    .setPort(PORT)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build());
            connection.connect();
            AccountManager accounts = AccountManager.getInstance(connection);
            accounts.sensitiveOperationOverInsecureConnection(true);
            accounts.createAccount(Localpart.from(user), password);
            return true;
        } catch (XMPPException.XMPPErrorException e) {
            // the stand-in's user ids start again with each run while prosody keeps its accounts:
            // the new token replaces the old password, as the backend's provisioning does
            return e.getStanzaError().getCondition() == StanzaError.Condition.conflict && setPassword(user, password);
        } catch (Exception e) {
            System.err.println("chat account " + user + " not created: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean setPassword(String user, String password) {
        try {
            return new ProcessBuilder("prosodyctl", "--config", new File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath(),
                    "register", user, DOMAIN, password).inheritIO().start().waitFor() == 0;
        } catch (Exception e) {
            System.err.println("chat account " + user + " not reset: " + e);
            return false;
        }
    }
}
