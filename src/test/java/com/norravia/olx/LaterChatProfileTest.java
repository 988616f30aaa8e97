package com.norravia.olx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.norravia.olx.api.smaug.model.Parameters;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import helpers.UserIdentity;
import navigation.ActivityRouter;
import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;

/** J41, profile in the chat: the chat shows the seller's profile as it is now. */
@RunWith(RobolectricTestRunner.class)
public class LaterChatProfileTest {

    private AppRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theChatShowsTheSellersCurrentName() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        run.server.numberUsersFrom(41600);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
        Accounts.signUp("Tomas", "tomas.call@example.com");
        Parameters p = new Parameters();
        p.addField("title", "Bicicleta");
        p.addField("category.id", "301");
        p.addField("location", "111");
        p.addField("priceC", "15000");
        String adId = String.valueOf(ApiProvider.getInstance().getLegacySmaugApi().addItem(null, p).getId());
        String sellerId = UserIdentity.getUserId();
        Accounts.signUp("Julia", "julia.call@example.com");

        Activity chat = AppRun.follow(ActivityRouter.createChatIntent(new ChatAd(adId, "Bicicleta", "", sellerId, "301"),
                new ChatProfile(sellerId, "Vendedor"), "adpv"));
        assertTrue(Accounts.texts(chat).toString(), Accounts.until(() -> Accounts.texts(chat).contains("Tomas")));
    }
}
