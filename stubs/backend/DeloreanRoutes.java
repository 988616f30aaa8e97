/*
 * STAND-IN for the later generation's backend routes that its delorean screens call (under /panamera/):
 * the deep-link router's ad, reviews, followers, real-estate projects and notifications. Not the real
 * service: it answers from the one Store that the other routes share.
 */
package backend;

import backend.StubServer.Fail;
import backend.StubServer.Reply;
import backend.StubServer.Req;
import backend.Store.Item;
import backend.Store.User;

import static backend.StubServer.obj;

final class DeloreanRoutes {

    private final Store s;

    DeloreanRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        String p = "/panamera";
        server.on("GET " + p + "/items/{adId}", this::ad);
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
}
