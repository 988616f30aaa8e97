/*
 * STAND-IN for the later generation's CXE layout service (under /panamera/): the layout of a page (the landing) with its
 * widgets, from seed.json's cxeLayouts and cxeWidgets. Not the real service.
 */
package backend;

import static backend.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CxeRoutes {

    private final Store s;

    CxeRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        server.on("GET /panamera/api/v1/cxe/layouts/{source}", this::layout);
    }

    /** A page's layout: its sections in order, each with its widgets in full; an unknown page is refused with 404. */
    private Object layout(StubServer.Req r) {
        JsonElement layout = s.seed.getAsJsonObject("cxeLayouts").get(r.var("source"));
        if (layout == null) {
            throw new StubServer.Fail(StubServer.Reply.json(404, obj("error", "no layout")));
        }
        JsonArray sections = new JsonArray();
        for (JsonElement section : layout.getAsJsonArray()) {
            JsonArray widgets = new JsonArray();
            for (JsonElement name : section.getAsJsonArray()) {
                widgets.add(widget(name.getAsString()));
            }
            sections.add(obj("widgets", widgets));
        }
        return obj("sections", sections);
    }

    /** A widget by its name: its template, title and links; an unknown name is refused with 404. */
    private JsonObject widget(String name) {
        for (JsonElement w : s.seed.getAsJsonArray("cxeWidgets")) {
            if (w.getAsJsonObject().get("name").getAsString().equals(name)) {
                return w.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(StubServer.Reply.json(404, obj("error", "no widget " + name)));
    }
}
