package com.norravia.olx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsDuplicateFragment;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsEditYourAdFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.NavigationIntents;

/** J16: a rejected ad opens the screen that explains its reason (status reason as the API sends it). */
@RunWith(RobolectricTestRunner.class)
public class RejectedReasonsTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    private static List<Fragment> shownFor(String reason) throws Exception {
        Item item = new Gson().fromJson("{\"id\": 7, \"title\": \"Old bike\", \"statusReason\": \"" + reason + "\"}", Item.class);
        Activity screen = AppRun.follow(NavigationIntents.createRejectedReasonsIntent(item));
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
    }

    @Test
    public void duplicatedAdExplainsTheDuplicate() throws Exception {
        List<Fragment> shown = shownFor("duplicated");
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0) instanceof RejectedReasonsDuplicateFragment);
    }

    @Test
    public void otherReasonsLeadToEditingTheAd() throws Exception {
        List<Fragment> shown = shownFor("title");
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0) instanceof RejectedReasonsEditYourAdFragment);
    }
}
