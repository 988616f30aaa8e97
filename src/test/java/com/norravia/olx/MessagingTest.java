package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.ui.activities.MessagingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProvider;
import unnamed.NavigationIntents;
import unnamed.UserSession;

/** J17: a buyer's first reply (VerticalReplyActivity) reaches the seller's HTTP inbox (MessagingActivity), unread. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void firstReplyReachesTheSellersInboxUnread() throws Exception {
        User seller = Accounts.signUp("Sofia", "sofia@example.com");
        long itemId = Accounts.post(seller, "guitarra criolla usada");
        Accounts.signUp("Bruno", "bruno@example.com");
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getSmaugApi().getItem(itemId, new CallId(this, CallType.ITEM_GET), Accounts.into(answer));
        Object item = Accounts.await(answer);
        assertTrue(String.valueOf(item), item instanceof Item);

        final Activity reply = AppRun.follow(NavigationIntents.createVerticalReplyIntent((Item) item, null));
        ((EditText) reply.findViewById(R.id.contact_phone)).setText("1155550000");
        ((EditText) reply.findViewById(R.id.contact_message)).setText("Hola, sigue disponible?");
        assertTrue(shadowOf(reply).clickMenuItem(R.id.menu_send));
        assertTrue("reply not sent", Accounts.until(() -> shadowOf(reply).getResultCode() == Activity.RESULT_OK));

        UserSession.saveUser(seller);
        ApiProvider.getInstance().resetSession();
        Activity inbox = AppRun.follow(NavigationIntents.createMessagingIntent());
        assertTrue(inbox.getClass().getName(), inbox instanceof MessagingActivity);
        final ListView list = (ListView) inbox.findViewById(R.id.conversations_listview);
        assertTrue("inbox stays empty", Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        Conversation conversation = (Conversation) list.getAdapter().getItem(0);
        assertEquals("Hola, sigue disponible?", conversation.getMessageText());
        assertFalse(conversation.isRead());
    }
}
