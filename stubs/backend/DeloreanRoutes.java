/*
 * STAND-IN for the later generation's backend routes that its delorean screens call (under /panamera/):
 * the deep-link router's ad, reviews, followers, real-estate projects and notifications. Not the real
 * service: it answers from the one Store that the other routes share.
 */
package backend;

import backend.StubServer.Fail;
import backend.StubServer.Reply;
import backend.StubServer.Req;
import backend.Store.Conv;
import backend.Store.Item;
import backend.Store.Msg;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.StubServer.obj;

final class DeloreanRoutes {

    private final Store s;

    DeloreanRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        String p = "/panamera";
        server.on("GET " + p + "/items/{adId}", this::ad);
        server.on("GET " + p + "/notifications", this::notifications);
        server.on("POST " + p + "/notifications/seen", r -> {
            s.notificationsSeen.put(r.ql("userId"), System.currentTimeMillis());
            return obj("seen", true);
        });
    }

    /** An ad with its category and seller, as the deep-link router opens it. */
    private Object ad(Req r) {
        Item item = s.items.get(Long.valueOf(r.var("adId")));
        if (item == null) {
            throw new Fail(Reply.json(404, obj("message", "no ad " + r.var("adId"))));
        }
        User owner = item.ownerId == null ? null : s.users.get(item.ownerId);
        return obj("id", String.valueOf(item.id), "categoryId", String.valueOf(item.cat.id),
                "user", obj("id", String.valueOf(item.ownerId), "name", owner != null ? s.publicName(owner) : item.contactName));
    }

    /** A user's notifications, newest first: each message the other side of their conversations sent them. */
    private Object notifications(Req r) {
        Long userId = r.ql("userId");
        User user = s.users.get(userId);
        long seen = s.notificationsSeen.getOrDefault(userId, 0L);
        List<JsonObject> list = new ArrayList<>();
        for (Conv c : s.convs.values()) {
            boolean seller = userId.equals(c.item.ownerId);
            if (!seller && !userId.equals(c.buyerId)) {
                continue;
            }
            for (Msg m : c.msgs) {
                if (m.fromBuyer == seller) {
                    String from = seller ? c.buyerName : s.sellerName(c);
                    list.add(obj("title", from + " wrote about " + c.item.title, "text", m.text, "time", m.time,
                            "seen", m.time <= seen));
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return user == null ? new JsonArray() : StubServer.arr(list);
    }
}
