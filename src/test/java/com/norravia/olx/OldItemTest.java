/*
 * Checks the oldest ad page flow against a local backend. An ad with one uploaded image is shown,
 * replies from two buyers reach the seller's Mailbox in order, and a comment written on the
 * Comments screen is listed. Setup registers the seller, posts the ad under her email and then
 * clears the stored user, so screens are first opened signed out. The seller signs in only to read
 * her Mailbox. The details helper opens the ad page with the extras Listings would pass and waits
 * for its description.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.activity.item.Comments;
import com.norravia.olx.activity.item.Details;
import com.norravia.olx.activity.item.ImagesPreview;
import com.norravia.olx.activity.item.Reply;
import com.norravia.olx.activity.signin.Mailbox;
import com.norravia.olx.activity.signin.RegisterTask;
import com.norravia.olx.activity.signin.SignInTask;
import com.norravia.olx.model.Comment;
import com.norravia.olx.model.Message2;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The oldest ad page shows an ad and its images; a reply reaches the seller's Mailbox, each message with its own ad and sender; a comment added is listed. */
@RunWith(RobolectricTestRunner.class)
public class OldItemTest {

    private AppRun run;
    /**
     * Id of the ad posted in setup, used by details and by the comments intent.
     */
    private long itemId;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        Oldest.locate();
        // the seller registers on the oldest Register screen's path, which signs in too
        assertNull(RegisterTask.register(RuntimeEnvironment.getApplication(), new User2("solseller", "sol@example.com", "secret1", 1)));
        // Registration must have returned null before the ad is posted. The uploaded image gives
        // the ad the single image the gallery is later expected to hold.
        itemId = Oldest.postPhone("Phone Gamma", "apple", 700, "sol@example.com", Oldest.uploadImage());
        // Clearing the user means the ad page, reply and comments are used by a signed-out buyer.
        AppConfig.clearUser(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    private Activity details() throws Exception {
        // as Listings opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Details.class).putExtra("item_id", itemId)
                .putExtra("position_id", 0).putExtra("items_source", 1).putExtra("back_text", "Phones");
        Activity details = AppRun.follow(intent);
        TextView description = details.findViewById(R.id.description);
        // The description loads asynchronously, so its text is awaited before it is compared.
        Oldest.await(() -> description.getText().length() > 0);
        assertEquals("Phone Gamma, as good as new", description.getText().toString());
        return details;
    }

    @Test
    public void replyReachesTheSellersMailbox() throws Exception {
        Activity details = details();
        details.findViewById(R.id.btnReply).performClick();
        Activity reply = Oldest.next(details);
        assertTrue(reply instanceof Reply);
        // The fields are filled only once the send button is enabled.
        Oldest.await(() -> reply.findViewById(R.id.btnRight).isEnabled());
        ((EditText) reply.findViewById(R.id.name)).setText("Bruno");
        ((EditText) reply.findViewById(R.id.email)).setText("bruno@example.com");
        ((EditText) reply.findViewById(R.id.message)).setText("Is it unlocked?");
        reply.findViewById(R.id.btnRight).performClick();
        // Sending runs asynchronously, and the reply screen finishing marks it done.
        Oldest.await(reply::isFinishing);
        assertTrue(reply.isFinishing());
        // another buyer writes about another of the seller's ads, as Reply does
        long other = Oldest.postPhone("Phone Omega", "samsung", 500, "sol@example.com", null);
        assertTrue(SmaugApi.getInstance().replyToAd(other, "Carla", "carla@example.com", null, "Any scratches?").isSuccess());

        // Only now does the seller sign in, so the Mailbox opened next loads her messages.
        assertTrue(SignInTask.signIn(RuntimeEnvironment.getApplication(), "solseller", "secret1"));
        AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Mailbox.class));
        // Two messages in the order sent, each keeping its own ad's title as subject and its own
        // sender.
        assertEquals(2, Mailbox.messages.getMessages().size());
        Message2 message = Mailbox.messages.getMessages().get(0);
        assertEquals("Is it unlocked?", message.getBody());
        assertEquals("Phone Gamma", message.getSubject());
        assertEquals("bruno@example.com", message.getSender());
        Message2 second = Mailbox.messages.getMessages().get(1);
        assertEquals("Any scratches?", second.getBody());
        assertEquals("Phone Omega", second.getSubject());
        assertEquals("carla@example.com", second.getSender());
    }

    @Test
    public void imagesAndComments() throws Exception {
        Activity details = details();
        details.findViewById(R.id.image).performClick();
        Activity preview = Oldest.next(details);
        assertTrue(preview instanceof ImagesPreview);
        Gallery gallery = preview.findViewById(R.id.gallery);
        Oldest.await(() -> gallery.getAdapter() != null);
        assertEquals(1, gallery.getAdapter().getCount());

        Intent toComments = new Intent(RuntimeEnvironment.getApplication(), Comments.class).putExtra("item_id", itemId).putExtra("item_title", "Phone Gamma");
        Activity comments = AppRun.follow(toComments);
        comments.findViewById(R.id.btnRight).performClick();
        // The add-comment screen is started from the comments list by its right button.
        Activity add = Oldest.next(comments);
        ((EditText) add.findViewById(R.id.username)).setText("Bruno");
        ((EditText) add.findViewById(R.id.message)).setText("Does it come with a charger?");
        add.findViewById(R.id.btnRight).performClick();
        // The add screen finishing marks the comment as sent.
        Oldest.await(add::isFinishing);

        // A second Comments screen from the same intent loads the list again, so it must include
        // the comment just added.
        ListView list = AppRun.follow(toComments).findViewById(R.id.list);
        Oldest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 holds the new comment, the only one written on this ad.
        assertEquals("Does it come with a charger?", ((Comment) list.getAdapter().getItem(0)).getMessage());
    }
}
