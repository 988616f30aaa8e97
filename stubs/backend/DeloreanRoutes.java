/*
 * STAND-IN for the later generation's backend routes that its delorean screens call (under /panamera/):
 * the deep-link router's ad, reviews, followers, real-estate projects with their enquiry form, and notifications. Not the real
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
        server.on("POST " + p + "/reviews", this::review);
        server.on("GET " + p + "/users/{userId}", r -> obj("id", r.var("userId"), "name", s.publicName(user(r.var("userId")))));
        server.on("GET " + p + "/users/{userId}/reviews", this::reviews);
        server.on("GET " + p + "/users/{userId}/followers", r -> network(r, false));
        server.on("GET " + p + "/users/{userId}/following", r -> network(r, true));
        server.on("POST " + p + "/users/{userId}/following/{followedId}", r -> follow(r, true));
        server.on("DELETE " + p + "/users/{userId}/following/{followedId}", r -> follow(r, false));
        server.on("GET " + p + "/realestate/projects", this::projects);
        server.on("GET " + p + "/realestate/projects/{projectId}", r -> project(Integer.parseInt(r.var("projectId"))));
        server.on("GET " + p + "/dynamic-form/{action}", r -> form(r.var("action")));
        server.on("POST " + p + "/dynamic-form/{action}", this::sendForm);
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

    /** A buyer's review of a seller, as the reviews wizard sends it; the date is the server's. */
    private Object review(Req r) {
        JsonObject review = r.json();
        if (s.users.get(Long.valueOf(review.get("seller_id").getAsString())) == null) {
            throw new Fail(Reply.json(404, obj("message", "no user " + review.get("seller_id"))));
        }
        review.addProperty("date", System.currentTimeMillis());
        s.reviews.add(review);
        return review;
    }

    /** A page (10) of the reviews a user received, newest first: all of them, or the good or the bad ones. */
    private Object reviews(Req r) {
        String rate = r.q("rate") == null ? "all" : r.q("rate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject review : s.reviews) {
            boolean bad = "bad".equals(review.get("rating").getAsString());
            if (r.var("userId").equals(review.get("seller_id").getAsString())
                    && ("all".equals(rate) || "bad".equals(rate) == bad)) {
                found.add(0, review);
            }
        }
        int page = r.q("page") == null ? 0 : Integer.parseInt(r.q("page"));
        int totalPages = (found.size() + 9) / 10;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject review : found.subList(Math.min(page * 10, found.size()), Math.min(page * 10 + 10, found.size()))) {
            out.add(obj("sellerId", review.get("seller_id"), "reviewerId", review.get("buyer_id"),
                    "feedback", review.get("feedback"), "date", review.get("date"), "totalPages", totalPages));
        }
        return StubServer.arr(out);
    }

    private Set<Long> followedBy(Long userId) {
        return s.following.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    private User user(String id) {
        User user = s.users.get(Long.valueOf(id));
        if (user == null) {
            throw new Fail(Reply.json(404, obj("message", "no user " + id)));
        }
        return user;
    }

    /** Who a user follows, or who follows them; each marked with whether the viewer follows them. */
    private Object network(Req r, boolean following) {
        Long userId = user(r.var("userId")).id;
        Set<Long> viewerFollows = r.ql("viewerId") == null ? new LinkedHashSet<>() : followedBy(r.ql("viewerId"));
        List<JsonObject> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (following ? followedBy(userId).contains(u.id) : followedBy(u.id).contains(userId)) {
                out.add(obj("id", String.valueOf(u.id), "name", s.publicName(u), "followed", viewerFollows.contains(u.id)));
            }
        }
        return StubServer.arr(out);
    }

    /** A user starts or stops following another. */
    private Object follow(Req r, boolean follow) {
        User user = user(r.var("userId"));
        User followed = user(r.var("followedId"));
        if (follow && user != followed) {
            followedBy(user.id).add(followed.id);
        } else {
            followedBy(user.id).remove(followed.id);
        }
        return obj("followed", followedBy(user.id).contains(followed.id));
    }

    /** Whether a place is the one asked for or lies in it (a city in its state or country). */
    private boolean within(int locationId, Long askedId) {
        for (Store.Loc l = s.locById.get(locationId); l != null; l = l.parent) {
            if (askedId.equals((long) l.id)) {
                return true;
            }
        }
        return false;
    }

    /** A page (15) of the projects in a place (all without one) and of a construction status, with the count of all found. */
    private Object projects(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("projects")) {
            JsonObject project = e.getAsJsonObject();
            if ((r.ql("locationId") == null || within(project.get("locationId").getAsInt(), r.ql("locationId")))
                    && (r.q("constructionStatus") == null || r.q("constructionStatus").equals(project.get("constructionStatus").getAsString()))) {
                found.add(project);
            }
        }
        int page = r.qi("page", 0);
        int end = Math.min(page * 15 + 15, found.size());
        return obj("projects", StubServer.arr(found.subList(Math.min(page * 15, found.size()), end)), "total", found.size(),
                "nextPage", end < found.size() ? String.valueOf(page + 1) : null);
    }

    private JsonObject project(int projectId) {
        for (JsonElement e : s.seed.getAsJsonArray("projects")) {
            if (e.getAsJsonObject().get("id").getAsInt() == projectId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(Reply.json(404, obj("message", "no project " + projectId)));
    }

    private JsonObject form(String action) {
        JsonObject form = s.seed.getAsJsonObject("dynamicForms").getAsJsonObject(action);
        if (form == null) {
            throw new Fail(Reply.json(404, obj("message", "no form " + action)));
        }
        return form;
    }

    /** A sent form: each required field must be filled; it is kept, and answered with the form's success page. */
    private Object sendForm(Req r) {
        JsonObject form = form(r.var("action"));
        JsonObject values = r.json().has("values") ? r.json().getAsJsonObject("values") : new JsonObject();
        for (JsonElement e : form.getAsJsonArray("fields")) {
            JsonObject field = e.getAsJsonObject();
            JsonElement value = values.get(field.get("id").getAsString());
            if (field.get("required").getAsBoolean() && (value == null || value.getAsString().trim().isEmpty())) {
                throw new Fail(Reply.json(400, obj("message", field.get("label").getAsString() + " is required")));
            }
        }
        s.formsSent.add(obj("action", r.var("action"), "userId", r.ql("userId"), "values", values));
        return form.get("success");
    }
}
