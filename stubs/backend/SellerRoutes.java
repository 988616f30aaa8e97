/*
 * STAND-IN for the later generation's seller and monetization backend: the routes of its later client
 * (under "/panamera/") for the user's own and favourite ads and their photos, the posting form's rules, billing details, orders and their documents,
 * over the one Store. Orders are the user's purchases (transactions), which the billing stand-in never
 * marks paid. Not the real service.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Store.Item;
import backend.Store.User;
import backend.StubServer.Fail;
import backend.StubServer.Reply;
import backend.StubServer.Req;

import static backend.StubServer.obj;

final class SellerRoutes {

    private final Store s;

    SellerRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        String v = "/panamera/api/v1/users/{userId}";
        server.on("GET " + v + "/items", r -> page(r, s.userItems(own(r), false)));
        server.on("GET " + v + "/favourites", r -> {
            List<Item> favourites = new ArrayList<>();
            for (Long id : own(r).favorites) {
                if (s.items.containsKey(id) && s.visible(s.items.get(id))) {
                    favourites.add(s.items.get(id));
                }
            }
            return page(r, favourites);
        });
        server.on("POST " + v + "/items", r -> saveItem(r, null));
        server.on("POST " + v + "/items/images", this::uploadPhoto);
        server.on("PUT " + v + "/items/{itemId}", r -> {
            Item i = s.items.get(Long.valueOf(r.var("itemId")));
            if (i == null || !Long.valueOf(own(r).id).equals(i.ownerId)) {
                throw new Fail(Reply.json(404, obj("message", "Unknown ad")));
            }
            return saveItem(r, i);
        });
        server.on("POST " + v + "/items/{itemId}/packages", this::applyPackage);
        server.on("GET " + v + "/billing", r -> obj("form", s.seed.get("billingForm"),
                "data", own(r).billingData == null ? new JsonArray() : own(r).billingData));
        server.on("PUT " + v + "/billing", this::saveBilling);
        server.on("GET /panamera/api/v1/packages", r -> packages());
        server.on("GET /panamera/api/v1/posting/rules", r -> {
            JsonArray rules = new JsonArray();
            rules.add(s.seed.get("postingRules"));
            return rules;
        });
        server.on("GET " + v + "/packages", this::orderedPackages);
        server.on("GET " + v + "/orders", this::orders);
        server.on("POST " + v + "/orders", this::createOrder);
        server.on("GET " + v + "/orders/{orderId}", r -> {
            JsonObject t = order(r, r.var("orderId"));
            return obj("orderId", t.get("id"), "createdAt", t.get("createdAt"), "status", t.get("status"));
        });
        server.on("GET " + v + "/orders/{orderId}/documents", r -> {
            JsonArray documents = new JsonArray();
            documents.add(invoice(order(r, r.var("orderId"))));
            return documents;
        });
        server.on("GET " + v + "/documents/{documentId}", r -> new Reply(200, "application/pdf",
                pdf(invoice(order(r, r.var("documentId"))))));
    }

    private User own(Req r) {
        User u = s.userById(r.var("userId"));
        if (u == null) {
            throw new Fail(Reply.json(404, obj("message", "Unknown user")));
        }
        return u;
    }

    /**
     * A new ad of the user, or a change of one of theirs, with its category's attributes: a title, a subcategory and a place are required
     * (each one missing is refused with its field); the ad is placed in the city nearest to the seller's place.
     */
    private Object saveItem(Req r, Item i) {
        User u = own(r);
        JsonObject b = r.json();
        String title = str(b, "title");
        Store.Cat cat = s.cat(str(b, "categoryId"));
        JsonArray errors = new JsonArray();
        if (title == null || title.trim().isEmpty()) {
            errors.add(obj("field", "title", "message", "The title is required"));
        }
        if (cat == null || cat.parent == null) {
            errors.add(obj("field", "categoryId", "message", "Choose a subcategory"));
        }
        if (!b.has("latitude") || !b.has("longitude")) {
            errors.add(obj("field", "location", "message", "The location is required"));
        }
        if (errors.size() > 0) {
            throw new Fail(Reply.json(400, obj("errors", errors)));
        }
        if (i == null) {
            i = s.newItem(u);
        }
        i.title = title.trim();
        i.description = str(b, "description") == null ? "" : str(b, "description");
        i.cat = cat;
        i.lat = b.get("latitude").getAsDouble();
        i.lng = b.get("longitude").getAsDouble();
        i.city = s.nearestCity(i.lat, i.lng);
        i.hood = null;
        String price = str(b, "price");
        i.price = price == null || price.isEmpty() ? null : Double.valueOf(price);
        i.priceType = i.price == null ? "FREE" : "FIXED";
        i.images.clear();
        if (b.has("images")) {
            for (JsonElement id : b.getAsJsonArray("images")) {
                if (s.images.containsKey(id.getAsLong())) {
                    i.images.add(id.getAsLong());
                }
            }
        }
        i.optionals.clear();
        if (b.has("attributes")) {
            for (java.util.Map.Entry<String, JsonElement> e : b.getAsJsonObject("attributes").entrySet()) {
                i.optionals.put(e.getKey(), e.getValue().getAsString());
            }
        }
        i.updated = System.currentTimeMillis();
        i.status = "ready";
        return obj("id", String.valueOf(i.id), "categoryId", String.valueOf(cat.id), "title", i.title, "price", s.displayPrice(i));
    }

    /** A photo for the user's ad (part "image"), kept with the other images: its {id, url}. */
    private Object uploadPhoto(Req r) {
        own(r);
        Object[] part = r.part("image");
        if (part == null) {
            throw new Fail(Reply.json(400, obj("message", "No image part")));
        }
        long id = s.nextImage++;
        s.images.put(id, (byte[]) part[0]);
        s.imageTypes.put(id, (String) part[1]);
        return obj("id", String.valueOf(id), "url", s.imageUrl(id));
    }

    /** A page of 20 of the ads from the offset asked for, as the user's lists of ads show them (with each photo's id and address). */
    private Object page(Req r, List<Item> items) {
        int from = Math.min(items.size(), r.q("offset") == null ? 0 : Integer.parseInt(r.q("offset")));
        JsonArray data = new JsonArray();
        for (Item i : items.subList(from, Math.min(items.size(), from + 20))) {
            JsonArray photos = new JsonArray();
            i.images.forEach(id -> photos.add(obj("id", String.valueOf(id), "url", s.imageUrl(id))));
            data.add(obj("id", String.valueOf(i.id), "categoryId", String.valueOf(i.cat.id), "title", i.title,
                    "description", i.description, "price", s.displayPrice(i), "status", s.visible(i) ? "active" : i.status,
                    "photos", photos));
        }
        return obj("data", data);
    }

    /** Keeps the values sent for the form's fields; a value for a field the form lacks is refused. */
    private Object saveBilling(Req r) {
        User u = own(r);
        JsonArray data = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray();
        String form = s.seed.get("billingForm").toString();
        for (JsonElement item : data) {
            if (!form.contains("\"id\":\"" + item.getAsJsonObject().get("id").getAsString() + "\"")) {
                throw new Fail(Reply.json(400, obj("message", "Unknown field " + item)));
            }
        }
        u.billingData = data;
        return null;
    }

    /** The packages on sale, as the data file holds them. */
    private JsonArray packages() {
        JsonArray out = new JsonArray();
        for (JsonElement p : s.seed.getAsJsonArray("packages")) {
            JsonObject o = p.getAsJsonObject();
            out.add(obj("id", o.get("id"), "name", o.get("name"), "description", o.get("description"),
                    "price", o.getAsJsonObject("config").get("price")));
        }
        return out;
    }

    /** An order of packages, unpaid; its payment page is the billing stand-in's, which cannot pay. */
    private Object createOrder(Req r) {
        User u = own(r);
        JsonArray ids = r.json().getAsJsonArray("packageIds");
        if (ids == null || ids.size() == 0) {
            throw new Fail(Reply.json(400, obj("message", "No packages")));
        }
        long id = s.nextTransaction++;
        s.transactions.put(id, obj("id", id, "kind", "package", "status", "PENDING", "paid", false,
                "request", obj("packageId", ids.get(0)), "userId", String.valueOf(u.id), "createdAt", System.currentTimeMillis()));
        return obj("orderId", id, "status", "PENDING", "purchaseUrl", s.server.baseUrl() + "/checkout/" + id);
    }

    /** The user's orders, newest first, ten a page from the offset. */
    private Object orders(Req r) {
        String userId = String.valueOf(own(r).id);
        JsonArray all = new JsonArray();
        for (JsonObject t : s.transactions.values()) {
            if (userId.equals(str(t, "userId"))) {
                all.add(obj("orderId", t.get("id"), "createdAt", t.get("createdAt"), "status", t.get("status")));
            }
        }
        JsonArray page = new JsonArray();
        int offset = r.qi("offset", 0);
        for (int i = all.size() - 1 - offset; i >= 0 && page.size() < 10; i--) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A package of one of the user's orders applied to one of their ads (featured): only once the order is paid. */
    private Object applyPackage(Req r) {
        Item i = s.items.get(Long.valueOf(r.var("itemId")));
        if (i == null || !Long.valueOf(own(r).id).equals(i.ownerId)) {
            throw new Fail(Reply.json(404, obj("message", "Unknown ad")));
        }
        JsonObject t = order(r, r.json().get("orderId").getAsString());
        if (!t.get("paid").getAsBoolean()) {
            throw new Fail(Reply.json(402, obj("message", "The order of this package is not paid")));
        }
        i.featured = true;
        return new Reply(204, "application/json", new byte[0]);
    }

    private JsonObject order(Req r, String id) {
        JsonObject t = s.transactions.get(Long.valueOf(id));
        if (t == null || !String.valueOf(own(r).id).equals(str(t, "userId"))) {
            throw new Fail(Reply.json(404, obj("message", "Unknown order")));
        }
        return t;
    }

    /** The packages of the user's orders: in force (ACTIVE) while within their duration, else EXPIRED; unpaid ones stay PENDING. */
    private Object orderedPackages(Req r) {
        String userId = String.valueOf(own(r).id);
        JsonArray out = new JsonArray();
        for (JsonObject t : s.transactions.values()) {
            JsonObject p = pack(t);
            if (!userId.equals(str(t, "userId")) || p == null) {
                continue;
            }
            long created = t.get("createdAt").getAsLong();
            boolean active = created + p.getAsJsonObject("config").get("duration").getAsLong() * 86_400_000L > System.currentTimeMillis();
            if (active == "ACTIVE".equals(r.q("status"))) {
                JsonElement category = t.getAsJsonObject("request").get("categoryId");
                out.add(obj("id", p.get("id"), "orderId", t.get("id"), "name", p.get("name"), "status", t.get("status"),
                        "createdAt", created, "categoryId", category == null ? 0 : category.getAsInt(), "cities", new JsonArray()));
            }
        }
        return out;
    }

    /** The package an order bought, from the data file. */
    private JsonObject pack(JsonObject order) {
        JsonElement packageId = order.getAsJsonObject("request").get("packageId");
        for (JsonElement p : s.seed.getAsJsonArray("packages")) {
            if (packageId != null && p.getAsJsonObject().get("id").getAsString().equals(packageId.getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** An order's invoice: one document, numbered as the order, for the price of what was bought. */
    private JsonObject invoice(JsonObject order) {
        JsonObject p = pack(order);
        double amount = p == null ? 0 : p.getAsJsonObject("config").get("price").getAsDouble();
        return obj("id", order.get("id"), "type", "INVOICE", "createdAt", order.get("createdAt"), "amount", amount,
                "creditsAmount", "coins".equals(str(order, "kind")), "status", order.get("status"));
    }

    /** A one-page PDF stating the invoice's number, amount and status. */
    private static byte[] pdf(JsonObject invoice) {
        String text = "Invoice " + invoice.get("id").getAsString() + "  amount " + invoice.get("amount").getAsString()
                + "  status " + invoice.get("status").getAsString();
        String stream = "BT /F1 12 Tf 50 750 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
