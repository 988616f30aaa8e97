/*
 * Drives the reply screen end to end. Two accounts are created and then signed out. A raw XMPP
 * connection for the seller collects the message bodies it receives into a queue, and the app's
 * chat service is registered by hand. The test checks the reply screen's steps in order: an empty
 * send starts nothing, a filled send starts login for a result, and an OK login result finishes
 * the reply screen and opens the chat. The text must then reach the seller's queue and appear once
 * in the chat list.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.norravia.olx.api.smaug.model.User;
import com.solrarel.ragnarok.universal.ui.ui.message.activity.ChatActivity;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import olx.com.delorean.view.sendReply.SendReplyActivity;
import unnamed.ApptimizeExperiments;
import unnamed.UserSession;

/**
 * The first reply to a seller from a logged-out buyer (whose chat is not connected): login first, then the chat
 * connects, the message reaches the seller and the chat opens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SendReplyTest {

    /**
     * Backend run, opened in setUp and stopped last in tearDown.
     */
    private AppRun run;
    /**
     * The seller's own XMPP connection. It stays null if the test fails before LaterChatTest.inbox
     * returns, so tearDown checks it before disconnecting.
     */
    private XMPPTCPConnection seller;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        run.server.numberUsersFrom(43100);
    }

    @After
    public void tearDown() {
        if (seller != null) {
            seller.disconnect();
        }
        // The service exists only if the app bound it. Signing out before autoSetupAccount has the
        // service drop the chat account, so the next test's users do not inherit it.
        XmppConnectionService service = LeChuckApplication.getInstance().getXmppService();
        if (service != null) {
            Accounts.signOut();
            service.autoSetupAccount();
        }
        run.stop();
    }

    @Test
    public void aLoggedOutBuyerLogsInThenTheReplyReachesTheSellerAndTheChatOpensWithIt() throws Exception {
        // Stores the isNewChatEnabled experiment under ApptimizeExperiments.SETTING_PREFIX before
        // any screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
        // users[0] is the seller and users[1] is the buyer who logs in later. The following
        // signOut makes the reply screen start logged out.
        User[] users = {Accounts.signUp("Marta", "marta.later@example.com"), Accounts.signUp("Pablo", "pablo.later@example.com")};
        Accounts.signOut();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The seller's inbox connection adds each body it receives to received.
        seller = LaterChatTest.inbox(users[0], received);
        Application app = RuntimeEnvironment.getApplication();
        XmppConnectionService service = Robolectric.buildService(XmppConnectionService.class).create().get();
        // The built service's binder is registered for the XmppConnectionService component, so a
        // bind request from the app gets this instance instead of nothing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppConnectionService.class), service.onBind(null));

        // The ad's owner carries the seller's user id, which is why the screen greets the seller
        // by name.
        AdItem ad = new AdItem("1003", "301", new com.syletia.panamera.domain.users.common.entity.User(users[0].getUserId(), "Marta"));
        Activity reply = AppRun.follow(SendReplyActivity.newIntent(ad, "adpv", false));
        // The assertion message lists the screen's visible texts, so a failure shows what was
        // shown instead.
        assertTrue(Accounts.texts(reply).toString(), Accounts.texts(reply).contains("Write to Marta"));
        ShadowActivity screen = shadowOf(reply);
        reply.findViewById(R.id.send_button).performClick();
        // With the message field still empty, a click on send starts no activity for a result, so
        // login is not asked for yet.
        assertNull("an empty reply asks for nothing", screen.getNextStartedActivityForResult());

        ((AuthenticationTextFieldView) reply.findViewById(R.id.message)).setText("Hola, la mesa sigue en venta?");
        reply.findViewById(R.id.send_button).performClick();
        // A filled message from a logged-out buyer starts LoginActivity for a result instead of
        // sending.
        ShadowActivity.IntentForResult login = screen.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The buyer is saved before RESULT_OK is delivered, so the reply screen sees a logged-in
        // user when it handles the login result.
        UserSession.saveUser(users[1]);
        screen.receiveResult(login.intent, Activity.RESULT_OK, null);
        // Handling that result finishes the reply screen and starts the chat, which follow then
        // opens.
        assertTrue(reply.isFinishing());
        Activity chat = AppRun.follow(screen.getNextStartedActivity());
        assertTrue(chat instanceof ChatActivity);
        // Delivery through the XMPP server is asynchronous, so the queue is waited on before it is
        // polled.
        assertTrue("the reply does not reach the seller", Accounts.until(() -> !received.isEmpty()));
        assertEquals("Hola, la mesa sigue en venta?", received.poll());
        ListView messages = chat.findViewById(R.id.chat_messages);
        // Exactly one row is expected: the reply that was sent.
        assertTrue("the chat does not show the reply", Accounts.until(() -> messages.getAdapter().getCount() == 1));
    }
}
