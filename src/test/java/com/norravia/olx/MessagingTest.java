/*
 * Drives the app against a local backend to check that a buyer's reply to an ad becomes a
 * conversation in the seller's inbox. Each test starts the backend and onboards in setUp, and most
 * go through replyThenSellersInbox. That helper fetches the ad as the buyer and sends the reply
 * from the reply screen. It then switches the session to the seller and waits until the inbox
 * lists a conversation. Results are checked on the screens and by reading the unread count
 * straight from the backend over HTTP with unreadFor, and the backend is stopped after every test.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.ui.activities.MessagingActivity;
import com.norravia.olx.ui.fragments.MessagingChatFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import unnamed.ApiProvider;
import unnamed.NavigationIntents;
import unnamed.UserSession;

/** A buyer's first reply (VerticalReplyActivity) reaches the seller's HTTP inbox (MessagingActivity), unread; a phone alone does too. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Handle on the running backend; unreadFor builds its request URL from run.server, and
     * tearDown stops it.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // Onboarding runs after the backend is up and before any test opens a screen.
        AppRun.onboard();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Sofia's ad, as Bruno, signed in, is shown it. */
    private Item sellersAd(User seller) throws Exception {
        // The ad is posted before the buyer signs up, so it exists under the seller's account; the
        // fetch below comes after the buyer's sign-up.
        long itemId = Accounts.post(seller, "guitarra criolla usada");
        Accounts.signUp("Bruno", "bruno@example.com");
        List<Object> answer = new ArrayList<>();
        // The reply intent needs an Item object, so the ad is read back through the app's API with
        // an ITEM_GET call id, and the result arrives asynchronously in answer.
        ApiProvider.getInstance().getSmaugApi().getItem(itemId, new CallId(this, CallType.ITEM_GET), Accounts.into(answer));
        Object item = Accounts.await(answer);
        // The failure message is the value received, so a result that is not an Item, such as an
        // error, is shown when this check fails.
        assertTrue(String.valueOf(item), item instanceof Item);
        return (Item) item;
    }

    /** Bruno sends the reply with this phone and message; the seller then opens her inbox, once it lists a conversation. */
    private Activity replyThenSellersInbox(User seller, String phone, String message) throws Exception {
        final Activity reply = AppRun.follow(NavigationIntents.createVerticalReplyIntent(sellersAd(seller), null));
        ((EditText) reply.findViewById(R.id.contact_phone)).setText(phone);
        ((EditText) reply.findViewById(R.id.contact_message)).setText(message);
        // The send menu item must be found and clicked, or the assertion fails at once.
        assertTrue(shadowOf(reply).clickMenuItem(R.id.menu_send));
        // A successful send is recognised by the reply screen setting RESULT_OK. The wait must end
        // before the session is switched below, or the session would change while the reply is
        // still being sent.
        assertTrue("reply not sent", Accounts.until(() -> shadowOf(reply).getResultCode() == Activity.RESULT_OK));

        // From here on requests are made as the seller: the user is saved first and the session
        // reset after, so the reset sees the seller.
        UserSession.saveUser(seller);
        ApiProvider.getInstance().resetSession();
        Activity inbox = AppRun.follow(NavigationIntents.createMessagingIntent());
        assertTrue(inbox.getClass().getName(), inbox instanceof MessagingActivity);
        final ListView list = (ListView) inbox.findViewById(R.id.conversations_listview);
        // The list fills asynchronously, so the check waits for an adapter with at least one row;
        // an adapter that is still null counts as empty.
        assertTrue("inbox stays empty", Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return inbox;
    }

    @Test
    public void firstReplyReachesTheSellersInboxUnread() throws Exception {
        User seller = Accounts.signUp("Sofia", "sofia@example.com");
        Activity inbox = replyThenSellersInbox(seller, "1155550000", "Hola, sigue disponible?");
        ListView list = (ListView) inbox.findViewById(R.id.conversations_listview);
        // Row 0 is the only conversation the seller has in this test, the one the reply just
        // started.
        Conversation conversation = (Conversation) list.getAdapter().getItem(0);
        assertEquals("Hola, sigue disponible?", conversation.getMessageText());
        assertFalse(conversation.isRead());
        // unreadFor keeps only the digits of the backend's answer, so an unread count of one comes
        // back as "1".
        assertEquals("1", unreadFor(seller));
        // the row dates the message as sent today (the stand-in sends seconds, as the app's messages are dated)
        assertTrue(Accounts.texts(inbox).toString(), Accounts.until(() -> Accounts.texts(inbox).contains(inbox.getString(R.string.date_today))));

        // opening the conversation loads and shows the buyer's message
        shadowOf(list).performItemClick(0);
        // texts walks the whole window, so the message is found wherever the chat shows it. A
        // fresh list is built on every poll, so text from an earlier poll cannot satisfy the
        // check.
        assertTrue("message not shown", Accounts.until(() -> texts(inbox.getWindow().getDecorView(), new ArrayList<>()).contains("Hola, sigue disponible?")));
    }

    @Test
    public void aConversationHandedToTheOpenInboxOpensItsChat() throws Exception {
        User seller = Accounts.signUp("Sofia", "sofia@example.com");
        Activity inbox = replyThenSellersInbox(seller, "1155550000", "Hola, sigue disponible?");
        // The conversation from row 0 is turned into the intent delivered below.
        Conversation conversation = (Conversation) ((ListView) inbox.findViewById(R.id.conversations_listview)).getAdapter().getItem(0);
        // the screen is single top: a conversation's intent reaches the running one as a new intent
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(inbox, NavigationIntents.createConversationIntent(conversation));
        // The chat appears as a MessagingChatFragment in the inbox's content frame rather than as
        // a new activity, so the fragment manager is polled.
        assertTrue("chat not shown", Accounts.until(() ->
                ((FragmentActivity) inbox).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MessagingChatFragment));
    }

    @Test
    public void firstReplyWithOnlyAPhoneGivesTheSellerThePhone() throws Exception {
        User seller = Accounts.signUp("Sofia", "sofia@example.com");
        // An empty message leaves the phone as the reply's only content, yet the send must still
        // succeed, since the helper asserts RESULT_OK.
        Activity inbox = replyThenSellersInbox(seller, "1155550000", "");
        shadowOf((ListView) inbox.findViewById(R.id.conversations_listview)).performItemClick(0);
        assertTrue("phone not shown", Accounts.until(() -> texts(inbox.getWindow().getDecorView(), new ArrayList<>()).contains("1155550000")));
    }

    @Test
    public void replyWithoutPhoneIsNotSent() throws Exception {
        User seller = Accounts.signUp("Sofia", "sofia@example.com");
        // The reply screen is driven directly here, because the helper would fail while waiting
        // for RESULT_OK.
        Activity reply = AppRun.follow(NavigationIntents.createVerticalReplyIntent(sellersAd(seller), null));
        ((EditText) reply.findViewById(R.id.contact_phone)).setText("");
        ((EditText) reply.findViewById(R.id.contact_message)).setText("Hola");
        shadowOf(reply).clickMenuItem(R.id.menu_send);
        // The condition never holds, so the result is ignored; the call only lets time pass so the
        // send attempt can finish before its toast is read.
        Accounts.until(() -> false);
        assertEquals(reply.getString(R.string.phone_message_required), ShadowToast.getTextOfLatestToast());
        // A refused reply leaves the reply screen open.
        assertFalse(reply.isFinishing());
        // Nothing reached the backend, so the seller's unread count is still 0.
        assertEquals("0", unreadFor(seller));
    }

    /**
     * Reads the user's unread count from the backend over HTTP, bypassing the app. The \A
     * delimiter makes next() return the whole body, and every non-digit is stripped, so a body
     * such as {"count":12} yields "12". Digits from any other field would be joined in too, and an
     * empty body makes next() throw.
     */
    private String unreadFor(User user) throws Exception {
        URL url = new URL(run.server.smaugBaseUrl() + "/conversations/unread/count?userId=" + user.getUserId());
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next().replaceAll("\\D", "");
        }
    }

    /**
     * Collects the text of every shown TextView, EditText included, depth first in child order,
     * into out and returns that same list. Children of a hidden group are still visited but are
     * skipped, because isShown also checks ancestors.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
