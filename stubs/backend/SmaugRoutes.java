/*
 * STAND-IN for the app's Smaug backend: the routes of SmaugContract, AuthenticatedContract,
 * ItemContract, MessagingContract, DomainContract and SystemContract that the app calls, answered
 * from the stand-in's in-memory Store. Not the real service.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.StubServer.Req;
import backend.Store.Cat;
import backend.Store.Conv;
import backend.Store.Item;
import backend.Store.Loc;
import backend.Store.Msg;
import backend.Store.User;

import static backend.StubServer.arr;
import static backend.StubServer.obj;
import static backend.StubServer.smaugError;

final class SmaugRoutes {

    /** Posting fields that are not category optionals. */
    private static final Set<String> ITEM_KEYS = new HashSet<>(Arrays.asList("category.id", "category.parentId",
            "location", "neighborhood.id", "neighborhood.name", "itemId", "userId", "title", "description", "priceType",
            "priceC", "currency_type", "contactName", "email", "phone", "latitude", "longitude", "images", "pushId",
            "advertisingId", "deviceInstallationId", "advertisingOptOut", "urbanAirshipId", "deviceId", "upsightId",
            "securityKey", "userEmail", "userPhoneNumber", "licensePlate"));

    private final Store s;

    SmaugRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        // users: literal paths first
        server.on("GET /users/challenge", this::challenge);
        server.on("POST /users/login", this::login);
        server.on("POST /users/forgotpassword", this::forgotPassword);
        server.on("POST /users/facebook/register", this::facebookRegister);
        server.on("POST /users/facebook/{facebookId}", this::facebookLogin);
        server.on("POST /users", this::register);
        server.on("POST /users/{userId}/confirm", this::confirm);
        server.on("POST /users/{userId}/edit", this::editUser);
        server.on("GET /users/{userId}/profile", r -> s.userJson(own(r), true));
        server.on("POST /users/{userId}/profile/edit", this::editProfile);
        server.on("GET /users/{userId}/profile/public", this::publicProfile);
        server.on("GET /users/{userId}/items", this::userItems);
        server.on("GET /users/{userId}/favorites", this::favorites);
        server.on("POST /users/{userId}/favorites/{itemId}", r -> favorite(r, true));
        server.on("POST /users/{userId}/favorites/{itemId}/delete", r -> favorite(r, false));
        server.on("POST /devices", r -> new JsonObject());
        // items
        server.on("GET /items/relevant", this::search);
        server.on("GET /items/fields", this::fields);
        server.on("GET /items/postingSession", r -> obj("postingSession", Store.newKey()));
        server.on("GET /items/fields/{field}/{fieldKey}/subfields", this::subfields);
        server.on("GET /items", this::search);
        server.on("POST /items", this::postItem);
        server.on("GET /items/{itemId}", r -> s.itemJson(item(r), s.userByToken(r.token), false));
        server.on("GET /items/{itemId}/related", this::related);
        server.on("POST /items/{itemId}/messages", this::firstReply);
        server.on("POST /items/{itemId}/republish", this::republish);
        server.on("POST /items/{itemId}/edit", this::editItem);
        server.on("POST /items/{itemId}/renew", this::republish);
        server.on("POST /items/{itemId}/delete", this::deleteItem);
        // locations, categories, toggles
        server.on("GET /countries", r -> {
            List<JsonElement> out = new ArrayList<>();
            s.countries.forEach(c -> out.add(s.countryJson(c)));
            return arr(out);
        });
        server.on("GET /countries/{url}/categories", this::categories);
        // category icons: a plain placeholder for each category, one solid shape in a colour of its own
        server.on("GET /icons/{name}", r -> new StubServer.Reply(200, "image/png", icon(r.vars.get("name").replace(".png", ""))));
        server.on("GET /countries/{url}/states", r -> {
            List<JsonElement> out = new ArrayList<>();
            country(r).children.forEach(st -> out.add(s.stateJson(st)));
            return arr(out);
        });
        server.on("GET /locations", this::reverseGeocode);
        server.on("GET /locations/{url}", r -> s.chain(location(r)));
        server.on("GET /locations/{url}/tree", r -> s.tree(location(r).country()));
        server.on("GET /locations/{url}/tree/version", r -> {
            location(r);
            return obj("version", s.seed.get("locationTreeVersion").getAsString());
        });
        server.on("GET /featureToggle", r -> Store.merge(s.seed.getAsJsonObject("featureToggles").deepCopy(),
                obj("systemNotification", systemNotification(r))));
        server.on("GET /systemNotifications", r -> {
            JsonObject n = systemNotification(r);
            return n == null ? new JsonObject() : n;
        });
        // messaging
        server.on("GET /conversations/unread/count", r -> obj("count", s.unreadConversations(r.ql("userId"), null)));
        server.on("GET /conversations/messages", r -> messages(r, conv(r, null)));
        server.on("POST /conversations/reply", r -> reply(r, conv(r, null)));
        server.on("POST /conversations/read", r -> read(r, conv(r, null)));
        server.on("GET /conversations", this::conversations);
        server.on("POST /conversations", this::conversations);
        server.on("GET /conversations/{threadId}/messages", r -> messages(r, conv(r, r.var("threadId"))));
        server.on("POST /conversations/{threadId}/reply", r -> reply(r, conv(r, r.var("threadId"))));
        server.on("POST /conversations/{threadId}/read", r -> read(r, conv(r, r.var("threadId"))));
        server.on("POST /conversations/{threadId}/delete", this::deleteConversation);
    }

    // ---------------------------------------------------------------- auth

    private Object challenge(Req r) {
        String u = r.q("u");
        User user = s.userByEmail(u);
        if (user == null) {
            throw smaugError(404, "email", "Unknown user");
        }
        String challenge = Store.newKey();
        s.challenges.put(challenge, user.email);
        return obj("challenge", challenge);
    }

    /**
     * Login body {c: challenge, h: hash}: c names a challenge issued by /users/challenge (used
     * once), h is the MD5 of the password (what registration stored), or SHA-512 of that MD5 plus
     * the challenge as the oldest client computed it.
     */
    private Object login(Req r) {
        String challenge = r.field("c");
        String hash = r.field("h");
        String email = challenge == null ? null : s.challenges.remove(challenge);
        User u = email == null ? null : s.userByEmail(email);
        if (u == null || hash == null || u.password == null) {
            throw smaugError(401, "c", "Invalid or expired challenge");
        }
        String salted = Store.hash(u.password + challenge, "SHA-512");
        if (!hash.equalsIgnoreCase(u.password) && !hash.equalsIgnoreCase(salted)
                && !hash.equalsIgnoreCase(salted.replaceFirst("^0+", ""))) {
            throw smaugError(401, "password", "Wrong e-mail or password");
        }
        return loggedIn(u);
    }

    JsonObject loggedIn(User u) {
        if (u.limitedToken == null) {
            u.limitedToken = Store.newKey();
            xmpp.ChatAccounts.register(String.valueOf(u.id), u.limitedToken);
        }
        JsonObject o = s.userJson(u, true);
        o.addProperty("token", s.token(u));
        return o;
    }

    /** POST /users: a JSON RegisterBody (password already MD5) or the legacy form (plain password). */
    private Object register(Req r) {
        boolean form = !r.form.isEmpty();
        String email = r.field("email");
        String password = r.field("password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw smaugError(400, "email", "Enter a valid e-mail address");
        }
        if (password == null || password.isEmpty()) {
            throw smaugError(400, "password", "Enter a password");
        }
        if (s.userByEmail(email) != null) {
            throw smaugError(409, "email", "This e-mail is already registered");
        }
        User u = newUser(email, form ? r.field("username") : r.field("fullName"), r.field("location"));
        u.password = form ? Store.md5(password) : password.toLowerCase(Locale.ROOT);
        System.out.println("[mail stand-in] confirm " + u.email + ": POST /users/" + u.id + "/confirm hash=" + u.confirmHash);
        return loggedIn(u);
    }

    User newUser(String email, String name, String location) {
        User u = new User();
        u.id = s.nextUser++;
        u.email = email;
        u.fullName = name;
        u.location = location;
        u.confirmHash = Store.newKey();
        s.users.put(u.id, u);
        return u;
    }

    private Object confirm(Req r) {
        User u = s.userById(r.var("userId"));
        if (u == null || !u.confirmHash.equals(r.field("hash"))) {
            throw smaugError(400, "hash", "Invalid confirmation link");
        }
        u.emailValidated = true;
        return s.userJson(u, true);
    }

    private Object forgotPassword(Req r) {
        User u = s.userByEmail(r.q("email"));
        if (u == null) {
            throw smaugError(404, "email", "Unknown e-mail");
        }
        System.out.println("[mail stand-in] password reset requested for " + u.email);
        return null;
    }

    private Object facebookRegister(Req r) {
        String facebookId = r.field("facebookId");
        String email = r.field("email");
        if (facebookId == null || email == null) {
            throw smaugError(400, "email", "Facebook id and e-mail are required");
        }
        User u = s.userByEmail(email);
        if (u == null) {
            u = newUser(email, r.field(r.form.isEmpty() ? "fullName" : "fullname"), r.field("location"));
            u.emailValidated = true;
        }
        u.facebookId = facebookId;
        return loggedIn(u);
    }

    /** Sign-in services are not rebuilt: the Facebook token is not checked, only the id. */
    private Object facebookLogin(Req r) {
        User u = s.userByFacebook(r.var("facebookId"));
        if (u == null) {
            throw smaugError(401, "facebookId", "No account for this Facebook user");
        }
        if (u.fullName == null) {
            u.fullName = r.field("fullName");
        }
        if (u.image == null) {
            u.image = r.field("facebookUrl");
        }
        return loggedIn(u);
    }

    /** The user a path names; the token, when sent, must belong to that user. */
    private User own(Req r) {
        User u = s.userById(r.var("userId"));
        if (u == null) {
            throw smaugError(404, "userId", "Unknown user");
        }
        User caller = s.userByToken(r.token);
        if (r.token != null && caller != u) {
            throw smaugError(401, "token", "Not allowed for this user");
        }
        return u;
    }

    /** EditUser {email, currentPassword, newPassword, location}: passwords as MD5, as registered. */
    private Object editUser(Req r) {
        User u = own(r);
        String current = r.field("currentPassword");
        String next = r.field("newPassword");
        String email = r.field("email");
        if (next != null && !next.isEmpty()) {
            if (u.password != null && (current == null || !(current.equalsIgnoreCase(u.password)
                    || Store.md5(current).equals(u.password)))) {
                throw smaugError(401, "currentPassword", "The current password is wrong");
            }
            u.password = next.matches("[0-9a-fA-F]{32}") ? next.toLowerCase(Locale.ROOT) : Store.md5(next);
        }
        if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
            if (s.userByEmail(email) != null) {
                throw smaugError(409, "email", "This e-mail is already registered");
            }
            u.email = email;
            u.emailValidated = false;
        }
        if (r.field("location") != null) {
            u.location = r.field("location");
        }
        return null;
    }

    private Object editProfile(Req r) {
        User u = own(r);
        if (r.field("fullName") != null) {
            u.fullName = r.field("fullName");
        }
        if (r.field("imageUrl") != null) {
            u.image = r.field("imageUrl");
        } else if ("true".equals(r.field("fromFb")) && r.field("facebookImageUrl") != null) {
            u.image = r.field("facebookImageUrl");
        }
        if (r.field("latitude") != null) {
            u.lat = Double.parseDouble(r.field("latitude"));
            u.lng = Double.parseDouble(r.field("longitude"));
        }
        if (r.field("address") != null) {
            u.address = r.field("address");
        }
        if (r.field("location") != null) {
            u.location = r.field("location");
        }
        return s.userJson(u, true);
    }

    private Object publicProfile(Req r) {
        User u = s.userById(r.var("userId"));
        if (u == null) {
            throw smaugError(404, "userId", "Unknown user");
        }
        List<Item> ads = s.userItems(u, true);
        Loc country = s.countryOf(r.q("location"));
        ads.removeIf(i -> country != null && i.city.country() != country);
        JsonObject o = s.userJson(u, false);
        JsonObject page = s.page(ads, r.qi("offset", 0), r.qi("pageSize", 30), s.userByToken(r.token), null, false);
        o.add("activeAds", page.get("data"));
        o.addProperty("adsCount", ads.size());
        return o;
    }

    Object userItems(Req r) {
        User u = own(r);
        return s.page(s.userItems(u, false), r.qi("offset", 0), r.qi("pageSize", 40), u, null, true);
    }

    Object favorites(Req r) {
        User u = own(r);
        List<Item> favs = new ArrayList<>();
        for (Long id : u.favorites) {
            Item i = s.items.get(id);
            if (i != null && s.visible(i)) {
                favs.add(0, i);
            }
        }
        return s.page(favs, r.qi("offset", 0), r.qi("pageSize", 40), u, null, true);
    }

    private Object favorite(Req r, boolean add) {
        User u = own(r);
        Item i = item(r);
        if (add) {
            u.favorites.add(i.id);
        } else {
            u.favorites.remove(i.id);
        }
        return null;
    }

    // ---------------------------------------------------------------- items

    private Item item(Req r) {
        Item i = s.item(r.var("itemId"));
        if (i == null) {
            throw smaugError(404, "itemId", "Unknown item");
        }
        return i;
    }

    /**
     * The owner may change an item: a security key or token that is sent must name it. republish
     * sends neither (the app clears its session token after login), and is let through.
     */
    private Item ownItem(Req r) {
        Item i = item(r);
        User u = s.userByToken(r.token);
        String key = r.q("securityKey");
        boolean owner = (u != null && Long.valueOf(u.id).equals(i.ownerId)) || i.securityKey.equals(key)
                || (r.token == null && key == null);
        if (!owner) {
            throw smaugError(401, "securityKey", "You cannot change this item");
        }
        return i;
    }

    /** A 48x48 PNG: circle, square, triangle or diamond by the category's id, in a hue of its own. */
    private byte[] icon(String slug) {
        int id = 0;
        for (Cat c : s.catById.values()) {
            if (c.slug.equals(slug)) id = c.id;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(id * 0.27f, 0.75f, 0.8f));
        switch (id % 4) {
            case 1: g.fillOval(4, 4, 40, 40); break;
            case 2: g.fillRect(6, 6, 36, 36); break;
            case 3: g.fillPolygon(new int[]{24, 44, 4}, new int[]{4, 42, 42}, 3); break;
            default: g.fillPolygon(new int[]{24, 44, 24, 4}, new int[]{4, 24, 44, 24}, 4);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * GET /items and /items/relevant: location, categoryId, searchTerm, pageSize, offset,
     * featuredAds, sendFilters, and the f.* filters and s.* sorts of ItemsArguments.
     */
    Object search(Req r) {
        Loc place = s.loc(r.q("location"));
        // the app sends categoryId "null" when it has none
        String categoryId = "null".equals(r.q("categoryId")) ? null : r.q("categoryId");
        Cat cat = s.cat(categoryId != null ? categoryId
                : r.q("f.category") != null ? r.q("f.category") : r.q("f.parentcategory"));
        String term = r.q("searchTerm");
        double[] point = point(r.q("f.point"));
        List<Item> found = new ArrayList<>();
        for (Item i : s.items.values()) {
            if (s.visible(i) && (place == null || (i.hood != null ? i.hood : i.city).within(place))
                    && (cat == null || i.cat == cat || i.cat.parent == cat) && matches(i, term)
                    && (!"true".equals(r.q("featuredAds")) || i.featured) && filtersMatch(r, i)) {
                found.add(i);
            }
        }
        Comparator<Item> order = Comparator.comparingLong(i -> -i.updated);
        if (r.has("s.distance") && point != null) {
            order = Comparator.comparingDouble(i -> Store.km(point[0], point[1], i.lat, i.lng));
        } else if (r.q("s.price") != null) {
            order = Comparator.comparingDouble(i -> i.price == null ? 0 : i.price);
            if ("desc".equals(r.q("s.price"))) {
                order = order.reversed();
            }
        } else if ("asc".equals(r.q("s.date"))) {
            order = Comparator.comparingLong(i -> i.updated);
        }
        found.sort(order);
        JsonObject metadata = "false".equals(r.q("sendFilters")) ? null : facets(found, place, cat);
        JsonObject page = s.page(found, r.qi("offset", 0), r.qi("pageSize", 40), s.userByToken(r.token), metadata, false);
        if (point != null) {
            for (JsonElement e : page.getAsJsonArray("data")) {
                Item i = s.items.get(e.getAsJsonObject().get("id").getAsLong());
                e.getAsJsonObject().addProperty("distance", Math.round(Store.km(point[0], point[1], i.lat, i.lng)));
            }
        }
        return page;
    }

    private static double[] point(String p) {
        if (p == null) {
            return null;
        }
        String[] parts = p.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean matches(Item i, String term) {
        if (term == null) {
            return true;
        }
        String text = (i.title + " " + i.description).toLowerCase(Locale.ROOT);
        for (String word : term.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private boolean filtersMatch(Req r, Item i) {
        for (Map.Entry<String, String> f : r.query.entrySet()) {
            String name = f.getKey();
            String value = f.getValue();
            if (!name.startsWith("f.") || value.isEmpty()) {
                continue;
            }
            List<String> any = Arrays.asList(value.split("\\+OR\\+| OR "));
            switch (name.substring(2)) {
                case "state":
                    if (!any.contains(String.valueOf(i.city.parent.id))) return false;
                    break;
                case "city":
                    if (!any.contains(String.valueOf(i.city.id))) return false;
                    break;
                case "neighborhood":
                    if (i.hood == null || !any.contains(String.valueOf(i.hood.id))) return false;
                    break;
                case "hasimage":
                    if ("true".equals(value) && i.images.isEmpty()) return false;
                    break;
                case "daysfrom":
                    if (i.updated < System.currentTimeMillis() - Long.parseLong(value) * 86400000L) return false;
                    break;
                case "category":
                case "parentcategory":
                case "point":
                case "dist":
                case "distbucketsize":
                    break;
                default:
                    String own = i.optionals.get(name.substring(2));
                    if (s.field(i.cat, name.substring(2)) != null && (own == null || !any.contains(own))) return false;
            }
        }
        return true;
    }

    /** Metadata filters counted over the found items, as FilterManager and InferredCategory read them. */
    private JsonObject facets(List<Item> found, Loc place, Cat cat) {
        List<JsonElement> filters = new ArrayList<>();
        List<String> order = new ArrayList<>();
        Cat parent = cat == null ? null : cat.parent == null ? cat : cat.parent;
        if (parent == null) {
            addFacet(filters, order, "parentcategory", "Category", found, i -> i.cat.parent.id, i -> i.cat.parent.name);
        } else {
            addFacet(filters, order, "category", "Subcategory", found, i -> i.cat.id, i -> i.cat.name);
        }
        if (place == null || "country".equals(place.type)) {
            addFacet(filters, order, "state", "State", found, i -> i.city.parent.id, i -> i.city.parent.name);
        } else if ("state".equals(place.type)) {
            addFacet(filters, order, "city", "City", found, i -> i.city.id, i -> i.city.name);
        } else {
            addFacet(filters, order, "neighborhood", "Neighborhood", found,
                    i -> i.hood == null ? null : i.hood.id, i -> i.hood == null ? null : i.hood.name);
        }
        if (cat != null && cat.parent != null) {
            for (JsonElement e : cat.fields) {
                String name = e.getAsJsonObject().get("name").getAsString();
                if (e.getAsJsonObject().has("values")) {
                    addFacet(filters, order, name, e.getAsJsonObject().get("label").getAsString(), found,
                            i -> i.optionals.get(name), i -> s.optionalLabel(cat, name, i.optionals.get(name)));
                }
            }
        }
        JsonArray names = new JsonArray();
        // the filter screen places its own controls (view mode, location, sort) by these ids, then the facets
        Arrays.asList("viewOptions", "locationLevel", "sortBy").forEach(names::add);
        order.forEach(names::add);
        return obj("filters", arr(filters), "filtersOrder", names);
    }

    private interface Key {
        Object of(Item i);
    }

    private void addFacet(List<JsonElement> filters, List<String> order, String name, String label, List<Item> found, Key id, Key value) {
        Map<String, Object[]> counts = new LinkedHashMap<>();
        for (Item i : found) {
            Object k = id.of(i);
            if (k != null) {
                Object[] c = counts.computeIfAbsent(String.valueOf(k), x -> new Object[]{value.of(i), 0});
                c[1] = (Integer) c[1] + 1;
            }
        }
        List<JsonElement> values = new ArrayList<>();
        counts.forEach((k, c) -> values.add(obj("id", k, "value", c[0], "count", c[1])));
        filters.add(obj("name", name, "description", label, "type", "SELECT", "value", arr(values)));
        order.add(name);
    }

    private Object related(Req r) {
        Item i = item(r);
        Loc country = s.countryOf(r.q("location"));
        List<Item> out = new ArrayList<>();
        for (Item o : s.items.values()) {
            if (o != i && s.visible(o) && o.cat.parent == i.cat.parent && o.city.country() == (country == null ? i.city.country() : country)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingInt((Item o) -> o.cat == i.cat ? 0 : 1).thenComparingLong(o -> -o.updated));
        return s.page(out, r.qi("offset", 0), r.qi("pageSize", 5), s.userByToken(r.token), null, false);
    }

    private Object republish(Req r) {
        Item i = ownItem(r);
        i.status = "ready";
        i.sold = false;
        i.updated = System.currentTimeMillis();
        return r.path.endsWith("/renew") ? new JsonObject() : null;
    }

    private Object deleteItem(Req r) {
        Item i = ownItem(r);
        i.status = "deleted";
        for (User u : s.users.values()) {
            u.favorites.remove(i.id);
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- posting (ItemContract fields, Parameters)

    /** The posting form of a category (intent=post) or of an item being edited (itemId). */
    private Object fields(Req r) {
        Item edit = null;
        Cat cat = s.cat(r.q("categoryId"));
        if (r.q("itemId") != null) {
            edit = s.item(r.q("itemId"));
            if (edit == null || !(edit.securityKey.equals(r.q("securityKey")) || ownerByToken(r, edit))) {
                throw smaugError(401, "securityKey", "You cannot edit this item");
            }
            cat = edit.cat;
        }
        if (cat == null || cat.parent == null) {
            throw smaugError(400, "categoryId", "Choose a subcategory");
        }
        Loc country = edit != null ? edit.city.country() : s.countryOf(r.q("location"));
        JsonArray currencies = new JsonArray();
        if (country != null) {
            JsonObject cur = s.currency(country);
            currencies.add(obj("key", cur.get("id").getAsString(), "value", cur.get("symbol").getAsString()));
        }
        final Item e = edit;
        List<JsonElement> description = Arrays.asList(
                field("title", "Title", "text", true, null, e == null ? null : e.title, 5),
                field("description", "Description", "textarea", true, null, e == null ? null : e.description, 10),
                field("priceType", "Price type", "combobox", false, s.seed.getAsJsonArray("priceTypes"), e == null ? null : e.priceType, null),
                field("currency_type", "Currency", "combobox", false, currencies, country == null ? null : s.currency(country).get("id").getAsString(), null),
                field("priceC", "Price", "number", false, null, e == null || e.price == null ? null : String.valueOf(Math.round(e.price)), null));
        List<JsonElement> attributes = new ArrayList<>();
        for (JsonElement fe : cat.fields) {
            JsonObject f = fe.getAsJsonObject();
            String name = f.get("name").getAsString();
            JsonObject out = field(name, f.get("label").getAsString(), smaugType(f), f.get("mandatory").getAsBoolean(),
                    f.has("values") ? values(f.getAsJsonArray("values")) : null, e == null ? null : e.optionals.get(name), null);
            JsonObject sub = f.has("values") ? f.getAsJsonArray("values").get(0).getAsJsonObject().getAsJsonObject("subfield") : null;
            attributes.add(out);
            if (sub != null) {
                out.addProperty("related", sub.get("name").getAsString());
                String chosen = e == null ? null : e.optionals.get(name);
                JsonArray subValues = chosen == null ? null : subValues(f, chosen);
                attributes.add(field(sub.get("name").getAsString(), sub.get("label").getAsString(), "combobox", false,
                        subValues, e == null ? null : e.optionals.get(sub.get("name").getAsString()), null));
            }
        }
        User u = s.userByToken(r.token);
        List<JsonElement> contact = Arrays.asList(
                field("contactName", "Name", "text", false, null, e != null ? e.contactName : u == null ? null : u.fullName, null),
                field("email", "E-mail", "email", true, null, e != null ? e.contactEmail : u == null ? null : u.email, null),
                field("phone", "Phone", "text", false, null, e == null ? null : e.phone, null));
        JsonObject props = null;
        if (e != null) {
            List<JsonElement> imgs = new ArrayList<>();
            e.images.forEach(id -> imgs.add(obj("id", String.valueOf(id), "url", s.imageUrl(id), "thumbnail", s.imageUrl(id))));
            props = obj("category", s.categoryJson(e.cat, null), "location", s.chain(e.hood != null ? e.hood : e.city),
                    "coordinates", s.coords(e.lat, e.lng), "images", arr(imgs));
        }
        return obj("postingSession", Store.newKey(), "itemProperties", props,
                "fields", obj("productDescription", arr(description), "categoryAttributes", arr(attributes), "contactInformation", arr(contact)),
                "clientSideValidations", obj("bannedWords", s.seed.getAsJsonArray("bannedWords")));
    }

    private boolean ownerByToken(Req r, Item i) {
        User u = s.userByToken(r.token);
        return u != null && Long.valueOf(u.id).equals(i.ownerId);
    }

    private static String smaugType(JsonObject f) {
        String t = f.get("fieldType").getAsString();
        return t.startsWith("combo") ? "combobox" : t;
    }

    private static JsonArray values(JsonArray seedValues) {
        JsonArray out = new JsonArray();
        for (JsonElement v : seedValues) {
            out.add(obj("key", v.getAsJsonObject().get("key"), "value", v.getAsJsonObject().get("value")));
        }
        return out;
    }

    private static JsonArray subValues(JsonObject parentField, String key) {
        for (JsonElement v : parentField.getAsJsonArray("values")) {
            JsonObject sub = v.getAsJsonObject().getAsJsonObject("subfield");
            if (v.getAsJsonObject().get("key").getAsString().equals(key) && sub != null) {
                return values(sub.getAsJsonArray("values"));
            }
        }
        return new JsonArray();
    }

    /** One form field as ItemsFields' Field reads it; value is the chosen {key, value}. */
    private static JsonObject field(String name, String label, String type, boolean mandatory, JsonArray values, String chosen, Integer min) {
        JsonObject value = null;
        if (chosen != null) {
            value = obj("key", chosen, "value", chosen);
            if (values != null) {
                for (JsonElement v : values) {
                    if (v.getAsJsonObject().get("key").getAsString().equals(chosen)) {
                        value = v.getAsJsonObject();
                    }
                }
            }
        }
        return obj("name", name, "id", name, "label", label, "fieldType", type, "mandatory", mandatory,
                "values", values, "value", value, "min", min);
    }

    private Object subfields(Req r) {
        Cat cat = s.cat(r.q("categoryId"));
        String sub = r.var("field");
        if (cat != null) {
            for (JsonElement fe : cat.fields) {
                JsonObject f = fe.getAsJsonObject();
                JsonObject first = f.has("values") ? f.getAsJsonArray("values").get(0).getAsJsonObject().getAsJsonObject("subfield") : null;
                if (first != null && (first.get("name").getAsString().equals(sub) || f.get("name").getAsString().equals(sub))) {
                    return obj("subfield", field(first.get("name").getAsString(), first.get("label").getAsString(), "combobox",
                            false, subValues(f, r.var("fieldKey")), null, null));
                }
            }
        }
        throw smaugError(404, "field", "No subfield " + sub);
    }

    /** Parameters may arrive as a flat map, as {fields: {...}} or as a list of {name, value}. */
    private static Map<String, String> parameters(Req r) {
        Map<String, String> p = new LinkedHashMap<>(r.form);
        JsonElement root = r.json();
        for (String wrapper : new String[]{"fields", "parameters", "params"}) {
            if (r.json().has(wrapper)) {
                root = r.json().get(wrapper);
            }
        }
        if (root.isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                p.put(o.get(o.has("name") ? "name" : "key").getAsString(), o.get("value").isJsonNull() ? null : o.get("value").getAsString());
            }
        } else {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return p;
    }

    private List<JsonElement> validate(Map<String, String> p, User u, boolean editing) {
        List<JsonElement> errors = new ArrayList<>();
        String title = p.get("title");
        if (title == null || title.trim().length() < 5) {
            errors.add(obj("selector", "title", "message", "The title needs at least 5 characters"));
        }
        Cat cat = s.cat(p.get("category.id"));
        if (cat == null || cat.parent == null) {
            errors.add(obj("selector", "category.id", "message", "Choose a subcategory"));
        }
        Loc place = s.loc(p.get("location"));
        if (place == null || !("city".equals(place.type) || "neighborhood".equals(place.type))) {
            if (p.get("latitude") == null) {
                errors.add(obj("selector", "location", "message", "Choose a city"));
            }
        }
        if (!editing && u == null && (p.get("email") == null || !p.get("email").contains("@"))) {
            errors.add(obj("selector", "email", "message", "Enter your e-mail"));
        }
        if (cat != null && cat.parent != null) {
            for (JsonElement fe : cat.fields) {
                JsonObject f = fe.getAsJsonObject();
                String v = p.get(f.get("name").getAsString());
                if (f.get("mandatory").getAsBoolean() && (v == null || v.isEmpty())) {
                    errors.add(obj("selector", f.get("name").getAsString(), "message", f.get("label").getAsString() + " is required"));
                }
            }
        }
        return errors;
    }

    /** POST /items?intent=create|validate with a Parameters body. */
    Object postItem(Req r) {
        Map<String, String> p = parameters(r);
        User u = r.token != null ? s.userByToken(r.token) : s.userById(p.get("userId"));
        List<JsonElement> errors = validate(p, u, false);
        if ("validate".equals(r.q("intent"))) {
            // LegacySmaugApi.validatePost reads a body of "null" as valid and a list as errors
            return StubServer.Reply.json(200, errors.isEmpty() ? JsonNull.INSTANCE : arr(errors));
        }
        if (!errors.isEmpty()) {
            throw new StubServer.Fail(StubServer.Reply.json(400, arr(errors)));
        }
        Item i = new Item();
        i.id = s.nextItem++;
        i.created = System.currentTimeMillis();
        i.securityKey = Store.newKey();
        i.ownerId = u == null ? null : u.id;
        fill(i, p, u);
        s.items.put(i.id, i);
        return obj("id", i.id, "securityKey", i.securityKey);
    }

    private Object editItem(Req r) {
        Item i = ownItem(r);
        Map<String, String> p = parameters(r);
        User u = r.token != null ? s.userByToken(r.token) : s.userById(p.get("userId"));
        List<JsonElement> errors = validate(p, u, true);
        if (!errors.isEmpty()) {
            throw new StubServer.Fail(StubServer.Reply.json(400, arr(errors)));
        }
        fill(i, p, u);
        return obj("id", i.id, "securityKey", i.securityKey);
    }

    private void fill(Item i, Map<String, String> p, User u) {
        i.title = p.get("title").trim();
        i.description = p.get("description") == null ? "" : p.get("description");
        i.cat = s.cat(p.get("category.id"));
        Loc place = s.loc(p.get("location"));
        if (p.get("latitude") != null && p.get("longitude") != null) {
            i.lat = Double.parseDouble(p.get("latitude"));
            i.lng = Double.parseDouble(p.get("longitude"));
            if (place == null || !("city".equals(place.type) || "neighborhood".equals(place.type))) {
                place = s.nearestCity(i.lat, i.lng);
            }
        } else {
            i.lat = place.lat;
            i.lng = place.lng;
        }
        i.city = "neighborhood".equals(place.type) ? place.parent : place;
        i.hood = "neighborhood".equals(place.type) ? place : s.loc(p.get("neighborhood.id"));
        if (i.hood != null && i.hood.parent != i.city) {
            i.hood = null;
        }
        i.priceType = p.get("priceType");
        i.price = p.get("priceC") == null || p.get("priceC").isEmpty() ? null : Double.valueOf(p.get("priceC"));
        i.contactName = p.get("contactName") != null ? p.get("contactName") : u == null ? null : u.fullName;
        i.contactEmail = p.get("email") != null ? p.get("email") : u == null ? null : u.email;
        i.phone = p.get("phone");
        i.images.clear();
        if (p.get("images") != null) {
            for (String id : p.get("images").split(",")) {
                if (id.trim().matches("\\d+") && s.images.containsKey(Long.valueOf(id.trim()))) {
                    i.images.add(Long.valueOf(id.trim()));
                }
            }
        }
        i.optionals.clear();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!ITEM_KEYS.contains(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty() && s.field(i.cat, e.getKey()) != null) {
                i.optionals.put(e.getKey(), e.getValue());
            }
        }
        i.status = "ready";
        i.updated = System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- categories and locations

    private Loc country(Req r) {
        Loc c = s.countryOf(r.var("url"));
        if (c == null) {
            throw smaugError(404, "url", "Unknown country");
        }
        return c;
    }

    private Loc location(Req r) {
        Loc l = s.loc(r.var("url"));
        if (l == null) {
            throw smaugError(404, "url", "Unknown location");
        }
        return l;
    }

    /** Categories of a country; each counter is the number of its ads visible there. */
    private Object categories(Req r) {
        Loc country = country(r);
        Map<Integer, Integer> counts = new HashMap<>();
        for (Item i : s.items.values()) {
            if (s.visible(i) && i.city.country() == country) {
                counts.merge(i.cat.id, 1, Integer::sum);
                counts.merge(i.cat.parent.id, 1, Integer::sum);
            }
        }
        List<JsonElement> out = new ArrayList<>();
        s.categories.forEach(c -> out.add(s.categoryJson(c, counts)));
        return arr(out);
    }

    private Object reverseGeocode(Req r) {
        String lat = r.q("latitude"), lng = r.q("longitude");
        if (lat == null || lng == null) {
            throw smaugError(400, "latitude", "latitude and longitude are required");
        }
        return s.chain(s.nearestCity(Double.parseDouble(lat), Double.parseDouble(lng)));
    }

    /** The seed's force-install notice, for app versions older than its minVersion. */
    private JsonObject systemNotification(Req r) {
        JsonObject n = s.seed.getAsJsonObject("systemNotification");
        if (n == null || compareVersions(r.q("version"), n.get("minVersion").getAsString()) >= 0) {
            return null;
        }
        JsonObject out = n.deepCopy();
        out.remove("minVersion");
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length && !x[k].isEmpty() ? Integer.parseInt(x[k]) : 0;
            int q = k < y.length && !y[k].isEmpty() ? Integer.parseInt(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- messaging

    /** POST /items/{itemId}/messages: the first message of a buyer, signed in or by e-mail; a phone alone will do. */
    private Object firstReply(Req r) {
        Item i = item(r);
        User u = s.userByToken(r.token);
        String email = u != null ? u.email : r.field("email");
        String text = r.field("message") == null ? "" : r.field("message");
        if (text.trim().isEmpty() && (r.field("phone") == null || r.field("phone").trim().isEmpty())) {
            throw smaugError(400, "message", "Write a message");
        }
        if (email == null || !email.contains("@")) {
            throw smaugError(400, "email", "Enter your e-mail");
        }
        if ((u != null && Long.valueOf(u.id).equals(i.ownerId)) || email.equalsIgnoreCase(i.contactEmail)) {
            throw smaugError(400, "itemId", "You cannot reply to your own ad");
        }
        Conv c = null;
        for (Conv o : s.convs.values()) {
            if (o.item == i && "buyer".equals(s.side(o, u == null ? null : u.id, email, null))) {
                c = o;
            }
        }
        if (c == null) {
            c = new Conv();
            c.id = s.nextConv++;
            c.item = i;
            c.buyerId = u == null ? null : u.id;
            c.buyerEmail = email;
            c.buyerHash = Store.newKey();
            c.sellerHash = Store.newKey();
            s.convs.put(c.id, c);
        }
        c.buyerName = r.field("name") != null ? r.field("name") : u != null ? s.publicName(u) : email;
        c.buyerPhone = r.field("phone");
        s.addMessage(c, true, text, c.buyerPhone);
        return obj("threadId", String.valueOf(c.id));
    }

    /** A conversation by thread id or hash, with the caller's side (buyer or seller). */
    private Object[] conv(Req r, String threadId) {
        String hash = r.q("hash");
        Long userId = r.ql("userId");
        String email = r.q("email");
        if (userId == null && email == null && hash == null) {
            User u = s.userByToken(r.token);
            userId = u == null ? null : u.id;
        }
        for (Conv c : s.convs.values()) {
            if (threadId != null && !threadId.equals(String.valueOf(c.id))) {
                continue;
            }
            String side = s.side(c, userId, email, hash);
            if (side != null) {
                return new Object[]{c, side};
            }
        }
        throw smaugError(404, "threadId", "Unknown conversation");
    }

    private Object messages(Req r, Object[] cs) {
        Conv c = (Conv) cs[0];
        String side = (String) cs[1];
        boolean buyer = "buyer".equals(side);
        List<JsonElement> msgs = new ArrayList<>();
        int offset = r.qi("offset", 0), size = r.qi("pageSize", 50);
        for (int k = offset; k < c.msgs.size() && msgs.size() < size; k++) {
            Msg m = c.msgs.get(k);
            msgs.add(obj("id", m.id, "text", m.text, "date", m.time / 1000, "mine", m.fromBuyer == buyer,
                    "phone", m.phone, "sent", true));
        }
        User owner = c.item.ownerId == null ? null : s.users.get(c.item.ownerId);
        JsonArray senders = new JsonArray();
        senders.add(obj("userId", c.buyerId == null ? null : String.valueOf(c.buyerId), "name", c.buyerName,
                "phone", c.buyerPhone, "mine", buyer));
        senders.add(obj("userId", owner == null ? null : String.valueOf(owner.id), "name", s.sellerName(c),
                "phone", c.item.phone, "mine", !buyer));
        int otherRead = buyer ? c.sellerRead : c.buyerRead;
        return obj("messages", arr(msgs), "senders", senders, "count", c.msgs.size(),
                "item", s.itemJson(c.item, s.userByToken(r.token), false),
                "otherRead", otherRead >= c.msgs.size(), "phone", buyer ? c.item.phone : c.buyerPhone);
    }

    private Object reply(Req r, Object[] cs) {
        Conv c = (Conv) cs[0];
        String text = r.field("message");
        if (text == null || text.trim().isEmpty()) {
            throw smaugError(400, "message", "Write a message");
        }
        s.addMessage(c, "buyer".equals(cs[1]), text, r.field("phone"));
        return obj("threadId", String.valueOf(c.id));
    }

    private Object read(Req r, Object[] cs) {
        Conv c = (Conv) cs[0];
        if ("buyer".equals(cs[1])) {
            c.buyerRead = c.msgs.size();
        } else {
            c.sellerRead = c.msgs.size();
        }
        return new JsonObject();
    }

    private Object deleteConversation(Req r) {
        Object[] cs = conv(r, r.var("threadId"));
        Conv c = (Conv) cs[0];
        if ("buyer".equals(cs[1])) {
            c.buyerDeleted = true;
        } else {
            c.sellerDeleted = true;
        }
        return new JsonObject();
    }

    /**
     * GET /conversations?userId (signed in) or POST /conversations with
     * AnonymousConversationsParams {hashes, emails, itemIds, threadIds}.
     */
    private Object conversations(Req r) {
        Long userId = r.ql("userId");
        JsonObject params = "POST".equals(r.method) ? r.json() : new JsonObject();
        Set<String> emails = strings(params, "emails"), hashes = strings(params, "hashes");
        Set<String> itemIds = strings(params, "itemIds"), threads = strings(params, "threadIds");
        List<Object[]> found = new ArrayList<>();
        for (Conv c : s.convs.values()) {
            String side = userId != null ? s.side(c, userId, null, null) : null;
            for (String e : emails) {
                side = side != null ? side : s.side(c, null, e, null);
            }
            for (String h : hashes) {
                side = side != null ? side : s.side(c, null, null, h);
            }
            if (side == null && c.item.ownerId == null && itemIds.contains(String.valueOf(c.item.id))) {
                side = "seller";
            }
            if (side == null && c.buyerId == null && threads.contains(String.valueOf(c.id))) {
                side = "buyer";
            }
            if (side != null && !s.deleted(c, side)) {
                found.add(new Object[]{c, side});
            }
        }
        found.sort(Comparator.comparingLong(o -> -last((Conv) o[0])));
        int offset = r.qi("offset", 0), size = r.qi("pageSize", 20);
        List<JsonElement> page = new ArrayList<>();
        List<JsonElement> pageItems = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        int unread = 0;
        for (int k = 0; k < found.size(); k++) {
            Conv c = (Conv) found.get(k)[0];
            String side = (String) found.get(k)[1];
            unread += s.unreadFor(c, side) > 0 ? 1 : 0;
            if (k >= offset && page.size() < size) {
                page.add(s.convJson(c, side));
                if (seen.add(c.item.id)) {
                    pageItems.add(s.itemJson(c.item, s.userByToken(r.token), false));
                }
            }
        }
        boolean more = offset + size < found.size();
        return obj("conversations", arr(page), "items", arr(pageItems), "unread", unread, "count", found.size(),
                "nextLink", more ? "/conversations?offset=" + (offset + size) + "&pageSize=" + size : null);
    }

    private static long last(Conv c) {
        return c.msgs.isEmpty() ? 0 : c.msgs.get(c.msgs.size() - 1).time;
    }

    private static Set<String> strings(JsonObject o, String name) {
        Set<String> out = new HashSet<>();
        if (o.has(name) && o.get(name).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                if (!e.isJsonNull()) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }
}
