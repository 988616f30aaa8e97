/*
 * Reads an ad's comments from the market API's item comments path and builds one Comment per JSON
 * entry. It also sends a new comment as a URL-encoded form of message, name and e-mail. The
 * two-argument User2 constructor fills name and e-mail from a user, while the other constructor
 * takes them as given. The date is only ever set on comments read back from the API.
 */
package com.norravia.olx.model;

import android.content.Context;

import com.norravia.olx.activity.OlxApplication;
import com.norravia.olx.util.RequestException;
import com.norravia.olx.util.Rest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A public comment on an ad, on the market API: read the ad's comments, or post a new one as a
 * signed-in user or by name and e-mail.
 */
public class Comment {

    private final long itemId;
    private final String message;
    private final String name;
    private final String email;
    /**
     * Stays null on comments built locally; only getComments fills it.
     */
    private String date;

    public Comment(long itemId, String message, String name, String email) {
        this.itemId = itemId;
        this.message = message;
        this.name = name;
        this.email = email;
    }

    public Comment(long itemId, String message, User2 user) throws IOException {
        this(itemId, message, user.getName(), user.getEmail());
    }

    public long getItemId() {
        return itemId;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDate() {
        return date;
    }

    /**
     * The ad's comments, oldest first; empty when there are none.
     */
    public static ArrayList<Comment> getComments(Context context, long itemId) throws IOException {
        ArrayList<Comment> comments = new ArrayList<Comment>();
        JSONArray array = Rest.getCollection(context, "/item/" + itemId + "/comments", false);
        // The null check sits in the loop condition, so a missing collection gives an empty list
        // instead of a NullPointerException.
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                // The null fallback keeps absent keys as null rather than an empty string.
                Comment comment = new Comment(itemId, object.optString("message", null),
                        object.optString("name", null), object.optString("email", null));
                comment.date = object.optString("date", null);
                comments.add(comment);
            } catch (JSONException e) {
                // One malformed entry fails the whole read, and comments parsed before it are
                // dropped.
                throw new IOException(e);
            }
        }
        return comments;
    }

    /**
     * Posts the comment; false when the market API refuses it or can't be reached.
     */
    public boolean post() {
        try {
            // Each value is URL-encoded so an & or = typed in a message cannot split the form;
            // "a&b" is sent as "a%26b".
            Rest.post(OlxApplication.getInstance(), "/item/" + itemId + "/comments",
                    "message=" + encode(message) + "&name=" + encode(name) + "&email=" + encode(email));
            // Success means only that Rest.post returned without throwing.
            return true;
        } catch (IOException e) {
            // encode's UnsupportedEncodingException is an IOException, so it also ends up here as
            // false.
            return false;
        } catch (RequestException e) {
            return false;
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null field is sent empty, e.g. "email=" for a user without an e-mail; spaces become
        // "+", so "hi there" is sent as "hi+there".
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
