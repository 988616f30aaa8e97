/*
 * STAND-IN for the later chat's meeting service (under /panamera/): a seller's showroom and free days for a test
 * drive of an ad, and the test drives booked. Not the real service: it answers from the one Store that the other
 * routes share.
 */
package backend;

import backend.StubServer.Fail;
import backend.StubServer.Reply;
import backend.StubServer.Req;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static backend.StubServer.obj;

final class ChatRoutes {

    /** The days ahead a test drive can be booked on, and the hour the showroom opens and closes. */
    private static final int DAYS_AHEAD = 7;
    private static final String OPENS = "10", CLOSES = "18";

    private final Store s;

    ChatRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        String p = "/panamera";
        server.on("GET " + p + "/meetings", this::meeting);
        server.on("POST " + p + "/meetings", this::book);
    }

    /** The seller's showroom (their address), the ad's free days, and the buyer's test drive of it, if any. */
    private Object meeting(Req r) {
        User seller = s.users.get(Long.valueOf(r.q("sellerId")));
        if (seller == null) {
            throw new Fail(Reply.json(404, obj("message", "no seller " + r.q("sellerId"))));
        }
        JsonObject invite = null;
        for (JsonObject m : s.meetings) {
            if (m.get("adId").getAsString().equals(r.q("adId")) && m.get("buyerId").getAsString().equals(r.q("buyerId"))) {
                invite = m;
            }
        }
        JsonArray slots = new JsonArray();
        for (String day : freeDays(r.q("adId"))) {
            slots.add(obj("date", day));
        }
        JsonArray hours = new JsonArray();
        hours.add(obj("startTime", OPENS, "endTime", CLOSES));
        Store.Loc city = seller.location == null ? null : s.locByUrl.get(seller.location);
        JsonObject showroom = obj("address", seller.address, "city", city != null ? city.name : seller.location,
                "lat", seller.lat, "lng", seller.lng);
        return obj("profile", obj("id", String.valueOf(seller.id), "name", s.publicName(seller), "showroomAddress", showroom),
                "meetingInvite", invite, "slots", slots, "operatingDetails", hours);
    }

    /** The coming days on which nobody has booked a test drive of the ad yet. */
    private List<String> freeDays(String adId) {
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= DAYS_AHEAD; i++) {
            days.add(LocalDate.now().plusDays(i).toString());
        }
        for (JsonObject m : s.meetings) {
            if (m.get("adId").getAsString().equals(adId)) {
                days.remove(m.get("date").getAsString());
            }
        }
        return days;
    }

    /** A test drive asked for on a free day: recorded as pending, the buyer having asked; a taken day is refused. */
    private Object book(Req r) {
        JsonObject m = r.json();
        if (!freeDays(m.get("adId").getAsString()).contains(m.get("date").getAsString())) {
            throw new Fail(Reply.json(409, obj("message", "That day is no longer free")));
        }
        m.addProperty("bookingId", String.valueOf(s.meetings.size() + 1));
        m.addProperty("requestedBy", m.get("buyerId").getAsString());
        m.addProperty("meetingInviteStatus", "PENDING");
        s.meetings.add(m);
        return m;
    }
}
