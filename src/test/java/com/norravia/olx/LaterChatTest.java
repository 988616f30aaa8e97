/*
 * Runs the new chat flows end to end under Robolectric. Every test sets the experiment preference
 * that turns the new chat on and signs users up, and where the chat must connect it binds a
 * Robolectric-built XmppConnectionService so that the app's own account comes online. A second,
 * plain Smack connection plays the other user: it collects the message bodies it receives in a
 * queue or sends stanzas back, so both sides of a conversation can be asserted. Activities that
 * are started for a result are built by hand from the recorded intent, and their results are fed
 * back with receiveResult. tearDown disconnects that connection, signs out and sets up the
 * service's account again, then stops the backend.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norravia.olx.api.smaug.model.Parameters;
import com.norravia.olx.api.smaug.model.User;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.ChatLocationMapActivity;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SearchLocationByNameActivity;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SelectLocationMapActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatTestDriveActivity;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.zenvovik.xmppchat.services.XmppConnectionService;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import helpers.UserIdentity;
import location.ChatLocationFragment;
import location.SearchLocationPresenter;
import location.SelectLocationFragment;
import navigation.ActivityRouter;
import unnamed.ApiProvider;
import unnamed.Account;
import unnamed.ApptimizeExperiments;
import unnamed.NavigationIntents;
import unnamed.UserSession;

/**
 * The later chat (the app's DeloreanChatActivity on ragnarok's ChatActivity, and its ChatFragment) over the
 * app's XMPP connection to prosody on 127.0.0.1:5222. Users are numbered apart from the other chat tests that share the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LaterChatTest {

    private AppRun run;
    /**
     * Opened only by tests that need the other user's side; tearDown disconnects it whenever it is
     * set.
     */
    private XMPPTCPConnection seller;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // The starting number for this test's sign-ups; several tests replace it with their own
        // range before they sign anyone up.
        run.server.numberUsersFrom(41300);
    }

    @After
    public void tearDown() {
        if (seller != null) {
            seller.disconnect();
        }
        XmppConnectionService service = LeChuckApplication.getInstance().getXmppService();
        if (service != null) {
            Accounts.signOut();
            service.autoSetupAccount();
        }
        run.stop();
    }

    /** Signs up the seller and then the buyer (the session's user), and lets the app bring the buyer's chat online. */
    static User[] sellerAndBuyerOnline(String seller, String buyer) throws Exception {
        // The flag is stored as the string "true" under the prefixed key and committed
        // synchronously, so it is in place before any chat screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
        User s = Accounts.signUp(seller, seller.toLowerCase() + ".later@example.com");
        // The buyer signs up last, which leaves the buyer as the session's user.
        User b = Accounts.signUp(buyer, buyer.toLowerCase() + ".later@example.com");
        Application app = RuntimeEnvironment.getApplication();
        // The service is built by hand and its binder registered for the service component, so any
        // bindService call from the app gets this instance's binder.
        XmppConnectionService service = Robolectric.buildService(XmppConnectionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppConnectionService.class), service.onBind(null));
        // Opening home lets the app connect the chat; the wait ends only when the account reports
        // ONLINE.
        AppRun.follow(NavigationIntents.createHomeIntent());
        assertTrue("the buyer's chat is not online", Accounts.until(() -> service.getAccount() != null
                && service.getAccount().getStatus() == Account.AccountStatus.ONLINE));
        // Index 0 is the seller and index 1 the buyer; every caller relies on this order.
        return new User[] {s, b};
    }

    /** The user's own XMPP connection, collecting the bodies of the messages it receives. */
    static XMPPTCPConnection inbox(User user, BlockingQueue<String> received) throws Exception {
        // Logs in with the user's id and limited token as credentials, over plain TCP to the local
        // port with security disabled. It uses the localhost domain that the tests also put in
        // JIDs.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("127.0.0.1").setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(user.getUserId(), user.getLimitedToken()).build());
        connection.connect().login();
        // The filter admits only Message stanzas that have a body, so the listener's cast always
        // holds and bodiless messages are never queued.
        connection.addAsyncStanzaListener(stanza -> received.add(String.valueOf(((Message) stanza).getBody())),
                stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null);
        return connection;
    }

    /**
     * Finds only fragments that were added with their class's full name as the tag; a missing one
     * gives null, which Class.cast passes through.
     */
    private static <T> T fragment(Activity screen, Class<T> type) {
        return type.cast(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * A whitespace-only message is sent before the real one. The first body the seller receives
     * must be the real text, so the blank one must not reach the server. The seller's reply must
     * then be the last item in the chat's list.
     */
    @Test
    public void chatAboutAnAdSendsToTheSellerSkipsAnEmptyMessageAndShowsTheAnswer() throws Exception {
        User[] users = sellerAndBuyerOnline("Sergio", "Lucia");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        seller = inbox(users[0], received);

        Activity chat = AppRun.follow(ActivityRouter.createChatIntent(
                new ChatAd("1001", "Bicicleta", "$ 15000", users[0].getUserId(), "301"),
                new ChatProfile(users[0].getUserId(), "Sergio"), "adpv"));
        assertTrue(chat instanceof DeloreanChatActivity);
        assertTrue(Accounts.texts(chat).toString(), Accounts.texts(chat).contains("Sergio"));
        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        input.setText("Hola, sigue disponible la bicicleta?");
        chat.findViewById(R.id.chat_send).performClick();
        // poll waits up to ten seconds and returns null on timeout, and that null then fails the
        // comparison.
        assertEquals("Hola, sigue disponible la bicicleta?", received.poll(10, TimeUnit.SECONDS));

        // The reply is addressed to the buyer's bare JID on the same localhost domain that inbox
        // logs in under.
        seller.sendStanza(seller.getStanzaFactory().buildMessageStanza().ofType(Message.Type.chat)
                .to(JidCreate.entityBareFrom(users[1].getUserId() + "@localhost")).setBody("Si, esta disponible").build());
        ListView messages = chat.findViewById(R.id.chat_messages);
        // The list must hold at least the sent message and the reply, and the reply must be its
        // last item.
        assertTrue("the answer is not shown", Accounts.until(() -> messages.getAdapter().getCount() >= 2
                && "Si, esta disponible".equals(String.valueOf(((unnamed.ChatMessage) messages.getAdapter()
                        .getItem(messages.getAdapter().getCount() - 1)).getBody()))));
    }

    @Test
    public void theChatsMenuBlocksTheOtherUserOnTheServer() throws Exception {
        // This test takes its own user range instead of the one set in setUp.
        run.server.numberUsersFrom(41200);
        User[] users = sellerAndBuyerOnline("Bruno", "Carla");
        Activity chat = AppRun.follow(ActivityRouter.createChatIntent(new ChatAd("1002", "Mesa", "", users[0].getUserId(), "301"),
                new ChatProfile(users[0].getUserId(), "Bruno"), "adpv"));

        // The menu click must be handled for the test to go on.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.chat_block_user));
        XmppConnectionService service = LeChuckApplication.getInstance().getXmppService();
        // The block is checked on the blocked JIDs that the account holds for the seller's bare
        // JID, not on anything shown on screen.
        assertTrue("the server did not block the user", Accounts.until(() ->
                service.getAccount().getBlockedJids().contains(unnamed.Jid.parse(users[0].getUserId() + "@localhost"))));
        // The acknowledgement reaches the main thread after the server's block list changes.
        Accounts.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(chat.getString(R.string.chat_user_blocked), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The home's chat tab: the buyer's conversation about the seller's car is listed and reopens with its ad's seller,
     * so the test drive booked from the ad page's chat shows in it.
     */
    @Test
    public void theHomesChatTabListsAConversationAndReopensItWithItsTestDrive() throws Exception {
        run.server.numberUsersFrom(41400);
        User[] users = sellerAndBuyerOnline("Diego", "Elena");
        UserSession.saveUser(users[0]); // the seller posts the car in their session
        // The session is reset after each user switch so that later API calls are made as the
        // newly saved user.
        ApiProvider.getInstance().resetSession();
        // Accounts.post gives the posted ad's id, turned into a String for the chat's ad.
        String adId = String.valueOf(Accounts.post(users[0], "Sedan 2018"));
        UserSession.saveUser(users[1]);
        ApiProvider.getInstance().resetSession();
        Activity adChat = AppRun.follow(ActivityRouter.createChatIntent(new ChatAd(adId, "Sedan 2018", "$ 15000", users[0].getUserId(), "301"),
                new ChatProfile(users[0].getUserId(), "Diego"), "adpv"));
        ((EditText) adChat.findViewById(R.id.chat_input)).setText("Hola, puedo probar el auto?");
        adChat.findViewById(R.id.chat_send).performClick();
        shadowOf(adChat).clickMenuItem(R.id.chat_book_test_drive);
        // The test drive screen is built by hand from the intent started for a result, so its
        // result never goes back to the chat activity.
        Activity drive = Robolectric.buildActivity(DeloreanChatTestDriveActivity.class,
                shadowOf(adChat).getNextStartedActivityForResult().intent).setup().get();
        // The showroom is loaded once the seller's name appears among the screen's texts.
        assertTrue("no showroom", Accounts.until(() -> Accounts.texts(drive).contains("Diego")));
        ((RecyclerView) drive.findViewById(R.id.calendar_recycler_view)).getChildAt(0).performClick();
        // Confirms the first calendar entry; the meeting asserted at the end is dated tomorrow at
        // 10:00, so that entry is expected to give that date and time.
        drive.findViewById(R.id.confirm_button).performClick();
        // ChatTestDriveTest's helper handles the lead form that the confirm click started.
        ChatTestDriveTest.leadFormSent(shadowOf(drive).getNextStartedActivityForResult());
        assertTrue("not booked", Accounts.until(drive::isFinishing));
        shadowOf(drive).clearNextStartedActivities(); // the form's success page, the chat it goes back to

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        ((BottomNavigationView) home.findViewById(R.id.navigation_nav)).setSelectedItemId(R.id.navigation_chat);
        // A conversation row shows the other user's name and the last message, here the buyer's
        // question about the car.
        assertTrue("the conversation is not listed", Accounts.until(() -> Accounts.texts(home).contains("Diego: Hola, puedo probar el auto?")));
        // The inbox fragment is found by its tag, and its root view is the conversation list
        // itself.
        ListView conversations = (ListView) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("chat.InboxFragment").getView();
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        // The row click starts the chat only after its work is done, so the test waits for a
        // started activity before following it.
        assertTrue("no chat opened", Accounts.until(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity chat = AppRun.follow(shadowOf(home).getNextStartedActivity());
        assertTrue(chat instanceof DeloreanChatActivity);
        TextView meeting = chat.findViewById(R.id.chat_meeting);
        assertTrue("the test drive is not shown", Accounts.until(() -> meeting.getVisibility() == View.VISIBLE));
        // The expected date is today plus one day from LocalDate.now, written in LocalDate's ISO
        // year-month-day form.
        assertEquals("Test drive on " + LocalDate.now().plusDays(1) + " at 10:00, Buenos Aires", meeting.getText().toString());
    }

    /**
     * Opening a chat while signed out must first ask for login with a result. Once a user is saved
     * and the login result is delivered across a stop and restart, the chat must connect and send.
     */
    @Test
    public void aLoggedOutUserOpeningTheChatLogsInFirstThenTheChatConnectsAndSends() throws Exception {
        run.server.numberUsersFrom(41500);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
        User s = Accounts.signUp("Felipe", "felipe.later@example.com");
        User b = Accounts.signUp("Gloria", "gloria.later@example.com");
        // Both users are signed up first, then the session is signed out so that the chat opens
        // with no user.
        Accounts.signOut();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        seller = inbox(s, received);
        Application app = RuntimeEnvironment.getApplication();
        // The same service binding as in sellerAndBuyerOnline, done here because that helper would
        // leave the buyer signed in.
        XmppConnectionService service = Robolectric.buildService(XmppConnectionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppConnectionService.class), service.onBind(null));

        ActivityController<DeloreanChatActivity> controller = Robolectric.buildActivity(DeloreanChatActivity.class,
                ActivityRouter.createChatIntent(new ChatAd("1005", "Silla", "", s.getUserId(), "301"),
                        new ChatProfile(s.getUserId(), "Felipe"), "adpv")).setup();
        DeloreanChatActivity chat = controller.get();
        ShadowActivity.IntentForResult login = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // receiveResult below finds this request code again through the recorded login intent, so
        // that same intent object is passed back.
        assertEquals(666, login.requestCode);
        assertFalse(chat.isFinishing());

        // The buyer is saved as the session user before the result arrives, as a finished login
        // would leave it.
        UserSession.saveUser(b);
        // Pausing and stopping before the result, then restarting and resuming after it, follows
        // the order Android uses when the user returns from another activity.
        controller.pause().stop();
        shadowOf(chat).receiveResult(login.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        assertTrue("the chat did not connect", Accounts.until(() -> service.getAccount() != null
                && service.getAccount().getStatus() == Account.AccountStatus.ONLINE));
        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("Hola, vendes la silla?");
        // Clicking inside the condition retries the send until the input is empty, which the test
        // takes to mean the message left.
        assertTrue("the message is not sent", Accounts.until(() -> {
            chat.findViewById(R.id.chat_send).performClick();
            return input.getText().length() == 0;
        }));
        assertEquals("Hola, vendes la silla?", received.poll(10, TimeUnit.SECONDS));
    }

    /**
     * A location shared in the chat: picked on the map at a place searched by its name, sent to the other user through
     * prosody as a "geo:" message, and shown on a map from the conversation.
     */
    @Test
    public void aPlaceSearchedOnTheMapIsSentToTheSellerAndShownOnAMap() throws Exception {
        // The place is found by name, picked on the map, and sent to the seller. Opening the
        // conversation's message must then show a pin at the same point.
        run.server.numberUsersFrom(41760);
        User[] users = sellerAndBuyerOnline("Rosa", "Hugo");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        seller = inbox(users[0], received);
        Activity chat = AppRun.follow(ActivityRouter.createChatIntent(new ChatAd("1007", "Sofa", "", users[0].getUserId(), "301"),
                new ChatProfile(users[0].getUserId(), "Rosa"), "adpv"));

        assertTrue(shadowOf(chat).clickMenuItem(R.id.chat_share_location));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SelectLocationMapActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(SelectLocationMapActivity.class, pick.intent).setup().get();
        // MapStandIn's map is handed to onMapReady, and its markers list is read later to see
        // where pins were placed.
        MapStandIn pins = new MapStandIn();
        fragment(map, SelectLocationFragment.class).onMapReady(pins.map);

        assertTrue(shadowOf(map).clickMenuItem(R.id.location_search));
        ShadowActivity.IntentForResult find = shadowOf(map).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(SearchLocationByNameActivity.class, find.intent).setup().get();
        // Idling the main looper lets the search activity finish its setup before its SearchView
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) search.findViewById(R.id.menu_search)).setQuery("la plata", true);
        // The results list is the first child of the presenter fragment's root view.
        ListView places = (ListView) ((ViewGroup) fragment(search, SearchLocationPresenter.class).getView()).getChildAt(0);
        assertTrue("no place found", Accounts.until(() -> places.getAdapter().getCount() == 1));
        assertEquals("La Plata, Buenos Aires", places.getAdapter().getItem(0).toString());
        places.performItemClick(places.getChildAt(0), 0, 0);
        // Picking a place finishes the search, and its result intent is read from its shadow
        // below.
        assertTrue(search.isFinishing());

        // The search result is delivered by hand to the map under the original request's intent,
        // and the pin must then be at La Plata's coordinates.
        shadowOf(map).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(new LatLng(-34.9205, -57.9536), pins.markers.get(0).getPosition());
        assertTrue(shadowOf(map).clickMenuItem(R.id.location_send));
        // The map's result goes to the chat in the same way, and the chat must send the point as a
        // geo: body with latitude first, then longitude.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("geo:-34.9205,-57.9536", received.poll(10, TimeUnit.SECONDS));

        ListView messages = chat.findViewById(R.id.chat_messages);
        // The location is the only message in this conversation, so the list has exactly one item.
        assertTrue(Accounts.until(() -> messages.getAdapter().getCount() == 1));
        assertTrue(Accounts.texts(chat).contains(chat.getString(R.string.chat_location)));
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        // The message click starts the location map without a result; that activity is built from
        // the intent to check the shared pin.
        Intent shown = shadowOf(chat).getNextStartedActivity();
        Activity location = Robolectric.buildActivity(ChatLocationMapActivity.class, shown).setup().get();
        MapStandIn sharedPin = new MapStandIn();
        fragment(location, ChatLocationFragment.class).onMapReady(sharedPin.map);
        assertEquals(new LatLng(-34.9205, -57.9536), sharedPin.markers.get(0).getPosition());
    }

    /** Profile in the chat: the chat shows the seller's profile as it is now. */
    @Test
    public void theChatShowsTheSellersCurrentName() throws Exception {
        // The seller posts an ad through the legacy API while signed in, then a second user signs
        // up. The chat is opened with the profile name "Vendedor" and must show the seller's real
        // name instead.
        run.server.numberUsersFrom(41800);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
        Accounts.signUp("Tomas", "tomas.call@example.com");
        Parameters p = new Parameters();
        p.addField("title", "Bicicleta");
        p.addField("category.id", "301");
        p.addField("location", "111");
        p.addField("priceC", "15000");
        // The returned item's id becomes the chat's ad id.
        String adId = String.valueOf(ApiProvider.getInstance().getLegacySmaugApi().addItem(null, p).getId());
        // The seller's id is read from the current identity before the second sign-up replaces it.
        String sellerId = UserIdentity.getUserId();
        Accounts.signUp("Julia", "julia.call@example.com");

        Activity chat = AppRun.follow(ActivityRouter.createChatIntent(new ChatAd(adId, "Bicicleta", "", sellerId, "301"),
                new ChatProfile(sellerId, "Vendedor"), "adpv"));
        assertTrue(Accounts.texts(chat).toString(), Accounts.until(() -> Accounts.texts(chat).contains("Tomas")));
    }

    /** A chat opened by an intent that carries no extras map shows its conversation all the same. */
    @Test
    public void aChatOpenedWithoutItsExtrasMapShowsTheConversation() throws Exception {
        run.server.numberUsersFrom(41900);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
        User s = Accounts.signUp("Nora", "nora.later@example.com");
        Accounts.signUp("Oscar", "oscar.later@example.com");
        Intent open = ActivityRouter.createChatIntent(new ChatAd("1009", "Lampara", "", s.getUserId(), "301"),
                new ChatProfile(s.getUserId(), "Nora"), "adpv");
        // Only the "extras" map is removed, and everything else that createChatIntent put in the
        // intent stays.
        open.removeExtra("extras");

        Activity chat = AppRun.follow(open);
        assertTrue(Accounts.texts(chat).toString(), Accounts.texts(chat).contains("Nora"));
    }
}
