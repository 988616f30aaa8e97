package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.syletia.panamera.app.seller.posting.activities.PostingActivity;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import helpers.FieldValidator;
import navigation.ActivityRouter;
import unnamed.ApiProvider;

/** J38, posting: the sell button opens the posting host on a new draft; editing an own ad (its intent) opens on the ad's category with its photo limits; an unknown category is refused. */
@RunWith(RobolectricTestRunner.class)
public class LaterPostingTest {

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void editingAnAdOpensOnItsCategoryAndRefusesAnUnknownOne() throws Exception {
        run = AppRun.start();
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(this, CallType.GET_CATALOG), Accounts.into(answer));
        CatalogManager.INSTANCE.setCatalog((Catalog) Accounts.await(answer));

        Activity screen = AppRun.follow(ActivityRouter.editAdIntent(new AdItem("7", "999", null)));
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.connection_error_title), ShadowToast.getTextOfLatestToast());

        screen = AppRun.follow(ActivityRouter.editAdIntent(new AdItem("7", "101", null)));
        assertFalse(screen.isFinishing());
        assertEquals("Cars", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(20, FieldValidator.getInstance().getMaxPhotos());
        assertEquals(1, FieldValidator.getInstance().getMinPhotos());
    }

    @Test
    public void sellingStartsTheHostOnANewDraftNotTheLastEditedAd() throws Exception {
        run = AppRun.start();
        ActivityRouter.editAdIntent(new AdItem("7", "101", null));

        Activity screen = AppRun.follow(ActivityRouter.getPostingIntent());
        assertTrue(screen instanceof PostingActivity);
        assertFalse(screen.isFinishing());
        assertNull(PostingDraftRepository.INSTANCE.getPostingDraft().getCategoryId());
    }
}
