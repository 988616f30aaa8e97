/*
 * STAND-IN for the backends of the app's oldest screens: the first Smaug client's routes
 * (com.norravia.smaug.api.contract) where they differ from the later Smaug routes, and the market
 * API under /iphone (util.Rest, HttpMultipartRequest). Answered from the stand-in's one Store, so
 * what the oldest screens post is found by the later ones too. Not the real services.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer.Req;
import backend.Store.Cat;
import backend.Store.Loc;

import static backend.StubServer.arr;
import static backend.StubServer.obj;
import static backend.StubServer.smaugError;

final class OldRoutes {

    private final Store s;
    private final SmaugRoutes smaug;

    OldRoutes(Store store) {
        this.s = store;
        this.smaug = new SmaugRoutes(store);
    }

    /** Registered before the later Smaug routes: where a path is shared, the first client's form is read here first. */
    void register(StubServer server) {
        server.on("GET /items", this::search);
        server.on("GET /countries/{country}/categories/{categoryId}/filters", this::filters);
        server.on("GET /states/{stateId}/cities", r -> {
            Loc state = s.loc(r.var("stateId"));
            if (state == null || !"state".equals(state.type)) {
                throw smaugError(404, "stateId", "Unknown state");
            }
            List<JsonElement> out = new ArrayList<>();
            state.children.forEach(c -> out.add(obj("id", c.id, "name", c.name, "url", c.url, "coordinates", s.coords(c.lat, c.lng))));
            return arr(out);
        });
    }

    /** The first client's search names (sortBy/sortOrder, latitude/longitude) in the later ones' form (s.*, f.point). */
    private Object search(Req r) {
        if (r.q("sortBy") != null) {
            r.query.put("s." + r.q("sortBy"), r.q("sortOrder"));
        }
        if (r.q("latitude") != null && r.q("longitude") != null) {
            r.query.put("f.point", r.q("latitude") + "," + r.q("longitude"));
        }
        return smaug.search(r);
    }

    /** A subcategory's search filters: its optionals, as f.* search parameters with their values. */
    private Object filters(Req r) {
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
            out.add(obj("name", "f." + f.get("name").getAsString(), "label", f.get("label"), "type", "text",
                    "values", values.isEmpty() ? null : arr(values)));
        }
        return arr(out);
    }
}
