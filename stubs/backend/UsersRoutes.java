/*
 * STAND-IN for the later backend's account routes (under /panamera/, the later client's base URL):
 * settings, communication consents, logging out everywhere and deactivating, answered from the one
 * Store, so a user of the later screens is the main version's user. Not the real service.
 */
package backend;

import static backend.StubServer.obj;

import backend.StubServer.Req;

import com.google.gson.JsonObject;

import java.util.Arrays;

final class UsersRoutes {

    private static final String[] CHANNELS = {"email", "sms", "whatsapp", "phone"};

    private final Store s;

    UsersRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        server.on("GET /panamera/users/{userId}/settings", r -> settings(user(r)));
        server.on("PUT /panamera/users/{userId}/settings", this::updateSettings);
        server.on("GET /panamera/users/{userId}/consents", r -> consents(user(r)));
        server.on("PUT /panamera/users/{userId}/consents", this::updateConsent);
        server.on("POST /panamera/users/{userId}/logout_all", r -> {
            s.tokens.values().removeIf(id -> id == user(r).id);
            return null;
        });
        server.on("POST /panamera/users/{userId}/deactivate", r -> {
            Store.User u = user(r);
            u.deactivated = true;
            s.tokens.values().removeIf(id -> id == u.id);
            return null;
        });
    }

    Store.User user(Req r) {
        Store.User u = s.userById(r.var("userId"));
        if (u == null) {
            throw new StubServer.Fail(StubServer.Reply.json(404, obj("detail", "No such user")));
        }
        return u;
    }

    private JsonObject settings(Store.User u) {
        return obj("marketing", u.marketingPush, "clm", u.clmPush, "sharePhone", u.sharePhone, "passwordSet", u.password != null);
    }

    /** Any of marketing, clm, sharePhone; password (with currentPassword when one is set). */
    private Object updateSettings(Req r) {
        Store.User u = user(r);
        JsonObject change = r.json();
        if (change.has("password")) {
            String current = r.field("currentPassword");
            if (u.password != null && (current == null || !Store.md5(current).equals(u.password))) {
                throw new StubServer.Fail(StubServer.Reply.json(403, obj("detail", "The current password is wrong")));
            }
            u.password = Store.md5(r.field("password"));
        }
        if (change.has("marketing")) u.marketingPush = change.get("marketing").getAsBoolean();
        if (change.has("clm")) u.clmPush = change.get("clm").getAsBoolean();
        if (change.has("sharePhone")) u.sharePhone = change.get("sharePhone").getAsBoolean();
        return settings(u);
    }

    private JsonObject consents(Store.User u) {
        JsonObject consents = new JsonObject();
        for (String channel : CHANNELS) {
            Boolean value = u.consents.get(channel);
            if (value != null) {
                consents.add(channel, obj("value", value));
            }
        }
        return obj("consents", consents);
    }

    /** {type: a channel, value}. */
    private Object updateConsent(Req r) {
        Store.User u = user(r);
        String type = r.field("type");
        if (!Arrays.asList(CHANNELS).contains(type)) {
            throw new StubServer.Fail(StubServer.Reply.json(400, obj("detail", "Unknown channel " + type)));
        }
        u.consents.put(type, r.json().get("value").getAsBoolean());
        return consents(u);
    }
}
