/*
 * STAND-IN for the later backend's account routes (under /panamera/, the later client's base URL):
 * settings, communication consents, logging out everywhere and deactivating, answered from the one
 * Store, so a user of the later screens is the main version's user. Not the real service.
 */
package backend;

import static backend.StubServer.obj;

import backend.StubServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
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
        server.on("POST /panamera/auth/google/login", this::googleLogin);
        server.on("POST /panamera/auth/facebook/login", this::facebookLogin);
        server.on("POST /panamera/users/{userId}/social/facebook", this::linkFacebook);
        server.on("POST /panamera/users/{userId}/social/google", this::linkGoogle);
        server.on("POST /panamera/users/{userId}/phone/code", r -> {
            user(r);
            return sendCode(r);
        });
        server.on("POST /panamera/users/{userId}/phone/verify", r -> {
            Store.User u = user(r);
            String phone = checkCode(r, "phone");
            if (phoneHolder(phone, u) != null) {
                s.sentCodes.put(phone, r.field("code"));
                throw refused(409, "This phone belongs to another account");
            }
            u.phone = phone;
            return null;
        });
        server.on("POST /panamera/users/{userId}/merge", this::mergeAccount);
        server.on("POST /panamera/users/{userId}/email/code", this::sendMailCode);
        server.on("POST /panamera/users/{userId}/email/verify", r -> {
            Store.User u = user(r);
            String email = checkCode(r, "email");
            if (s.userByEmail(email) != null && s.userByEmail(email) != u) {
                throw refused(409, "This e-mail is already registered");
            }
            u.email = email;
            u.emailValidated = true;
            return null;
        });
        server.on("POST /panamera/users/{userId}/kyc/photos", this::kycPhoto);
        server.on("POST /panamera/users/{userId}/kyc", this::submitKyc);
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

    /** A KYC picture (part "image"), kept with the other images. */
    private Object kycPhoto(Req r) {
        user(r);
        Object[] part = r.part("image");
        if (part == null) {
            throw refused(400, "No image part");
        }
        long id = s.nextImage++;
        s.images.put(id, (byte[]) part[0]);
        s.imageTypes.put(id, (String) part[1]);
        return obj("id", String.valueOf(id), "url", s.imageUrl(id));
    }

    /** {kycData: {docs: [{type, mediaInfo: [{mediaId}]}]}}: each picture one uploaded before; the user's KYC is then pending. */
    private Object submitKyc(Req r) {
        Store.User u = user(r);
        List<Long> images = new ArrayList<>();
        for (JsonElement doc : r.json().getAsJsonObject("kycData").getAsJsonArray("docs")) {
            for (JsonElement media : doc.getAsJsonObject().getAsJsonArray("mediaInfo")) {
                String id = media.getAsJsonObject().get("mediaId").getAsString();
                if (!id.matches("\\d+") || !s.images.containsKey(Long.valueOf(id))) {
                    throw refused(400, "Unknown picture " + id);
                }
                images.add(Long.valueOf(id));
            }
        }
        if (images.isEmpty()) {
            throw refused(400, "No documents");
        }
        u.kycImages.clear();
        u.kycImages.addAll(images);
        u.kycStatus = "pending";
        return laterUser(u);
    }

    private JsonObject laterUser(Store.User u) {
        return obj("id", String.valueOf(u.id), "name", s.publicName(u), "kycStatusAd", obj("status", u.kycStatus));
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
        s.sentCodes.put(phone, code);
        System.out.println("[sms stand-in] login code for " + phone + ": " + code);
        return null;
    }

    /** {phone or email, code}: the phone or address, when the code is the one last sent to it; a code is used once. */
    private String checkCode(Req r, String to) {
        String address = r.field(to);
        String code = r.field("code");
        if (code == null || !code.equals(s.sentCodes.get(address))) {
            throw refused(400, "The code is not correct");
        }
        s.sentCodes.remove(address);
        return address;
    }

    /** {email}: a code for that address, sent by the mail stand-in (printed). */
    private Object sendMailCode(Req r) {
        user(r);
        String email = r.field("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refused(400, "Enter a valid e-mail address");
        }
        String code = String.format("%04d", random.nextInt(10000));
        s.sentCodes.put(email, code);
        System.out.println("[mail stand-in] verification code for " + email + ": " + code);
        return null;
    }

    /** {phone, code}: the user of that phone, a new one the first time. */
    private Object phoneLogin(Req r) {
        String phone = checkCode(r, "phone");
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

    /**
     * {token}: a Google ID token, a JWT whose middle part is the account's claims (base64url JSON); Google's check of
     * its signature is not rebuilt. The user the account is linked to, else the one registered with its e-mail, a new
     * one the first time.
     */
    private Object googleLogin(Req r) {
        JsonObject claims = googleClaims(r);
        String email = claims.get("email").getAsString();
        String name = claims.has("name") ? claims.get("name").getAsString() : email;
        Store.User u = null;
        for (Store.User each : s.users.values()) {
            if (email.equals(each.googleId)) {
                u = each;
            }
        }
        if (u == null) {
            u = s.userByEmail(email);
        }
        if (u == null) {
            u = smaug.newUser(email, name, null);
            u.emailValidated = true;
        }
        return smaug.loggedIn(u);
    }

    /**
     * {token}: a Facebook access token; Facebook's check of it (its Graph API) is not rebuilt, the token stands for
     * the account. The user of that account, a new one the first time.
     */
    private Object facebookLogin(Req r) {
        String token = r.field("token");
        if (token == null || token.isEmpty()) {
            throw refused(401, "Facebook login failed");
        }
        Store.User u = s.userByFacebook(token);
        if (u == null) {
            u = smaug.newUser("", "Facebook user", null);
            u.facebookId = token;
        }
        return smaug.loggedIn(u);
    }

    /** {token}: a Google ID token, a JWT whose middle part is the account's claims (base64url JSON), with its e-mail. */
    private static JsonObject googleClaims(Req r) {
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(r.field("token").split("\\.")[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            claims.get("email").getAsString();
            return claims;
        } catch (RuntimeException e) {
            throw refused(401, "Google sign-in failed");
        }
    }

    /** The user other than u whose phone this is, if any. */
    private Store.User phoneHolder(String phone, Store.User u) {
        for (Store.User each : s.users.values()) {
            if (each != u && phone.equals(each.phone)) {
                return each;
            }
        }
        return null;
    }

    /**
     * {phone, code}: the account that holds the phone becomes one with the user's: its ads and favourites are the
     * user's, its sessions end, and the phone is the user's.
     */
    private Object mergeAccount(Req r) {
        Store.User u = user(r);
        String phone = checkCode(r, "phone");
        Store.User other = phoneHolder(phone, u);
        if (other != null) {
            for (Store.Item i : s.items.values()) {
                if (Long.valueOf(other.id).equals(i.ownerId)) {
                    i.ownerId = u.id;
                }
            }
            u.favorites.addAll(other.favorites);
            s.tokens.values().removeIf(id -> id == other.id);
            s.users.remove(other.id);
        }
        u.phone = phone;
        return null;
    }

    /** {token}: the Facebook account the access token stands for becomes the user's, unless another user has it. */
    private Object linkFacebook(Req r) {
        Store.User u = user(r);
        String token = r.field("token");
        Store.User other = s.userByFacebook(token);
        if (token == null || other != null && other != u) {
            throw refused(409, "This Facebook account belongs to another user");
        }
        u.facebookId = token;
        return laterUser(u);
    }

    /** {token}: the Google account the ID token names (its e-mail) becomes the user's. */
    private Object linkGoogle(Req r) {
        Store.User u = user(r);
        u.googleId = googleClaims(r).get("email").getAsString();
        return laterUser(u);
    }
}
