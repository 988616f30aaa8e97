package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.api.smaug.model.User;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.ChatLocationMapActivity;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SearchLocationByNameActivity;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SelectLocationMapActivity;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import location.ChatLocationFragment;
import location.SearchLocationPresenter;
import location.SelectLocationFragment;
import navigation.ActivityRouter;

/**
 * J41, a location shared in the chat: picked on the map at a place searched by its name, sent to the other user through
 * prosody as a "geo:" message, and shown on a map from the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest {

    private AppRun run;
    private XMPPTCPConnection seller;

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

    private static <T> T fragment(Activity screen, Class<T> type) {
        return type.cast(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    @Test
    public void aPlaceSearchedOnTheMapIsSentToTheSellerAndShownOnAMap() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        run.server.numberUsersFrom(41760);
        User[] users = LaterChatTest.sellerAndBuyerOnline("Rosa", "Hugo");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        seller = LaterChatTest.inbox(users[0], received);
        Activity chat = AppRun.follow(ActivityRouter.createChatIntent(new ChatAd("1007", "Sofa", "", users[0].getUserId(), "301"),
                new ChatProfile(users[0].getUserId(), "Rosa"), "adpv"));

        assertTrue(shadowOf(chat).clickMenuItem(R.id.chat_share_location));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SelectLocationMapActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(SelectLocationMapActivity.class, pick.intent).setup().get();
        MapStandIn pins = new MapStandIn();
        fragment(map, SelectLocationFragment.class).onMapReady(pins.map);

        assertTrue(shadowOf(map).clickMenuItem(R.id.location_search));
        ShadowActivity.IntentForResult find = shadowOf(map).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(SearchLocationByNameActivity.class, find.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) search.findViewById(R.id.menu_search)).setQuery("la plata", true);
        ListView places = (ListView) ((ViewGroup) fragment(search, SearchLocationPresenter.class).getView()).getChildAt(0);
        assertTrue("no place found", Accounts.until(() -> places.getAdapter().getCount() == 1));
        assertEquals("La Plata, Buenos Aires", places.getAdapter().getItem(0).toString());
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());

        shadowOf(map).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(new LatLng(-34.9205, -57.9536), pins.markers.get(0).getPosition());
        assertTrue(shadowOf(map).clickMenuItem(R.id.location_send));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("geo:-34.9205,-57.9536", received.poll(10, TimeUnit.SECONDS));

        ListView messages = chat.findViewById(R.id.chat_messages);
        assertTrue(Accounts.until(() -> messages.getAdapter().getCount() == 1));
        assertTrue(Accounts.texts(chat).contains(chat.getString(R.string.chat_location)));
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Intent shown = shadowOf(chat).getNextStartedActivity();
        Activity location = Robolectric.buildActivity(ChatLocationMapActivity.class, shown).setup().get();
        MapStandIn sharedPin = new MapStandIn();
        fragment(location, ChatLocationFragment.class).onMapReady(sharedPin.map);
        assertEquals(new LatLng(-34.9205, -57.9536), sharedPin.markers.get(0).getPosition());
    }
}
