/*
 * STAND-IN for the app's Jarvis backend (JarvisContract, all under /v1.0): catalog, posting,
 * images, e-mail status, password, professional profiles, wallet and payments. Billing is a
 * stand-in too: purchases create transactions that stay unpaid. Not the real service.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.StubServer.Reply;
import backend.StubServer.Req;
import backend.Store.Cat;
import backend.Store.Item;
import backend.Store.Loc;
import backend.Store.User;

import static backend.StubServer.arr;
import static backend.StubServer.jarvisError;
import static backend.StubServer.obj;

final class JarvisRoutes {

    /** Keys of a PostingBody (PostingBodySerializer) that are not category optionals. */
    private static final Set<String> POSTING_KEYS = new HashSet<>(Arrays.asList("appId", "price", "currency_type",
            "latitude", "longitude", "userId", "title", "parentCategoryId", "categoryId", "images", "pushId",
            "advertisingId", "deviceInstallationId", "advertisingOptOut", "urbanAirshipId"));

    private final Store s;

    JarvisRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        String v = "/v1.0";
        server.on("GET /images/{imageId}", this::image);
        server.on("GET /checkout/{transactionId}", r -> new Reply(200, "text/html; charset=utf-8",
                ("<html><body><h3>Payments are not available (billing stand-in).</h3><p>Transaction "
                        + r.var("transactionId") + " stays unpaid.</p><a href=\"http://localhost/?transactionId=" + r.var("transactionId")
                        + "\">Back to the app</a></body></html>").getBytes(StandardCharsets.UTF_8)));
        // users
        server.on("POST " + v + "/users/password", this::changePassword);
        server.on("POST " + v + "/users/images", r -> obj("url", s.imageUrl(upload(r))));
        server.on("GET " + v + "/users/facebook/{userId1}/{userId2}/commonFriends", r -> new JsonArray());
        server.on("GET " + v + "/users/professional/{shopName}/available", r ->
                shopOwner(r.var("shopName")) == null ? null : fail(409, "shopName", "This shop name is taken"));
        server.on("GET " + v + "/users/{email}/status", this::emailStatus);
        server.on("POST " + v + "/users/{userId}/google", r -> {
            own(r).googleId = Store.md5(String.valueOf(r.field("token"))).substring(0, 16);
            return "linked";
        });
        server.on("POST " + v + "/users/{userId}/facebook", this::associateFacebook);
        server.on("PUT " + v + "/users/{userId}/facebook/{facebookId}/friends", r -> new JsonArray());
        server.on("GET " + v + "/users/{userId}/wallet", r -> wallet(own(r)));
        server.on("POST " + v + "/users/{userId}/validations/facebook/claim", this::claimReward);
        server.on("GET " + v + "/users/{userId}/bundles", r -> {
            own(r);
            return obj("bundles", new JsonArray());
        });
        server.on("GET " + v + "/users/{userId}/billing", r -> {
            User u = own(r);
            JsonObject b = u.billing == null ? new JsonObject() : u.billing.deepCopy();
            return Store.merge(b, obj("userId", u.id, "complete", u.billing != null));
        });
        server.on("POST " + v + "/users/{userId}/billing", this::billing);
        server.on("PUT " + v + "/users/{userId}/billing", this::billing);
        server.on("POST " + v + "/users/{userId}/subscription/{transactionId}", r -> outcome(transaction(r, own(r))));
        server.on("PUT " + v + "/users/{userId}/subscription/{transactionId}/unsubscribe", r -> outcome(transaction(r, own(r))));
        server.on("POST " + v + "/users/{userId}/favorites/link", this::syncFavorites);
        server.on("PUT " + v + "/users/{userId}/professional", this::professional);
        server.on("GET " + v + "/login/limited", r -> {
            User u = s.userById(r.q("userId"));
            if (u == null || (r.token != null && s.userByToken(r.token) != u)) {
                throw jarvisError(401, "token", "Not allowed for this user");
            }
            if (u.limitedToken == null) {
                u.limitedToken = Store.newKey();
                xmpp.ChatAccounts.register(String.valueOf(u.id), u.limitedToken);
            }
            return obj("lt", u.limitedToken);
        });
        // catalog and posting
        server.on("GET " + v + "/countries/{countryId}/configuration", this::catalog);
        server.on("GET " + v + "/autocomplete", this::autocomplete);
        server.on("POST " + v + "/items/images", r -> {
            long id = upload(r);
            return obj("id", String.valueOf(id), "url", "/images/" + id, "thumbnail", s.imageUrl(id));
        });
        server.on("GET " + v + "/items/categorize/{countryUrl}/{title}", this::categorize);
        server.on("POST " + v + "/items", r -> post(r, null));
        server.on("POST " + v + "/items/{itemId}", r -> post(r, r.var("itemId")));
        // payments: configuration and packages from the seed; purchases stay unpaid
        server.on("GET " + v + "/payments/configuration", r -> withCurrency(s.seed.getAsJsonObject("paymentsConfiguration"), country(r.q("countryId")), false));
        server.on("GET " + v + "/payments/packages/countries/{countryId}", r -> priced("packages", country(r.var("countryId")), true));
        server.on("GET " + v + "/packages/coins", r -> priced("coinPackages", country(r.q("countryId")), true));
        server.on("GET " + v + "/payments/bundles", r -> priced("bundles", country(r.q("countryId")), false));
        server.on("POST " + v + "/payments/purchase", r -> purchase(r, "package"));
        server.on("POST " + v + "/payments/purchaseCoins", r -> purchase(r, "coins"));
        server.on("POST " + v + "/payments/purchaseBundle", r -> purchase(r, "bundle"));
        server.on("POST " + v + "/payments/cards", r -> outcome(null));
        server.on("POST " + v + "/payments/items", this::assignTransaction);
        server.on("PUT " + v + "/payments/transaction/{transactionId}/process", r -> outcome(transaction(r, null)));
        server.on("PUT " + v + "/payments/transaction/{transactionId}/processAndCapture", r -> outcome(transaction(r, null)));
        server.on("POST " + v + "/payments/wallet", r -> fail(402, "packageId", "No bundle with this package is available"));
    }

    private static Object fail(int status, String selector, String message) {
        throw jarvisError(status, selector, message);
    }

    /** The user a path names; a token, when sent, must belong to that user. */
    private User own(Req r) {
        User u = s.userById(r.var("userId"));
        if (u == null) {
            throw jarvisError(404, "userId", "Unknown user");
        }
        if (r.token != null && s.userByToken(r.token) != u) {
            throw jarvisError(401, "token", "Not allowed for this user");
        }
        return u;
    }

    private Loc country(String id) {
        Loc c = s.loc(id);
        return c == null ? s.countries.get(0) : c.country();
    }

    // ---------------------------------------------------------------- images

    private long upload(Req r) {
        Object[] part = r.part("image");
        if (part == null) {
            throw jarvisError(400, "image", "No image part");
        }
        long id = s.nextImage++;
        s.images.put(id, (byte[]) part[0]);
        s.imageTypes.put(id, (String) part[1]);
        return id;
    }

    private Object image(Req r) {
        String id = r.var("imageId").replaceAll("\\..*", "");
        byte[] data = id.matches("\\d+") ? s.images.get(Long.valueOf(id)) : null;
        if (data == null) {
            throw jarvisError(404, "imageId", "Unknown image");
        }
        return new Reply(200, s.imageTypes.get(Long.valueOf(id)), data);
    }

    // ---------------------------------------------------------------- users

    private Object emailStatus(Req r) {
        String email = r.var("email");
        User u = s.userByEmail(email);
        boolean posted = false;
        for (Item i : s.items.values()) {
            posted |= i.ownerId == null && email.equalsIgnoreCase(i.contactEmail);
        }
        String loginType = u == null ? null : u.password != null ? "email" : u.facebookId != null ? "facebook" : "google";
        return obj("loginType", loginType, "emailForPostingStatus", u != null ? "registered" : posted ? "anonymous" : "new");
    }

    /** ChangePasswordBody (userId, old and new password as MD5); the token names the user otherwise. */
    private Object changePassword(Req r) {
        User u = s.userById(r.field("userId"));
        if (u == null) {
            u = s.userByToken(r.token);
        }
        if (u == null || (r.token != null && s.userByToken(r.token) != u)) {
            throw jarvisError(401, "userId", "Log in first");
        }
        String old = r.field("oldPassword") != null ? r.field("oldPassword") : r.field("currentPassword");
        String next = r.field("newPassword");
        if (u.password != null && (old == null || !old.equalsIgnoreCase(u.password))) {
            throw jarvisError(401, "oldPassword", "The current password is wrong");
        }
        if (next == null || next.isEmpty()) {
            throw jarvisError(400, "newPassword", "Enter a new password");
        }
        u.password = next.toLowerCase(Locale.ROOT);
        return null;
    }

    private Object associateFacebook(Req r) {
        User u = own(r);
        String facebookId = r.field("facebookId");
        User other = s.userByFacebook(facebookId);
        if (facebookId == null || (other != null && other != u)) {
            throw jarvisError(409, "facebookId", "This Facebook account belongs to another user");
        }
        u.facebookId = facebookId;
        return "linked";
    }

    /** A one-time coin reward for a user whose account is linked to Facebook. */
    private Object claimReward(Req r) {
        User u = own(r);
        if (u.facebookId == null) {
            throw jarvisError(400, "facebookId", "Link your Facebook account first");
        }
        if (u.rewardClaimed) {
            throw jarvisError(409, "reward", "The reward was already claimed");
        }
        u.rewardClaimed = true;
        u.rewardCoins += s.seed.get("facebookRewardCoins").getAsInt();
        return "claimed";
    }

    /** Coins come from rewards only: purchases stay unpaid, so none are bought. */
    private JsonObject wallet(User u) {
        JsonArray efforts = new JsonArray();
        efforts.add(obj("action", "facebookValidation", "description", "Link your Facebook account",
                "quantity", s.seed.get("facebookRewardCoins").getAsInt(), "won", u.rewardClaimed));
        return obj("coins", obj("total", u.rewardCoins, "details", obj("rewards", u.rewardCoins, "purchase", 0)),
                "status", "active", "efforts", efforts, "walletStarted", true);
    }

    private Object billing(Req r) {
        User u = own(r);
        u.billing = r.json();
        return obj("result", "SAVED", "success", true, "cancelled", false);
    }

    private Object syncFavorites(Req r) {
        User u = own(r);
        JsonElement ids = r.json().get("favoriteIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (s.item(id.getAsString()) != null) {
                    u.favorites.add(id.getAsLong());
                }
            }
        }
        return null;
    }

    private User shopOwner(String shopName) {
        for (User u : s.users.values()) {
            if (u.professional != null && u.professional.has("shopName")
                    && u.professional.get("shopName").getAsString().equalsIgnoreCase(shopName)) {
                return u;
            }
        }
        return null;
    }

    private Object professional(Req r) {
        User u = own(r);
        JsonObject profile = r.json();
        String shop = profile.has("shopName") && !profile.get("shopName").isJsonNull() ? profile.get("shopName").getAsString() : null;
        User owner = shop == null ? null : shopOwner(shop);
        if (owner != null && owner != u) {
            throw jarvisError(409, "shopName", "This shop name is taken");
        }
        u.professional = profile;
        return null;
    }

    // ---------------------------------------------------------------- catalog and posting

    /** The country configuration as CatalogDeserializer reads it: categories, currencies, services. */
    private Object catalog(Req r) {
        Loc country = country(r.var("countryId"));
        List<JsonElement> cats = new ArrayList<>();
        for (Cat c : s.categories) {
            List<JsonElement> subs = new ArrayList<>();
            for (Cat sub : c.children) {
                subs.add(obj("id", sub.id, "name", sub.name, "translatedName", sub.name, "categoryId", c.id, "fields", catalogFields(sub.fields)));
            }
            cats.add(obj("id", c.id, "name", c.name, "translatedName", c.name, "icon", obj("android", s.server.baseUrl() + "/icons/" + c.slug + ".png"),
                    "subcategories", arr(subs)));
        }
        JsonObject cur = s.currency(country);
        JsonArray services = new JsonArray();
        services.add(obj("name", "api", "uri", s.server.smaugBaseUrl()));
        services.add(obj("name", "api-v2", "uri", s.server.jarvisBaseUrl()));
        services.add(obj("name", "images", "uri", s.server.baseUrl()));
        services.add(obj("name", "chat", "hostname", "127.0.0.1", "domain", "localhost"));
        JsonArray currencies = new JsonArray();
        currencies.add(obj("id", cur.get("id").getAsLong(), "symbol", cur.get("symbol").getAsString()));
        return obj("categories", arr(cats), "currencies", currencies, "services", services);
    }

    private static JsonArray catalogFields(JsonArray fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            renameLabels(f);
            if (f.has("values")) {
                for (JsonElement v : f.getAsJsonArray("values")) {
                    if (v.getAsJsonObject().has("subfield")) {
                        renameLabels(v.getAsJsonObject().getAsJsonObject("subfield"));
                    }
                }
            }
            out.add(f);
        }
        return out;
    }

    private static void renameLabels(JsonObject f) {
        f.add("translatedName", f.remove("label"));
    }

    private Object autocomplete(Req r) {
        String term = r.q("search") == null ? "" : r.q("search").toLowerCase(Locale.ROOT);
        Loc place = s.loc(r.q("location"));
        Map<String, Boolean> found = new LinkedHashMap<>();
        for (Item i : s.items.values()) {
            String t = i.title.toLowerCase(Locale.ROOT);
            if (s.visible(i) && (place == null || i.city.within(place)) && (t.startsWith(term) || t.contains(" " + term))) {
                found.put(t, true);
            }
        }
        for (Cat c : s.catById.values()) {
            if (c.name.toLowerCase(Locale.ROOT).startsWith(term)) {
                found.put(c.name.toLowerCase(Locale.ROOT), true);
            }
        }
        List<JsonElement> docs = new ArrayList<>();
        found.keySet().stream().limit(10).forEach(sug -> docs.add(obj("sug", sug, "isLastSearch", false)));
        return obj("response", obj("docs", arr(docs)));
    }

    /** The subcategory whose names, field values and ads share the most words with the title. */
    private Object categorize(Req r) {
        Loc country = s.countryOf(r.var("countryUrl"));
        Set<String> words = new HashSet<>();
        for (String w : r.var("title").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (w.length() >= 3) {
                words.add(w);
            }
        }
        Cat best = null;
        int bestScore = 0;
        for (Cat c : s.catById.values()) {
            if (c.parent == null) {
                continue;
            }
            StringBuilder text = new StringBuilder(c.name + " " + c.parent.name + " " + c.fields);
            for (Item i : s.items.values()) {
                if (i.cat == c && s.visible(i) && (country == null || i.city.country() == country)) {
                    text.append(' ').append(i.title);
                }
            }
            String all = text.toString().toLowerCase(Locale.ROOT);
            int score = 0;
            for (String w : words) {
                score += all.contains(w) ? 1 : 0;
            }
            if (score > bestScore) {
                best = c;
                bestScore = score;
            }
        }
        if (best == null) {
            throw jarvisError(404, "title", "No category found for this title");
        }
        return obj("categoryId", best.parent.id, "subcategoryId", best.id);
    }

    /** POST /v1.0/items (new) or /v1.0/items/{id} (edit) with a PostingBody. */
    private Object post(Req r, String itemId) {
        JsonObject b = r.json();
        User u = s.userByToken(r.token);
        if (u == null) {
            u = s.userById(str(b, "userId"));
        }
        Item i = itemId == null ? null : s.item(itemId);
        if (itemId != null && i == null) {
            throw jarvisError(404, "itemId", "Unknown item");
        }
        if (itemId != null && (u == null || !Long.valueOf(u.id).equals(i.ownerId))) {
            throw jarvisError(401, "itemId", "You cannot edit this item");
        }
        if (u == null) {
            throw jarvisError(401, "userId", "Log in to post");
        }
        List<JsonElement> errors = new ArrayList<>();
        String title = str(b, "title");
        Cat cat = s.cat(str(b, "categoryId"));
        if (title == null || title.trim().length() < 3) {
            errors.add(obj("selector", "title", "message", "The title needs at least 3 characters"));
        }
        if (cat == null || cat.parent == null || (str(b, "parentCategoryId") != null && !String.valueOf(cat.parent.id).equals(str(b, "parentCategoryId")))) {
            errors.add(obj("selector", "categoryId", "message", "Choose a subcategory", "categoryId", str(b, "categoryId"), "parentCategoryId", str(b, "parentCategoryId")));
            cat = null;
        }
        if (cat != null) {
            for (JsonElement fe : cat.fields) {
                String name = fe.getAsJsonObject().get("name").getAsString();
                if (fe.getAsJsonObject().get("mandatory").getAsBoolean() && str(b, name) == null) {
                    errors.add(obj("selector", name, "message", fe.getAsJsonObject().get("label").getAsString() + " is required"));
                }
            }
        }
        if (!errors.isEmpty()) {
            throw new StubServer.Fail(Reply.json(400, obj("errors", arr(errors), "status", 400)));
        }
        double lat = b.has("latitude") ? b.get("latitude").getAsDouble() : 0, lng = b.has("longitude") ? b.get("longitude").getAsDouble() : 0;
        if (lat == 0 && lng == 0 && u.location != null && s.loc(u.location) != null) {
            lat = s.loc(u.location).lat;
            lng = s.loc(u.location).lng;
        }
        if (itemId == null) {
            i = s.newItem(u);
        }
        i.title = title.trim();
        i.cat = cat;
        i.lat = lat;
        i.lng = lng;
        i.city = s.nearestCity(lat, lng);
        i.hood = null;
        long price = b.has("price") ? b.get("price").getAsLong() : 0;
        i.price = price > 0 ? (double) price : null;
        i.priceType = price > 0 ? "FIXED" : "FREE";
        i.images.clear();
        if (b.has("images") && b.get("images").isJsonArray()) {
            for (JsonElement img : b.getAsJsonArray("images")) {
                String id = img.isJsonObject() ? str(img.getAsJsonObject(), "id") : img.getAsString();
                if (id != null && id.matches("\\d+") && s.images.containsKey(Long.valueOf(id))) {
                    i.images.add(Long.valueOf(id));
                }
            }
        }
        i.optionals.clear();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!POSTING_KEYS.contains(e.getKey()) && e.getValue().isJsonPrimitive() && s.field(cat, e.getKey()) != null) {
                i.optionals.put(e.getKey(), e.getValue().getAsString());
            }
        }
        i.status = "ready";
        i.updated = System.currentTimeMillis();
        return obj("id", i.id, "categoryId", cat.id, "parentCategoryId", cat.parent.id);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().isEmpty()) ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- payments (stand-in: never paid)

    /** Seed entries with the country's currency filled in. */
    private JsonArray priced(String key, Loc country, boolean inConfig) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray(key)) {
            out.add(withCurrency(e.getAsJsonObject(), country, inConfig));
        }
        return out;
    }

    private JsonObject withCurrency(JsonObject seedEntry, Loc country, boolean inConfig) {
        JsonObject o = seedEntry.deepCopy();
        JsonObject cur = s.currency(country);
        JsonObject c = obj("currencyCode", cur.get("code").getAsString(), "preCurrency", cur.get("pre").getAsString(),
                "postCurrency", cur.get("post").getAsString());
        if (inConfig) {
            Store.merge(o.getAsJsonObject("config"), c);
        } else if (o.has("packages")) {
            o.add("currency", c);
        } else {
            Store.merge(o, c);
        }
        return o;
    }

    /** Purchase requests create a transaction that stays PENDING: the checkout page cannot pay. */
    private Object purchase(Req r, String kind) {
        JsonObject body = r.json();
        long id = s.nextTransaction++;
        User u = s.userByToken(r.token);
        JsonObject t = obj("id", id, "kind", kind, "status", "PENDING", "paid", false, "request", body, "createdAt", System.currentTimeMillis(),
                "userId", u != null ? String.valueOf(u.id) : str(body, "userId"));
        s.transactions.put(id, t);
        return obj("transactionId", id, "url", s.server.baseUrl() + "/checkout/" + id);
    }

    private JsonObject transaction(Req r, User owner) {
        JsonObject t = s.transactions.get(r.ql("transactionId") != null ? r.ql("transactionId") : Long.valueOf(r.var("transactionId")));
        if (t == null || (owner != null && !String.valueOf(owner.id).equals(str(t, "userId")))) {
            throw jarvisError(404, "transactionId", "Unknown transaction");
        }
        return t;
    }

    private Object assignTransaction(Req r) {
        JsonObject t = transaction(r, null);
        if (s.item(r.q("id")) == null) {
            throw jarvisError(404, "id", "Unknown item");
        }
        t.addProperty("itemId", r.q("id"));
        return outcome(t);
    }

    /** The billing stand-in's only answer: not paid. */
    private static JsonObject outcome(JsonObject transaction) {
        return obj("result", "PENDING", "success", false, "cancelled", false,
                "transactionId", transaction == null ? null : transaction.get("id"));
    }
}
