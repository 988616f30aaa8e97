/*
 * STAND-IN for the place search of the later chat's location screens (under /panamera/): the places of the one Store
 * whose names hold the text searched, with their coordinates. Not the real service.
 */
package backend;

import backend.Store.Loc;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.StubServer.arr;
import static backend.StubServer.obj;

final class ChatLocationRoutes {

    private final Store s;

    ChatLocationRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        server.on("GET /panamera/api/v1/locations/search", this::search);
    }

    /** Each place whose name holds the text, whatever the case; none for no text. */
    private Object search(StubServer.Req r) {
        String text = r.q("q") == null ? "" : r.q("q").trim().toLowerCase(Locale.ROOT);
        List<JsonElement> data = new ArrayList<>();
        for (Loc l : s.locByUrl.values()) {
            if (!text.isEmpty() && l.name.toLowerCase(Locale.ROOT).contains(text)) {
                data.add(obj("name", l.parent == null ? l.name : l.name + ", " + l.parent.name, "latitude", l.lat, "longitude", l.lng));
            }
        }
        return obj("data", arr(data));
    }
}
