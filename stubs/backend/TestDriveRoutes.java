/*
 * STAND-IN for the later chat's home test drive service (under /panamera/): the seller's home test drive offer, the
 * place at a point and places by name (the seeded cities). Not the real service: it answers from seed.json's
 * homeTestDrive and the one Store that the other routes share.
 */
package backend;

import backend.StubServer.Req;
import backend.Store.Loc;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.StubServer.obj;

final class TestDriveRoutes {

    private final Store s;

    TestDriveRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        String p = "/panamera/testdrive/home";
        server.on("GET " + p, r -> offer());
        server.on("GET " + p + "/place", this::place);
        server.on("GET " + p + "/places", this::places);
    }

    /** The offer: its title, benefits, fees, the distance from the showroom it comes, the hour it starts. */
    private JsonObject offer() {
        return s.seed.getAsJsonObject("homeTestDrive");
    }

    /** The place at a point (in the city nearest it), and whether it lies beyond the offer's distance from the seller's showroom. */
    private Object place(Req r) {
        double lat = Double.parseDouble(r.q("lat")), lng = Double.parseDouble(r.q("lng"));
        JsonObject limit = offer().getAsJsonObject("limit");
        double[] showroom = showroom(r.q("sellerId"));
        boolean outside = showroom != null && Store.km(lat, lng, showroom[0], showroom[1]) > limit.get("distance").getAsDouble();
        return obj("center", center(s.nearestCity(lat, lng), lat, lng), "outside", outside, "limit", limit);
    }

    /** The cities whose name holds the query, each at its own point. */
    private Object places(Req r) {
        JsonArray found = new JsonArray();
        for (Loc city : s.cities()) {
            if (city.name.toLowerCase().contains(r.q("q").toLowerCase())) {
                found.add(center(city, city.lat, city.lng));
            }
        }
        return found;
    }

    private static JsonObject center(Loc city, double lat, double lng) {
        return obj("address1", city.name, "city", city.parent == null ? null : city.parent.name, "lat", lat, "lng", lng);
    }

    /** The seller's point, or their city's when they have none; none for an unknown seller. */
    private double[] showroom(String sellerId) {
        User seller = s.userById(sellerId);
        Loc city = seller == null || seller.location == null ? null : s.locByUrl.get(seller.location);
        if (seller != null && (seller.lat != 0 || seller.lng != 0)) {
            return new double[]{seller.lat, seller.lng};
        }
        return city == null ? null : new double[]{city.lat, city.lng};
    }
}
