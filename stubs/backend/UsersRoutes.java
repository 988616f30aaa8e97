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
import java.util.Random;

final class UsersRoutes {

    private static final String[] CHANNELS = {"email", "sms", "whatsapp", "phone"};

    private final Store s;
    private final SmaugRoutes smaug;
    private final Random random = new Random();

    UsersRoutes(Store store) {
        this.s = store;
        this.smaug = new SmaugRoutes(store);
    }

    void register(StubServer server) {
        server.on("POST /panamera/auth/phone/code", this::sendCode);
        server.on("POST /panamera/auth/phone/login", this::phoneLogin);
        server.on("POST /panamera/auth/email/login", this::emailLogin);
        server.on("POST /panamera/users/{userId}/phone/code", r -> {
            user(r);
            return sendCode(r);
        });
        server.on("POST /panamera/users/{userId}/phone/verify", r -> {
            Store.User u = user(r);
            u.phone = checkCode(r);
            return null;
        });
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
            throw refused(404, "No such user");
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
                throw refused(403, "The current password is wrong");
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
            throw refused(400, "Unknown channel " + type);
        }
        u.consents.put(type, r.json().get("value").getAsBoolean());
        return consents(u);
    }

    private static StubServer.Fail refused(int status, String detail) {
        return new StubServer.Fail(StubServer.Reply.json(status, obj("detail", detail)));
    }

    /** {phone}: a new four-digit code for that phone, sent by the SMS stand-in (printed). */
    private Object sendCode(Req r) {
        String phone = r.field("phone");
        if (phone == null || !phone.matches("\\+?[0-9 ]{6,}")) {
            throw refused(400, "Enter a valid phone number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        s.phoneCodes.put(phone, code);
        System.out.println("[sms stand-in] login code for " + phone + ": " + code);
        return null;
    }

    /** {phone, code}: the phone, when the code is the one last sent to it; a code is used once. */
    private String checkCode(Req r) {
        String phone = r.field("phone");
        String code = r.field("code");
        if (code == null || !code.equals(s.phoneCodes.get(phone))) {
            throw refused(400, "The code is not correct");
        }
        s.phoneCodes.remove(phone);
        return phone;
    }

    /** {phone, code}: the user of that phone, a new one the first time. */
    private Object phoneLogin(Req r) {
        String phone = checkCode(r);
        Store.User u = null;
        for (Store.User each : s.users.values()) {
            if (phone.equals(each.phone)) {
                u = each;
            }
        }
        if (u == null) {
            u = smaug.newUser("", phone, null);
            u.phone = phone;
        }
        return smaug.loggedIn(u);
    }

    /** {email, password}: the user registered with them. */
    private Object emailLogin(Req r) {
        Store.User u = s.userByEmail(r.field("email"));
        String password = r.field("password");
        if (u == null || u.password == null || password == null || !Store.md5(password).equals(u.password)) {
            throw refused(401, "Wrong e-mail or password");
        }
        return smaug.loggedIn(u);
    }
}
