/*
 * Runs against a real XMPP server on localhost. setUp fails fast when nothing listens on port
 * 5222, then starts the backend onboarded. The tests sign up users, then either register a built
 * XmppConnectionService for binding or drive it directly. A separate Smack connection acts as the
 * other user, sending a chat message or collecting replies. tearDown disconnects that connection
 * and signs out, so the service drops the account before the next test.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.smaug.model.User;
import com.zenvovik.xmppchat.services.XmppConnectionService;
import com.zenvovik.xmppchat.services.XmppEventReceiver;
import com.zenvovik.xmppchat.ui.ChatActivity;
import com.zenvovik.xmppchat.ui.NewInboxActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.Account;
import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import unnamed.Jid;
import unnamed.NavigationIntents;

/**
 * The XMPP chat against prosody on 127.0.0.1:5222 (bash stubs/xmpp/start.sh). The service is bound
 * through the application's own binding, logs in with the limited token the backend provisioned, shows a
 * message from another user in the inbox, and the reply typed in ChatActivity reaches that user.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest {

    /**
     * Stays null when the server probe fails before the backend starts, which tearDown checks.
     */
    private AppRun run;
    /**
     * The other user's Smack connection, opened only by the first two tests.
     */
    private XMPPTCPConnection other;

    @Before
    public void setUp() throws Exception {
        boolean up;
        // Opening and closing a plain socket is only a reachability probe, and any exception
        // counts as down.
        try (Socket socket = new Socket("127.0.0.1", 5222)) {
            up = true;
        } catch (Exception e) {
            up = false;
        }
        // Fails with the start instruction instead of timing out later inside a test.
        assertTrue("no XMPP server on 127.0.0.1:5222: run bash stubs/xmpp/start.sh", up);
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void tearDown() {
        if (other != null) {
            other.disconnect();
        }
        // the chat's database outlives the test (one per process) while the next test's users take the same ids:
        // signed out, the app drops the chat account
        XmppConnectionService service = LeChuckApplication.getInstance().getXmppService();
        // Null when the app never bound the service, in which case there is no chat account to
        // drop.
        if (service != null) {
            Accounts.signOut();
            service.autoSetupAccount();
        }
        // run is null if the server probe failed, so stopping it is skipped.
        if (run != null) {
            run.stop();
        }
    }

    @Test
    public void messageFromAnotherUserReachesTheInboxAndTheReplyGoesBack() throws Exception {
        // The buyer's user id and limited token log in the raw connection; me is the account the
        // app's chat logs in as.
        User buyer = Accounts.signUp("Bruno", "bruno@example.com");
        User me = Accounts.signUp("Sofia", "sofia@example.com");
        List<Object> answer = new ArrayList<>();
        // The catalog call answers through a callback: Accounts.into collects the answer into the
        // list, and Accounts.await returns what was collected.
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(this, CallType.GET_CATALOG), Accounts.into(answer));
        Object catalog = Accounts.await(answer);
        assertTrue(String.valueOf(catalog), catalog instanceof Catalog);
        // The catalog is installed in CatalogManager before any chat screen opens.
        CatalogManager.INSTANCE.setCatalog((Catalog) catalog);

        // the service is bound by the app's own binding (LeChuckApplication through ChatManager)
        Application app = RuntimeEnvironment.getApplication();
        XmppConnectionService service = Robolectric.buildService(XmppConnectionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppConnectionService.class), service.onBind(null));
        // connect makes the app bind. The wait then checks that the app holds this very service
        // instance.
        LeChuckApplication.getInstance().getChatService().connect();
        assertTrue(Accounts.until(() -> LeChuckApplication.getInstance().getXmppService() == service));
        // The JID is the user id at localhost, logged in with the limited token the backend
        // issued.
        service.createAccountWithToken(Jid.parse(me.getUserId() + "@localhost"), me.getLimitedToken());
        assertTrue("not online", Accounts.until(() -> service.getAccount().getStatus() == Account.AccountStatus.ONLINE));

        other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("127.0.0.1").setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(buyer.getUserId(), buyer.getLimitedToken()).build());
        other.connect().login();
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Only message stanzas with a body reach the queue. Smack adds them from its own thread,
        // which a BlockingQueue accepts.
        other.addAsyncStanzaListener(stanza -> received.add(String.valueOf(((Message) stanza).getBody())),
                stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null);
        // A chat-type message from the buyer to the app user's bare JID, which the inbox must then
        // list.
        other.sendStanza(other.getStanzaFactory().buildMessageStanza().ofType(Message.Type.chat)
                .to(JidCreate.entityBareFrom(me.getUserId() + "@localhost")).setBody("Hola, sigue disponible?").build());

        Activity inbox = AppRun.follow(NavigationIntents.createNewInboxIntent());
        final ListView list = (ListView) inbox.findViewById(R.id.conversations_list);
        assertTrue("inbox stays empty", Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Opening the first conversation starts ChatActivity, whose class is checked before
        // following it.
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        final Activity chat = AppRun.follow(open);
        final ListView messages = (ListView) chat.findViewById(R.id.chat_messages);
        assertTrue("message not shown", Accounts.until(() -> messages.getAdapter().getCount() > 0));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("Si, esta disponible");
        chat.findViewById(R.id.chat_send).performClick();
        // poll waits up to ten seconds and returns null on timeout, which fails the equality.
        assertEquals("Si, esta disponible", received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void withTheNewChatOnTheAppSetsUpTheSignedInUsersChatAndMessagesOpensTheNewInbox() throws Exception {
        // With both experiments on, the app sets up the chat itself and messaging routes to the
        // new inbox.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true")
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewInboxEnabled", "true").commit();
        User buyer = Accounts.signUp("Bruno", "bruno.chat@example.com");
        User me = Accounts.signUp("Sofia", "sofia.chat@example.com");
        // a device binds the service the app asks for; Robolectric binds only a service it is handed
        Application app = RuntimeEnvironment.getApplication();
        XmppConnectionService service = Robolectric.buildService(XmppConnectionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppConnectionService.class), service.onBind(null));

        // Opening home is what brings the account online; the test creates no account here.
        AppRun.follow(NavigationIntents.createHomeIntent());
        assertTrue("the app did not bring the user's chat online", Accounts.until(() -> service.getAccount() != null
                && service.getAccount().getStatus() == Account.AccountStatus.ONLINE));
        // The account's JID local part must be the signed-in user's id, not the buyer's.
        assertEquals(me.getUserId(), service.getAccount().getJid().getLocalPart());

        other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("127.0.0.1").setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(buyer.getUserId(), buyer.getLimitedToken()).build());
        other.connect().login();
        other.sendStanza(other.getStanzaFactory().buildMessageStanza().ofType(Message.Type.chat)
                .to(JidCreate.entityBareFrom(me.getUserId() + "@localhost")).setBody("Sigue en venta?").build());

        // With isNewInboxEnabled, the messaging intent resolves to NewInboxActivity.
        Activity inbox = AppRun.follow(NavigationIntents.createMessagingIntent());
        assertTrue(inbox.getClass().getName(), inbox instanceof NewInboxActivity);
        final ListView list = (ListView) inbox.findViewById(R.id.conversations_list);
        // The conversation started by the buyer's message fills the list.
        assertTrue("inbox stays empty", Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
    }

    @Test
    public void theStatusCheckAfterSigningOutFindsNoAccountAndTheServiceCarriesOn() throws Exception {
        User me = Accounts.signUp("Sofia", "sofia.out@example.com");
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(this, CallType.GET_CATALOG), Accounts.into(answer));
        // The cast fails if the backend answered with something other than a Catalog.
        CatalogManager.INSTANCE.setCatalog((Catalog) Accounts.await(answer));
        Application app = RuntimeEnvironment.getApplication();
        // Not registered for binding; this test drives the service's methods itself.
        XmppConnectionService service = Robolectric.buildService(XmppConnectionService.class).create().get();
        service.createAccountWithToken(Jid.parse(me.getUserId() + "@localhost"), me.getLimitedToken());
        assertTrue("not online", Accounts.until(() -> service.getAccount().getStatus() == Account.AccountStatus.ONLINE));

        // signed out, the app drops the chat account; the alarm still sends its status check, through the receiver
        Accounts.signOut();
        service.autoSetupAccount();
        // After sign-out, autoSetupAccount leaves no account.
        assertNull(service.getAccount());
        // The receiver starts the service for the status check, and that started intent is taken
        // from the shadow application.
        new XmppEventReceiver().onReceive(app, new Intent("status_check"));
        // Even with no account the command returns START_STICKY rather than failing.
        assertEquals(Service.START_STICKY, service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1));
    }
}
