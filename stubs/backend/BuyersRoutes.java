/*
 * STAND-IN for the later generation's buyers backend (under /panamera/): the home feed and an ad's page, over the one Store, so it
 * lists the same ads, categories and locations as the main version. Not the real service.
 */
package backend;

import static backend.StubServer.arr;
import static backend.StubServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store.Cat;
import backend.Store.Item;
import backend.Store.Loc;
import backend.Store.User;

final class BuyersRoutes {

    private final Store s;

    BuyersRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        server.on("GET /panamera/api/v2/feed", this::feed);
        server.on("GET /panamera/api/v2/items/{adId}", this::ad);
        server.on("GET /panamera/api/v1/locations/children", this::places);
        server.on("GET /panamera/api/v1/intent-widgets", this::intentWidgets);
        String favourite = "/panamera/api/v1/users/{userId}/favourites/{adId}";
        server.on("GET " + favourite, r -> favourite(r, null));
        server.on("PUT " + favourite, r -> favourite(r, true));
        server.on("DELETE " + favourite, r -> favourite(r, false));
    }

    /**
     * The visible ads within a location (all without one), in a category or its subcategories, a price range (either
     * bound may be missing) and the attribute values asked (any other parameter: the ad's value of that attribute), in
     * the order asked ("sort": asc-price or desc-price, an ad without a price last; asc-distance, from the location's
     * point; else newest first).
     */
    private Object feed(StubServer.Req r) {
        Loc place = s.loc(r.q("location"));
        Cat cat = s.cat(r.q("category"));
        String min = r.q("price_min");
        String max = r.q("price_max");
        Map<String, String> attributes = new HashMap<>(r.query);
        attributes.keySet().removeAll(List.of("location", "category", "price_min", "price_max", "sort"));
        List<Item> found = new ArrayList<>();
        for (Item i : s.items.values()) {
            if (s.visible(i) && (place == null || (i.hood != null ? i.hood : i.city).within(place))
                    && (cat == null || i.cat == cat || i.cat.parent == cat)
                    && (min == null || i.price != null && i.price >= Double.parseDouble(min))
                    && (max == null || i.price != null && i.price <= Double.parseDouble(max))
                    && i.optionals.entrySet().containsAll(attributes.entrySet())) {
                found.add(i);
            }
        }
        double lat = place == null ? 0 : place.lat;
        double lng = place == null ? 0 : place.lng;
        switch (String.valueOf(r.q("sort"))) {
            case "asc-price":
                found.sort(Comparator.comparing(i -> i.price, Comparator.nullsLast(Comparator.<Double>naturalOrder())));
                break;
            case "desc-price":
                found.sort(Comparator.comparing(i -> i.price, Comparator.nullsLast(Comparator.<Double>reverseOrder())));
                break;
            case "asc-distance":
                found.sort(Comparator.comparingDouble(i -> Math.hypot(i.lat - lat, i.lng - lng)));
                break;
            default:
                found.sort(Comparator.comparingLong(i -> -i.updated));
        }
        List<JsonElement> data = new ArrayList<>();
        for (Item i : found) {
            data.add(obj("id", String.valueOf(i.id), "categoryId", String.valueOf(i.cat.id), "title", i.title,
                    "price", s.displayPrice(i)));
        }
        return obj("data", arr(data));
    }

    /** A place and the places within it; with no place (or an unknown one), the countries. */
    private Object places(StubServer.Req r) {
        Loc parent = s.loc(r.q("parent"));
        List<JsonElement> data = new ArrayList<>();
        for (Loc l : parent == null ? s.countries : parent.children) {
            data.add(place(l));
        }
        return obj("place", parent == null ? null : place(parent), "data", arr(data));
    }

    private static JsonElement place(Loc l) {
        return obj("id", l.id, "name", l.name, "parentName", l.parent == null ? null : l.parent.name,
                "latitude", l.lat, "longitude", l.lng, "hasChildren", !l.children.isEmpty());
    }

    /** The intent widgets of a category: one for each of its subcategories (each top category without one), linking to its ads. */
    private Object intentWidgets(StubServer.Req r) {
        Cat cat = s.cat(r.q("category"));
        List<JsonElement> data = new ArrayList<>();
        for (Cat c : cat == null ? s.categories : cat.children) {
            data.add(obj("id", String.valueOf(c.id), "title", c.name, "deeplink", "olx://app/category?categoryId=" + c.id));
        }
        return obj("data", arr(data));
    }

    /** One ad, as its page shows it: its pictures, its attributes by their labels, its seller (and the phone they show). */
    private Object ad(StubServer.Req r) {
        Item i = s.item(r.var("adId"));
        if (i == null) {
            throw new StubServer.Fail(StubServer.Reply.json(404, obj("error", "not found")));
        }
        Loc place = i.hood != null ? i.hood : i.city;
        User seller = i.ownerId == null ? null : s.users.get(i.ownerId);
        List<JsonElement> parameters = new ArrayList<>();
        List<JsonElement> images = new ArrayList<>();
        i.images.forEach(id -> images.add(StubServer.tree(s.imageUrl(id))));
        i.optionals.forEach((key, value) -> {
            JsonObject field = s.field(i.cat, key);
            parameters.add(obj("keyName", field == null ? key : field.get("label").getAsString(), "value", s.optionalLabel(i.cat, key, value)));
        });
        return obj("data", obj("id", String.valueOf(i.id), "categoryId", String.valueOf(i.cat.id), "title", i.title,
                "price", s.displayPrice(i), "priceValue", i.price, "images", arr(images), "description", i.description,
                "locationString", place == null ? null : place.name, "status", s.visible(i) ? "active" : i.status,
                "parameters", arr(parameters), "basicInfo", obj("parameters", arr(parameters.subList(0, Math.min(3, parameters.size())))),
                "locations", arr(List.of(obj("cityId", i.city == null ? null : String.valueOf(i.city.id)))),
                "user", obj("id", seller == null ? null : String.valueOf(seller.id),
                        "name", seller == null ? i.contactName : seller.fullName, "phone", i.phone)));
    }

    /** Whether an ad is among the user's favourites; true or false first makes it one or drops it. */
    private Object favourite(StubServer.Req r, Boolean favourite) {
        User u = s.userById(r.var("userId"));
        Item i = s.item(r.var("adId"));
        if (u == null || i == null) {
            throw new StubServer.Fail(StubServer.Reply.json(404, obj("error", "not found")));
        }
        if (Boolean.TRUE.equals(favourite)) {
            u.favorites.add(i.id);
        } else if (Boolean.FALSE.equals(favourite)) {
            u.favorites.remove(i.id);
        }
        return obj("favourite", u.favorites.contains(i.id));
    }
}
