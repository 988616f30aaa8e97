/*
 * STAND-IN for the backends of the app's oldest screens: the first Smaug client's routes
 * (com.norravia.smaug.api.contract) where they differ from the later Smaug routes, and the market
 * API under /iphone (util.Rest). Answered from the stand-in's one Store, so what the oldest
 * screens post is found by the later ones too. Not the real services.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer.Req;
import backend.Store.Cat;
import backend.Store.Conv;
import backend.Store.Item;
import backend.Store.Loc;
import backend.Store.User;

import static backend.StubServer.arr;
import static backend.StubServer.obj;
import static backend.StubServer.smaugError;

final class OldRoutes {

    private static final String MARKET = "/iphone";

    private final Store s;
    private final SmaugRoutes smaug;

    OldRoutes(Store store) {
        this.s = store;
        this.smaug = new SmaugRoutes(store);
    }

    /** Registered before the later Smaug routes: where a path is shared, the first client's form is read here first. */
    void register(StubServer server) {
        // the first Smaug client
        server.on("GET /users/challenge", this::challenge);
        server.on("GET /users/login", this::login);
        // by user id for the later clients, by username for the first one
        server.on("GET /users/{userId}/items", r -> s.userById(r.var("userId")) != null ? smaug.userItems(r)
                : ads(s.userItems(named(r.var("userId")), false), r, named(r.var("userId"))));
        server.on("GET /users/{userId}/favorites", r -> s.userById(r.var("userId")) != null ? smaug.favorites(r) : favorites(named(r.var("userId")), r));
        server.on("GET /messages", this::messages);
        server.on("POST /messages/{messageId}/markRead", r -> read(r, false));
        server.on("POST /messages/{messageId}/delete", r -> read(r, true));
        server.on("POST /favorites/{itemId}", r -> favorite(r, true));
        server.on("POST /favorites/{itemId}/delete", r -> favorite(r, false));
        server.on("GET /items", this::search);
        server.on("POST /items", this::post);
        server.on("POST /images", this::image);
        server.on("GET /locations/gps", r -> s.chain(s.nearestCity(Double.parseDouble(r.q("latitude")), Double.parseDouble(r.q("longitude")))));
        server.on("GET /countries/{country}/categories/{categoryId}/filters", r -> fields(r, true));
        server.on("GET /countries/{country}/categories/{categoryId}/optionals", r -> fields(r, false));
        server.on("GET /states/{stateId}/cities", r -> {
            Loc state = s.loc(r.var("stateId"));
            if (state == null || !"state".equals(state.type)) {
                throw smaugError(404, "stateId", "Unknown state");
            }
            List<JsonElement> out = new ArrayList<>();
            state.children.forEach(c -> out.add(obj("id", c.id, "name", c.name, "url", c.url, "coordinates", s.coords(c.lat, c.lng))));
            return arr(out);
        });
        // the market API: answers wrapped in {response}, errors as {message}
        server.on("POST " + MARKET + "/user", this::registerUser);
        server.on("GET " + MARKET + "/user/{userId}/settings", r -> settings(account(r)));
        server.on("PUT " + MARKET + "/user/{userId}/settings", r -> {
            JsonObject set = settings(account(r));
            params(r).forEach((k, v) -> set.addProperty(k, "1".equals(v)));
            return null;
        });
        server.on("PUT " + MARKET + "/user/{userId}/password", r -> {
            account(r).password = params(r).get("password").toLowerCase();
            return null;
        });
        server.on("PUT " + MARKET + "/user/{userId}", r -> {
            User u = account(r);
            String email = params(r).get("email");
            if (email == null || !email.contains("@") || (s.userByEmail(email) != null && s.userByEmail(email) != u)) {
                throw market(400, "This e-mail can't be used");
            }
            u.email = email;
            return null;
        });
        server.on("POST " + MARKET + "/user/{userId}/device/android/gcm/link", r -> {
            settings(account(r)).addProperty("push", true);
            return obj("response", "linked");
        });
        server.on("POST " + MARKET + "/user/{userId}/device/android/unlink", r -> {
            settings(account(r)).addProperty("push", false);
            return obj("response", "unlinked");
        });
        server.on("DELETE " + MARKET + "/item/{itemId}", r -> {
            Item i = s.item(r.var("itemId"));
            if (i == null) {
                throw market(404, "Unknown item");
            }
            i.status = "deleted";
            return null;
        });
        server.on("GET " + MARKET + "/item/{itemId}/comments", r -> obj("response", arr(s.comments.getOrDefault(Long.valueOf(r.var("itemId")), new ArrayList<>()))));
        server.on("POST " + MARKET + "/item/{itemId}/comments", this::comment);
    }

    // ---------------------------------------------------------------- accounts

    /** A user by e-mail, or by the username the oldest screens register with. */
    private User named(String name) {
        User u = s.userByEmail(name);
        for (User o : s.users.values()) {
            if (u == null && o.fullName != null && o.fullName.equalsIgnoreCase(name)) {
                u = o;
            }
        }
        if (u == null) {
            throw smaugError(404, "email", "Unknown user");
        }
        return u;
    }

    private Object challenge(Req r) {
        User u = named(r.q("u"));
        String challenge = Store.newKey();
        s.challenges.put(challenge, u.email);
        return obj("challenge", challenge);
    }

    /** c is the username, h the SHA-512 of the password's MD5 and an open challenge, as hex numbers (no leading zeros). */
    private Object login(Req r) {
        User u = named(r.q("c"));
        String h = r.q("h") == null ? "" : r.q("h").replaceFirst("^0+", "");
        for (Map.Entry<String, String> c : new ArrayList<>(s.challenges.entrySet())) {
            if (c.getValue().equals(u.email) && u.password != null
                    && hex(Store.hash(hex(u.password) + c.getKey(), "SHA-512")).equalsIgnoreCase(h)) {
                s.challenges.remove(c.getKey());
                JsonObject o = s.userJson(u, true);
                o.addProperty("token", s.token(u));
                return o;
            }
        }
        throw smaugError(401, "password", "Wrong username or password");
    }

    private static String hex(String digest) {
        return new BigInteger(digest, 16).toString(16);
    }

    private User byToken(Req r) {
        User u = s.userByToken(r.q("token"));
        if (u == null) {
            throw smaugError(401, "token", "Sign in first");
        }
        return u;
    }

    /** POST /user: username, e-mail, plain password and country id. */
    private Object registerUser(Req r) {
        Map<String, String> p = params(r);
        String name = p.get("username"), email = p.get("email"), password = p.get("password");
        if (name == null || !name.matches("\\w{4,20}") || email == null || !email.contains("@") || password == null || password.isEmpty()) {
            throw market(400, "Username must be 4 to 20 letters or digits; e-mail and password are required");
        }
        if (s.userByEmail(email) != null || s.users.values().stream().anyMatch(o -> name.equalsIgnoreCase(o.fullName))) {
            throw market(409, "This username or e-mail is already used");
        }
        User u = smaug.newUser(email, name, p.get("countryId"));
        u.password = Store.md5(password);
        return obj("response", obj("id", String.valueOf(u.id)));
    }

    private User account(Req r) {
        User u = s.userById(r.var("userId"));
        if (u == null) {
            throw market(404, "Unknown user");
        }
        return u;
    }

    private JsonObject settings(User u) {
        JsonObject set = s.settings.computeIfAbsent(u.id, k -> obj("newsletter", false, "advice", false, "refresh", false));
        set.addProperty("email", u.email);
        return set;
    }

    // ---------------------------------------------------------------- items

    /**
     * The first client's search names (sortBy/sortOrder, latitude/longitude) in the later ones' form (s.*, f.point, s.distance);
     * a distance around a city takes in the cities of its country within that many km of it (f.city).
     */
    private Object search(Req r) {
        Loc city = s.loc(r.q("location"));
        if (r.q("distance") != null && city != null && "city".equals(city.type)) {
            List<String> near = new ArrayList<>();
            for (Loc c : s.cities()) {
                if (c.country() == city.country() && Store.km(city.lat, city.lng, c.lat, c.lng) <= Double.parseDouble(r.q("distance"))) {
                    near.add(String.valueOf(c.id));
                }
            }
            r.query.put("location", String.valueOf(city.country().id));
            r.query.put("f.city", String.join(" OR ", near));
        }
        if (r.q("sortBy") != null) {
            r.query.put("s." + r.q("sortBy"), r.q("sortOrder"));
        }
        if (r.q("latitude") != null && r.q("longitude") != null) {
            // around a point: the nearest first
            r.query.put("f.point", r.q("latitude") + "," + r.q("longitude"));
            r.query.put("s.distance", "asc");
        }
        return smaug.search(r);
    }

    /** The first client's form (categoryId, location by name) in the later posting form. */
    private Object post(Req r) {
        if (r.form.containsKey("categoryId")) {
            r.form.put("category.id", r.form.get("categoryId"));
            for (Loc city : s.cities()) {
                if (city.name.equalsIgnoreCase(r.form.get("location"))) {
                    r.form.put("location", String.valueOf(city.id));
                }
            }
        }
        return smaug.postItem(r);
    }

    private Object image(Req r) {
        Object[] part = r.part("image");
        if (part == null) {
            throw smaugError(400, "image", "No image part");
        }
        long id = s.nextImage++;
        s.images.put(id, (byte[]) part[0]);
        s.imageTypes.put(id, (String) part[1]);
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(id));
        return ids;
    }

    private Object favorites(User u, Req r) {
        List<Item> favs = new ArrayList<>();
        u.favorites.forEach(id -> favs.add(0, s.items.get(id)));
        favs.removeIf(i -> i == null || !s.visible(i));
        return ads(favs, r, u);
    }

    /** A page of a user's ads; their status as the first client's Status object reads it. */
    private JsonObject ads(List<Item> items, Req r, User u) {
        JsonObject page = s.page(items, r.qi("offset", 0), r.qi("pageSize", 40), u, null, false);
        for (JsonElement e : page.getAsJsonArray("data")) {
            Item i = s.items.get(e.getAsJsonObject().get("id").getAsLong());
            e.getAsJsonObject().add("status", obj("status", i.status, "open", s.visible(i), "visible", s.visible(i)));
        }
        return page;
    }

    private Object favorite(Req r, boolean add) {
        User u = byToken(r);
        Item i = s.item(r.var("itemId"));
        if (i == null) {
            throw smaugError(404, "itemId", "Unknown item");
        }
        if (add) {
            u.favorites.add(i.id);
        } else {
            u.favorites.remove(i.id);
        }
        return null;
    }

    /** A subcategory's optionals: as f.* search filters (name, label, values {id, label}), or as posting optionals (name, label, value). */
    private Object fields(Req r, boolean asFilters) {
        Cat cat = s.cat(r.var("categoryId"));
        if (cat == null) {
            throw smaugError(404, "categoryId", "Unknown category");
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement fe : cat.fields) {
            JsonObject f = fe.getAsJsonObject();
            List<JsonElement> values = new ArrayList<>();
            if (f.has("values")) {
                f.getAsJsonArray("values").forEach(v -> values.add(obj("id", v.getAsJsonObject().get("key"), "label", v.getAsJsonObject().get("value"))));
            }
            out.add(asFilters ? obj("name", "f." + f.get("name").getAsString(), "label", f.get("label"), "type", "text",
                    "values", values.isEmpty() ? null : arr(values)) : obj("name", f.get("name"), "label", f.get("label")));
        }
        return arr(out);
    }

    // ---------------------------------------------------------------- mailbox and comments

    /** The signed-in user's mailbox, a conversation a page (offset counts them): its messages, oldest first, its ad and its other side. */
    private Object messages(Req r) {
        User u = byToken(r);
        List<Conv> convs = new ArrayList<>();
        for (Conv c : s.convs.values()) {
            String side = s.side(c, u.id, null, null);
            if (side != null && !s.deleted(c, side)) {
                convs.add(c);
            }
        }
        Conv c = r.qi("offset", 0) < convs.size() ? convs.get(r.qi("offset", 0)) : null;
        List<JsonElement> msgs = new ArrayList<>();
        JsonArray senders = new JsonArray();
        if (c != null) {
            boolean buyer = "buyer".equals(s.side(c, u.id, null, null));
            c.msgs.forEach(m -> msgs.add(obj("id", m.id, "text", m.text, "date", m.time, "mine", m.fromBuyer == buyer, "sent", true)));
            senders.add(obj("userId", buyer ? String.valueOf(c.item.ownerId) : c.buyerEmail, "mine", false));
        }
        return obj("messages", arr(msgs), "count", msgs.size(), "senders", senders,
                "item", c == null ? null : s.itemJson(c.item, u, false));
    }

    /** Marks the message's conversation read for the user, or drops it from their mailbox. */
    private Object read(Req r, boolean delete) {
        User u = byToken(r);
        for (Conv c : s.convs.values()) {
            String side = s.side(c, u.id, null, null);
            if (side != null && c.msgs.stream().anyMatch(m -> String.valueOf(m.id).equals(r.var("messageId")))) {
                if ("buyer".equals(side)) {
                    c.buyerRead = c.msgs.size();
                    c.buyerDeleted |= delete;
                } else {
                    c.sellerRead = c.msgs.size();
                    c.sellerDeleted |= delete;
                }
                return null;
            }
        }
        throw smaugError(404, "messageId", "Unknown message");
    }

    private Object comment(Req r) {
        Map<String, String> p = params(r);
        if (s.item(r.var("itemId")) == null) {
            throw market(404, "Unknown item");
        }
        if (p.get("message") == null || p.get("message").trim().isEmpty() || p.get("name") == null || p.get("name").isEmpty()) {
            throw market(400, "Name and comment are required");
        }
        s.comments.computeIfAbsent(Long.valueOf(r.var("itemId")), k -> new ArrayList<>()).add(obj("message", p.get("message"),
                "name", p.get("name"), "email", p.get("email"), "date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        return null;
    }

    // ---------------------------------------------------------------- market helpers

    /** The form of a request: Rest sends it as plain text on PUT. */
    private static Map<String, String> params(Req r) {
        Map<String, String> p = new LinkedHashMap<>(r.form);
        if (p.isEmpty() && r.body.length > 0) {
            for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                p.put(StubServer.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : StubServer.decode(pair.substring(eq + 1)));
            }
        }
        return p;
    }

    private static StubServer.Fail market(int status, String message) {
        return new StubServer.Fail(StubServer.Reply.json(status, obj("message", message)));
    }
}
