/*
 * STAND-IN for the app's two HTTP backends (Smaug and Jarvis): the in-memory state of the
 * stand-in server. Categories, locations, packages and toggles come from seed.json; users, items,
 * images, favourites, conversations and transactions start empty and come from requests.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.StubServer.arr;
import static backend.StubServer.obj;

final class Store {

    // ---------------------------------------------------------------- entities

    static final class Loc {
        int id;
        String name, url, type, abbreviation;
        double lat, lng;
        boolean top;
        Loc parent;
        JsonObject seed;
        final List<Loc> children = new ArrayList<>();

        Loc country() {
            return parent == null ? this : parent.country();
        }

        boolean within(Loc other) {
            return this == other || (parent != null && parent.within(other));
        }
    }

    static final class Cat {
        int id;
        String name, slug;
        Cat parent;
        JsonArray fields = new JsonArray();
        final List<Cat> children = new ArrayList<>();
    }

    static final class User {
        long id;
        String email, fullName, password, facebookId, googleId, address, location, image;
        String confirmHash, limitedToken;
        double lat, lng;
        boolean emailValidated, rewardClaimed;
        int rewardCoins;
        JsonObject professional, billing;
        JsonArray billingData;
        final Set<Long> favorites = new LinkedHashSet<>();
        /** The later account screens' settings: pushes, phone sharing, consents by channel; deactivated accounts. */
        boolean marketingPush = true, clmPush = true, sharePhone = true, deactivated;
        /** The phone a user of the later phone login logs in with. */
        String phone;
        final Map<String, Boolean> consents = new LinkedHashMap<>();
        /** The KYC state (null until documents are sent, then pending) and the pictures sent for it. */
        String kycStatus;
        final List<Long> kycImages = new ArrayList<>();
    }

    static final class Item {
        long id;
        Long ownerId;
        String title, description = "", priceType, contactName, contactEmail, phone, securityKey, status = "ready", statusReason;
        Double price;
        Cat cat;
        Loc city, hood;
        double lat, lng;
        long created, updated;
        boolean featured, sold;
        final List<Long> images = new ArrayList<>();
        final Map<String, String> optionals = new LinkedHashMap<>();
    }

    static final class Conv {
        long id;
        Item item;
        Long buyerId;
        String buyerEmail, buyerName, buyerPhone, buyerHash, sellerHash;
        int buyerRead, sellerRead;
        boolean buyerDeleted, sellerDeleted;
        final List<Msg> msgs = new ArrayList<>();
    }

    static final class Msg {
        long id, time;
        boolean fromBuyer;
        String text, phone;
    }

    // ---------------------------------------------------------------- state

    final StubServer server;
    final JsonObject seed;
    final List<Loc> countries = new ArrayList<>();
    final Map<Integer, Loc> locById = new HashMap<>();
    final Map<String, Loc> locByUrl = new HashMap<>();
    final List<Cat> categories = new ArrayList<>();
    final Map<Integer, Cat> catById = new HashMap<>();

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> challenges = new HashMap<>();
    /** The codes the later screens sent, by phone number or e-mail address (the SMS and mail stand-ins print each). */
    final Map<String, String> sentCodes = new HashMap<>();
    final Map<Long, Item> items = new LinkedHashMap<>();
    final Map<Long, byte[]> images = new HashMap<>();
    final Map<Long, String> imageTypes = new HashMap<>();
    final Map<Long, Conv> convs = new LinkedHashMap<>();
    final Map<Long, JsonObject> transactions = new LinkedHashMap<>();
    /** The oldest screens' market API: comments by item, account settings by user. */
    final Map<Long, List<JsonObject>> comments = new HashMap<>();
    final Map<Long, JsonObject> settings = new HashMap<>();
    /** The later screens' notification centre: when each user last saw their notifications. */
    final Map<Long, Long> notificationsSeen = new HashMap<>();
    /** The later screens' reviews of users (seller_id, buyer_id, ad_id, rating, tags, feedback, date). */
    final List<JsonObject> reviews = new ArrayList<>();
    /** The test drives asked for in the later chat, as booked (ad, seller, buyer, day, time, place, contact, state). */
    final List<JsonObject> meetings = new ArrayList<>();
    /** Who each user follows (the later screens' network). */
    final Map<Long, Set<Long>> following = new HashMap<>();
    /** The dynamic forms sent (e.g. real-estate enquiries): the form's action, the user and the values. */
    final List<JsonObject> formsSent = new ArrayList<>();
    long nextUser = 100, nextItem = 1000, nextImage = 1, nextConv = 1, nextMsg = 1, nextTransaction = 1;

    Store(StubServer server) {
        this.server = server;
        this.seed = loadSeed();
        for (JsonElement c : seed.getAsJsonArray("countries")) {
            countries.add(addLoc(c.getAsJsonObject(), "country", null));
        }
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            categories.add(addCat(c.getAsJsonObject(), null));
        }
    }

    private static JsonObject loadSeed() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            if (in != null) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: seed.json not found", e);
        }
    }

    private Loc addLoc(JsonObject o, String type, Loc parent) {
        Loc l = new Loc();
        l.id = o.get("id").getAsInt();
        l.name = o.get("name").getAsString();
        l.url = o.has("url") ? o.get("url").getAsString() : slug(l.name) + "." + parent.url;
        l.abbreviation = o.has("abbreviation") ? o.get("abbreviation").getAsString() : null;
        l.type = type;
        l.parent = parent;
        l.seed = o;
        l.top = o.has("top") && o.get("top").getAsBoolean();
        if (o.has("lat")) {
            l.lat = o.get("lat").getAsDouble();
            l.lng = o.get("lng").getAsDouble();
        }
        locById.put(l.id, l);
        locByUrl.put(l.url.toLowerCase(Locale.ROOT), l);
        String childKey = "country".equals(type) ? "states" : "state".equals(type) ? "cities" : "neighbourhoods";
        String childType = "country".equals(type) ? "state" : "state".equals(type) ? "city" : "neighborhood";
        if (o.has(childKey)) {
            for (JsonElement c : o.getAsJsonArray(childKey)) {
                l.children.add(addLoc(c.getAsJsonObject(), childType, l));
            }
        }
        if ("state".equals(type) && !l.children.isEmpty()) {
            // a state sits at the mean of its cities
            for (Loc c : l.children) {
                l.lat += c.lat / l.children.size();
                l.lng += c.lng / l.children.size();
            }
        }
        if ("neighborhood".equals(type)) {
            l.lat = parent.lat;
            l.lng = parent.lng;
        }
        return l;
    }

    private Cat addCat(JsonObject o, Cat parent) {
        Cat c = new Cat();
        c.id = o.get("id").getAsInt();
        c.name = o.get("name").getAsString();
        c.slug = o.has("slug") ? o.get("slug").getAsString() : slug(c.name);
        c.parent = parent;
        if (o.has("fields")) {
            c.fields = o.getAsJsonArray("fields");
        }
        catById.put(c.id, c);
        if (o.has("children")) {
            for (JsonElement ch : o.getAsJsonArray("children")) {
                c.children.add(addCat(ch.getAsJsonObject(), c));
            }
        }
        return c;
    }

    // ---------------------------------------------------------------- lookups

    /** A location by URL, numeric id or country abbreviation; null when unknown. */
    Loc loc(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        Loc l = locByUrl.get(key.toLowerCase(Locale.ROOT));
        if (l == null && key.matches("\\d+")) {
            l = locById.get(Integer.valueOf(key));
        }
        if (l == null) {
            for (Loc c : countries) {
                if (c.abbreviation.equalsIgnoreCase(key)) {
                    l = c;
                }
            }
        }
        return l;
    }

    Loc countryOf(String key) {
        Loc l = loc(key);
        return l == null ? null : l.country();
    }

    Cat cat(String id) {
        try {
            return id == null ? null : catById.get((int) Double.parseDouble(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    List<Loc> cities() {
        List<Loc> all = new ArrayList<>();
        for (Loc c : countries) {
            for (Loc s : c.children) {
                all.addAll(s.children);
            }
        }
        return all;
    }

    Loc nearestCity(double lat, double lng) {
        return cities().stream().min(Comparator.comparingDouble(c -> km(lat, lng, c.lat, c.lng))).orElse(null);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userById(String id) {
        try {
            return id == null ? null : users.get(Long.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    User userByFacebook(String facebookId) {
        for (User u : users.values()) {
            if (facebookId != null && facebookId.equals(u.facebookId)) {
                return u;
            }
        }
        return null;
    }

    /** The user named by a path value, else the token's user. */
    User user(StubServer.Req req, String pathId) {
        User u = userById(pathId);
        return u != null ? u : userByToken(req.token);
    }

    Item item(String id) {
        try {
            Item i = id == null ? null : items.get(Long.valueOf(id));
            return i == null || "deleted".equals(i.status) ? null : i;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A ready ad, unless its owner's account is deactivated. */
    boolean visible(Item i) {
        User owner = i.ownerId == null ? null : users.get(i.ownerId);
        return "ready".equals(i.status) && (owner == null || !owner.deactivated);
    }

    /** A new ad of the user's, kept: its id, key, owner and the owner's contact. */
    Item newItem(User u) {
        Item i = new Item();
        i.id = nextItem++;
        i.created = System.currentTimeMillis();
        i.securityKey = newKey();
        i.ownerId = u.id;
        i.contactName = publicName(u);
        i.contactEmail = u.email;
        items.put(i.id, i);
        return i;
    }

    static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        return hash(s, "MD5");
    }

    static String hash(String s, String algorithm) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 255));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    String token(User u) {
        String t = newKey();
        tokens.put(t, u.id);
        return t;
    }

    // ---------------------------------------------------------------- locations as JSON

    JsonObject flags(Loc l) {
        Loc country = l.country();
        JsonObject f = country.seed.getAsJsonObject("flags").deepCopy();
        f.addProperty("version", seed.get("locationTreeVersion").getAsString());
        f.addProperty("stateCount", country.children.size());
        if (!"country".equals(l.type)) {
            f.addProperty("latitude", l.lat);
            f.addProperty("longitude", l.lng);
        }
        if ("city".equals(l.type)) {
            f.addProperty("stateUrl", l.parent.url);
            f.addProperty("inCityList", true);
            f.addProperty("isTopCity", l.top);
        }
        return f;
    }

    JsonObject coords(double lat, double lng) {
        return obj("latitude", lat, "longitude", lng);
    }

    /** One location node with the given children. */
    JsonObject locNode(Loc l, JsonArray children) {
        return obj("id", String.valueOf(l.id), "name", l.name, "url", l.url, "type", l.type,
                "abbreviation", l.abbreviation, "flags", flags(l),
                "coordinates", "country".equals(l.type) ? null : coords(l.lat, l.lng), "children", children);
    }

    /** The country with the single path down to l, as Location.getCountry/getState/getCity read it. */
    JsonObject chain(Loc l) {
        JsonObject node = locNode(l, new JsonArray());
        for (Loc p = l.parent; p != null; p = p.parent) {
            JsonArray ch = new JsonArray();
            ch.add(node);
            node = locNode(p, ch);
        }
        if (!"country".equals(l.type)) {
            node.add("coordinates", coords(l.lat, l.lng));
        }
        return node;
    }

    JsonObject tree(Loc l) {
        List<JsonElement> ch = new ArrayList<>();
        for (Loc c : l.children) {
            ch.add(tree(c));
        }
        return locNode(l, arr(ch));
    }

    JsonObject countryJson(Loc c) {
        return obj("id", c.id, "name", c.name, "url", c.url, "abbreviation", c.abbreviation, "flags", flags(c));
    }

    JsonObject stateJson(Loc s) {
        return obj("id", s.id, "name", s.name, "url", s.url, "abbreviation", s.abbreviation, "flags", flags(s));
    }

    // ---------------------------------------------------------------- users and items as JSON

    String publicName(User u) {
        return u.fullName != null && !u.fullName.isEmpty() ? u.fullName : u.email.split("@")[0];
    }

    String imageUrl(long imageId) {
        return server.baseUrl() + "/images/" + imageId;
    }

    JsonObject userJson(User u, boolean self) {
        JsonObject o = obj("id", String.valueOf(u.id), "userId", String.valueOf(u.id), "fullName", u.fullName,
                "publicName", publicName(u), "profileImage", u.image, "facebookId", u.facebookId, "googleId", u.googleId,
                "status", "active", "professional", u.professional, "adsCount", userItems(u, true).size());
        if (self) {
            Loc country = u.location == null ? null : countryOf(u.location);
            o = merge(o, obj("username", publicName(u), "email", u.email, "emailValidated", u.emailValidated,
                    "latitude", u.lat, "longitude", u.lng, "address", u.address, "limitedToken", u.limitedToken,
                    "uploadedProfilePictureUrl", u.image, "countryId", country == null ? null : country.id,
                    "unreadConversationsCount", unreadConversations(u.id, null)));
        }
        return o;
    }

    static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            a.add(e.getKey(), e.getValue());
        }
        return a;
    }

    List<Item> userItems(User u, boolean visibleOnly) {
        List<Item> out = new ArrayList<>();
        for (Item i : items.values()) {
            if (!"deleted".equals(i.status) && (!visibleOnly || visible(i))
                    && (Long.valueOf(u.id).equals(i.ownerId) || (i.ownerId == null && u.email.equalsIgnoreCase(i.contactEmail)))) {
                out.add(i);
            }
        }
        out.sort(Comparator.comparingLong((Item i) -> i.updated).reversed());
        return out;
    }

    JsonObject currency(Loc country) {
        return country.seed.getAsJsonObject("currency");
    }

    String displayPrice(Item i) {
        if ("FREE".equals(i.priceType)) {
            return "Free";
        }
        if (i.price == null) {
            return "";
        }
        JsonObject cur = currency(i.city.country());
        String amount = String.format(Locale.ROOT, "%,d", Math.round(i.price)).replace(',', '.');
        return cur.get("pre").getAsString() + " " + amount + cur.get("post").getAsString();
    }

    JsonObject categoryJson(Cat c, Map<Integer, Integer> counts) {
        List<JsonElement> ch = new ArrayList<>();
        for (Cat s : c.children) {
            ch.add(categoryJson(s, counts));
        }
        return obj("id", c.id, "name", c.name, "trName", c.name, "slug", c.slug,
                "counter", counts == null ? null : counts.getOrDefault(c.id, 0),
                "parentId", c.parent == null ? null : c.parent.id, "parentName", c.parent == null ? null : c.parent.name,
                "children", arr(ch),
                "icons", obj("category", server.baseUrl() + "/icons/" + c.slug + ".png", "home", server.baseUrl() + "/icons/" + c.slug + ".png",
                        "bg", server.baseUrl() + "/icons/" + c.slug + ".png", "pinOn", server.baseUrl() + "/icons/" + c.slug + ".png"));
    }

    /** The label of an optional's value as the seed names it, or the raw value. */
    String optionalLabel(Cat cat, String name, String key) {
        JsonObject f = field(cat, name);
        if (f != null && f.has("values")) {
            for (JsonElement v : f.getAsJsonArray("values")) {
                if (v.getAsJsonObject().get("key").getAsString().equals(key)) {
                    return v.getAsJsonObject().get("value").getAsString();
                }
            }
        }
        return key;
    }

    /** A field of a subcategory by name, looking into nested subfields too. */
    JsonObject field(Cat cat, String name) {
        for (JsonElement e : cat.fields) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("name").getAsString().equals(name)) {
                return f;
            }
            if (f.has("values")) {
                for (JsonElement v : f.getAsJsonArray("values")) {
                    JsonObject sub = v.getAsJsonObject().getAsJsonObject("subfield");
                    if (sub != null && sub.get("name").getAsString().equals(name)) {
                        return sub;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An ad as the app's Item reads it. Only the signed-in lists (AuthenticatedContract, read with
     * StatusDeserializer) carry status, as a bare string: ItemContract reads /items with plain
     * Gson, where a string status would not parse, and the app checks getStatus() for null.
     */
    JsonObject itemJson(Item i, User viewer, boolean withStatus) {
        boolean own = viewer != null && (Long.valueOf(viewer.id).equals(i.ownerId)
                || (i.ownerId == null && viewer.email.equalsIgnoreCase(i.contactEmail)));
        List<JsonElement> imgs = new ArrayList<>();
        for (Long img : i.images) {
            imgs.add(obj("id", String.valueOf(img), "url", imageUrl(img), "thumbnail", imageUrl(img)));
        }
        List<JsonElement> opts = new ArrayList<>();
        for (Map.Entry<String, String> o : i.optionals.entrySet()) {
            JsonObject f = field(i.cat, o.getKey());
            opts.add(obj("name", o.getKey(), "label", f == null ? o.getKey() : f.get("label").getAsString(),
                    "value", optionalLabel(i.cat, o.getKey(), o.getValue()), "key", o.getValue()));
        }
        User owner = i.ownerId == null ? null : users.get(i.ownerId);
        Loc place = i.hood != null ? i.hood : i.city;
        JsonObject cur = currency(i.city.country());
        String firstImage = i.images.isEmpty() ? null : imageUrl(i.images.get(0));
        return obj("id", i.id, "title", i.title, "description", i.description, "slug", "/" + slug(i.title) + "-iid-" + i.id,
                "date", obj("timestamp", i.created), "bumpUpDate", obj("timestamp", i.updated),
                "price", i.price == null && !"FREE".equals(i.priceType) ? null : obj("amount", i.price == null ? 0 : i.price,
                        "displayPrice", displayPrice(i), "preCurrency", cur.get("pre").getAsString(), "postCurrency", cur.get("post").getAsString()),
                "priceType", i.priceType, "priceTypeData", i.priceType == null ? null : obj("type", i.priceType, "displayPriceType", i.priceType),
                "category", categoryJson(i.cat, null), "parentCategoryId", i.cat.parent.id, "simplifiedCategory", i.cat.name,
                "location", chain(place), "displayLocation", (i.hood != null ? i.hood.name + ", " : "") + i.city.name + ", " + i.city.parent.name,
                "neighborhood", i.hood == null ? null : i.hood.name, "coordinates", coords(i.lat, i.lng),
                "status", withStatus ? i.status : null, "statusReason", withStatus ? i.statusReason : null,
                "user", owner == null ? null : userJson(owner, false), "images", arr(imgs),
                "thumbnail", firstImage, "fullImage", firstImage, "mediumImage", firstImage,
                "contactName", i.contactName, "phone", i.phone, "contactEmail", own ? i.contactEmail : null,
                "securityKey", own ? i.securityKey : null, "optionals", arr(opts),
                "isFavorite", viewer != null && viewer.favorites.contains(i.id), "isFeatured", i.featured, "isSold", i.sold,
                "isMonetizable", visible(i), "isBumpable", own && visible(i));
    }

    JsonObject page(List<Item> all, int offset, int pageSize, User viewer, JsonObject metadata, boolean withStatus) {
        List<JsonElement> data = new ArrayList<>();
        for (int k = Math.max(offset, 0); k < all.size() && data.size() < pageSize; k++) {
            data.add(itemJson(all.get(k), viewer, withStatus));
        }
        JsonObject meta = metadata == null ? new JsonObject() : metadata;
        meta.addProperty("total", all.size());
        return obj("data", arr(data), "metadata", meta, "total", all.size());
    }

    // ---------------------------------------------------------------- messaging helpers

    /** "buyer", "seller" or null: the side of a conversation that a user id, e-mail or hash names. */
    String side(Conv c, Long userId, String email, String hash) {
        if (hash != null) {
            return hash.equals(c.buyerHash) ? "buyer" : hash.equals(c.sellerHash) ? "seller" : null;
        }
        if (userId != null) {
            if (userId.equals(c.buyerId)) {
                return "buyer";
            }
            if (userId.equals(c.item.ownerId)) {
                return "seller";
            }
            User u = users.get(userId);
            email = u == null ? null : u.email;
        }
        if (email != null) {
            if (c.buyerId == null && email.equalsIgnoreCase(c.buyerEmail)) {
                return "buyer";
            }
            if (c.item.ownerId == null && email.equalsIgnoreCase(c.item.contactEmail)) {
                return "seller";
            }
        }
        return null;
    }

    int unreadFor(Conv c, String side) {
        int n = 0;
        int read = "buyer".equals(side) ? c.buyerRead : c.sellerRead;
        for (int k = read; k < c.msgs.size(); k++) {
            if (c.msgs.get(k).fromBuyer != "buyer".equals(side)) {
                n++;
            }
        }
        return n;
    }

    int unreadConversations(Long userId, String email) {
        int n = 0;
        for (Conv c : convs.values()) {
            String side = side(c, userId, email, null);
            if (side != null && !deleted(c, side) && unreadFor(c, side) > 0) {
                n++;
            }
        }
        return n;
    }

    boolean deleted(Conv c, String side) {
        return "buyer".equals(side) ? c.buyerDeleted : c.sellerDeleted;
    }

    String sellerName(Conv c) {
        User owner = c.item.ownerId == null ? null : users.get(c.item.ownerId);
        return owner != null ? publicName(owner) : c.item.contactName;
    }

    Msg addMessage(Conv c, boolean fromBuyer, String text, String phone) {
        Msg m = new Msg();
        m.id = nextMsg++;
        m.time = System.currentTimeMillis();
        m.fromBuyer = fromBuyer;
        m.text = text;
        m.phone = phone;
        c.msgs.add(m);
        if (fromBuyer) {
            c.buyerRead = c.msgs.size();
            c.sellerDeleted = false;
        } else {
            c.sellerRead = c.msgs.size();
            c.buyerDeleted = false;
        }
        return m;
    }

    /** A conversation from one side's view, as Conversation reads it. */
    JsonObject convJson(Conv c, String side) {
        Msg last = c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
        boolean buyer = "buyer".equals(side);
        int otherRead = buyer ? c.sellerRead : c.buyerRead;
        return obj("threadId", String.valueOf(c.id), "itemId", c.item.id,
                "messageSender", last == null ? null : last.fromBuyer ? c.buyerName : sellerName(c),
                "messageDate", last == null ? null : last.time / 1000, "messageText", last == null ? null : last.text,
                "read", unreadFor(c, side) == 0, "messagesCount", c.msgs.size(),
                "contactName", buyer ? sellerName(c) : c.buyerName, "myName", buyer ? c.buyerName : sellerName(c),
                "myMail", buyer ? c.buyerEmail : c.item.contactEmail, "otherRead", otherRead >= c.msgs.size(),
                "conversationHash", buyer ? c.buyerHash : c.sellerHash);
    }
}
